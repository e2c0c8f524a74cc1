/*
 * Signs a user in from an email and password form, or sends them on to account creation or to
 * browsing without an account. Tapping sign-in swaps the button for a progress bar and checks both
 * fields with the validator set up in onCreate. Only if both pass are the trimmed values handed to
 * AuthHandler. Its callback either saves the session to the "NFM" preferences and opens
 * TabsActivity, or restores the button and shows LoginFailedDialog. The saved keys are the ones
 * MainActivity and ShowsActivity read and ShowsActivity's sign-out removes.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.garleren.newswirefm.data.AuthAsyncResponse;
import com.garleren.newswirefm.data.AuthHandler;

import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText emailField, passwordField;
    private Button logInButton, signUpButton, browsingButton;
    private ProgressBar loginProgressBar;
    private String TAG = "Login Activity";

    /**
     * Built in onCreate with one rule per field, so onClick relies on onCreate having run first.
     */
    AwesomeValidation validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        logInButton = findViewById(R.id.signInButton);
        signUpButton = findViewById(R.id.signUpButton);
        browsingButton = findViewById(R.id.browsingButton);
        loginProgressBar = findViewById(R.id.loginProgressBar);
        // Hidden at start; the sign-in button and this bar are swapped so only one of them shows
        // while a login is pending.
        loginProgressBar.setVisibility(View.GONE);

        logInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        browsingButton.setOnClickListener(this);

        validator = new AwesomeValidation(ValidationStyle.BASIC);
        validator.addValidation(this, R.id.emailField, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        // The password rule needs at least one non-whitespace character: "   " fails with the
        // empty_password message, while " a" passes. Spaces around a real password are accepted
        // here but trimmed in logInUser.
        validator.addValidation(this, R.id.passwordField, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.empty_password);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.signInButton:
                // Swapped before validation so the button is gone and cannot be tapped again while
                // a request may be in flight; a failed validation swaps them straight back.
                logInButton.setVisibility(View.GONE);
                loginProgressBar.setVisibility(View.VISIBLE);
                if (validator.validate()) {
                    logInUser(v);
                } else {
                    logInButton.setVisibility(View.VISIBLE);
                    loginProgressBar.setVisibility(View.GONE);
                }
                break;
            case R.id.signUpButton:
                intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.browsingButton:
                intent = new Intent(getApplicationContext(), TabsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Trims both fields and sends them to AuthHandler; the result arrives later in processFinished
     * as a map whose "status" entry picks the branch, with "subscribed" and "userId" read on
     * success. A status other than "Success" or "Failure" changes nothing, so the progress bar
     * stays showing.
     */
    public void logInUser(View view) {
        String userEmail = emailField.getText().toString().trim();
        String userPassword = passwordField.getText().toString().trim();

        new AuthHandler().loginUser(userEmail, userPassword, new AuthAsyncResponse() {
            @Override
            public void processFinished(Map<String, String> returnValues) {
                if (returnValues.get("status").equals("Success")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isUserLoggedIn", true);
                    // Subscription comes back as text: only "1" counts as subscribed, so "0" or
                    // "true" both store false.
                    editor.putBoolean("isUserSubscribed", returnValues.get("subscribed").equals("1"));
                    editor.putString("userId", returnValues.get("userId"));
                    // apply writes to disk in the background, but the new values are already
                    // visible to later reads of the "NFM" preferences in this process.
                    editor.apply();
                    Intent intent = new Intent(getApplicationContext(), TabsActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from
                    // TabsActivity does not return to it.
                    finish();
                } else if (returnValues.get("status").equals("Failure")) {
                    logInButton.setVisibility(View.VISIBLE);
                    loginProgressBar.setVisibility(View.GONE);
                    openLoginFailedDialog();
                }
            }
        });
    }

    /**
     * Shown through the support fragment manager under a fixed tag; nothing waits for the user's
     * answer.
     */
    private void openLoginFailedDialog() {
        LoginFailedDialog loginFailedDialog = new LoginFailedDialog();
        loginFailedDialog.show(getSupportFragmentManager(), "login failed dialog");
    }
}
