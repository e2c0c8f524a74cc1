// Stand-in for the form validation library (no registry here serves it), doing the real work:
// validate() is true only when every field's whole text matches its rule and each confirmation
// field equals its field; each failing field shows its error text.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private static class Rule {
        final EditText field;
        final Pattern pattern;
        final EditText confirmed;
        final String error;

        Rule(EditText field, Pattern pattern, EditText confirmed, String error) {
            this.field = field;
            this.pattern = pattern;
            this.confirmed = confirmed;
            this.error = error;
        }

        boolean passes() {
            String text = field.getText().toString();
            return pattern != null ? pattern.matcher(text).matches() : text.equals(confirmed.getText().toString());
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errorId) {
        rules.add(new Rule(activity.findViewById(viewId), pattern, null, activity.getString(errorId)));
    }

    public void addValidation(Activity activity, int viewId, String regex, int errorId) {
        addValidation(activity, viewId, Pattern.compile(regex), errorId);
    }

    public void addValidation(Activity activity, int confirmationViewId, int viewId, int errorId) {
        rules.add(new Rule(activity.findViewById(confirmationViewId), null, activity.findViewById(viewId),
                activity.getString(errorId)));
    }

    public boolean validate() {
        for (Rule rule : rules) {
            rule.field.setError(null);
        }
        boolean valid = true;
        for (Rule rule : rules) {
            if (!rule.passes()) {
                rule.field.setError(rule.error);
                valid = false;
            }
        }
        return valid;
    }
}
