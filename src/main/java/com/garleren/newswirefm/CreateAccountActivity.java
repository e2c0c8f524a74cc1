/*
 * Collects sign-up details and validates them on the device. It then asks AuthHandler whether the
 * email is still free and, if so, hands a User built from the fields to
 * SubscriptionPaymentActivity. While a check runs, the next button is swapped for a progress bar,
 * and each outcome that stays on this screen swaps them back. A taken address opens
 * EmailUnavailableDialog instead of moving on.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.garleren.newswirefm.data.AuthHandler;
import com.garleren.newswirefm.data.EmailAvailabilityResponse;
import com.garleren.newswirefm.model.User;

public class CreateAccountActivity extends AppCompatActivity {

    EditText userFirstNameField, userLastNameField, userEmailField, userPasswordField, userConfirmPasswordField;
    AwesomeValidation validator;
    Button nextButton;
    private ProgressBar signupProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        userFirstNameField = findViewById(R.id.firstNameField);
        userLastNameField = findViewById(R.id.lastNameField);
        userEmailField = findViewById(R.id.emailField);
        userPasswordField = findViewById(R.id.passwordField);
        userConfirmPasswordField = findViewById(R.id.passwordConfirmField);

        signupProgressBar = findViewById(R.id.signupProgressBar);
        signupProgressBar.setVisibility(View.GONE);

        validator = new AwesomeValidation(ValidationStyle.BASIC);

        // The pattern needs at least one non-whitespace character, so an empty or all-blank first
        // name, last name or password fails with its own message.
        validator.addValidation(this, R.id.firstNameField, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.empty_firstname);
        validator.addValidation(this, R.id.lastNameField, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.empty_lastname);
        validator.addValidation(this, R.id.emailField, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        validator.addValidation(this, R.id.passwordField, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.empty_password);
        // This rule ties the confirm field to the password field and fails when the two texts
        // differ.
        validator.addValidation(this, R.id.passwordConfirmField, R.id.passwordField, R.string.nomatch_password);


        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button before anything else blocks repeat taps while validation and
                // the email check are running.
                nextButton.setVisibility(View.GONE);
                signupProgressBar.setVisibility(View.VISIBLE);
                if (validator.validate()) {
                    // The trimmed address is what gets checked, matching the trimmed value
                    // createUser stores.
                    final String emailInput = userEmailField.getText().toString().trim();

                    AuthHandler authHandler = new AuthHandler();
                    // The check completes later through this callback; true means the address is
                    // not registered yet.
                    authHandler.checkEmailAvailability(emailInput, new EmailAvailabilityResponse() {
                        @Override
                        public void processFinished(Boolean output) {
                            if (output) {
                                createUser();
                            } else {
                                nextButton.setVisibility(View.VISIBLE);
                                signupProgressBar.setVisibility(View.GONE);
                                openEmailNotAvailableDialog();
                            }
                        }
                    });

                } else {
                    // Failed validation leaves the field errors showing and brings the button back
                    // so the user can retry.
                    nextButton.setVisibility(View.VISIBLE);
                    signupProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Runs only after validation and the availability check pass. Every field is trimmed,
     * including the password, so leading or trailing spaces typed there are not kept. The User
     * travels as a Serializable under the key "user", which the payment screen must read by that
     * same key.
     */
    private void createUser() {
        User newUser = new User();
        newUser.setFirstName(userFirstNameField.getText().toString().trim());
        newUser.setLastName(userLastNameField.getText().toString().trim());
        newUser.setEmail(userEmailField.getText().toString().trim());
        newUser.setPassword(userPasswordField.getText().toString().trim());

        Intent paymentIntent = new Intent(getApplicationContext(), SubscriptionPaymentActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("user", newUser);
        paymentIntent.putExtras(b);
        startActivity(paymentIntent);
        // The button is restored after starting the next screen so it is usable if the user
        // navigates back here.
        nextButton.setVisibility(View.VISIBLE);
        signupProgressBar.setVisibility(View.GONE);
    }

    /**
     * The tag names this dialog in the fragment manager.
     */
    private void openEmailNotAvailableDialog() {
        EmailUnavailableDialog emailUnavailableDialog = new EmailUnavailableDialog();
        emailUnavailableDialog.show(getSupportFragmentManager(), "email unavailable dialog");
    }
}
