/*
 * Robolectric tests for the sign-up path. createAccount fills the account form and submits it;
 * choosePayment opens the payment screen for a new User and hands it a card as the result of the
 * drop-in activity. Each test then checks the next screen, the stored preferences and what the
 * Backend class recorded. Backend.acceptPayments is a static switch shared across tests: one test
 * turns it on, and the @After method turns it off again, so the declined case does not depend on
 * test order. Server work is waited for with await before its results are checked.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.garleren.newswirefm.model.User;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubs.Backend;

/**
 * Account creation, the payment screen against the stand-in billing, and the success screen.
 */
public class SignUpTest extends AppTest {

    @After
    public void declinePaymentsAgain() {
        Backend.acceptPayments = false;
    }

    private static CreateAccountActivity createAccount(String first, String email, String password, String confirmation) {
        CreateAccountActivity form = start(CreateAccountActivity.class);
        // The last name is the same for every call, so only the first name, email and two password
        // fields vary per test.
        type(form, R.id.firstNameField, first);
        type(form, R.id.lastNameField, "Lovelace");
        type(form, R.id.emailField, email);
        type(form, R.id.passwordField, password);
        type(form, R.id.passwordConfirmField, confirmation);
        form.findViewById(R.id.nextButton).performClick();
        return form;
    }

    /**
     * getError returns a CharSequence or null; converting it lets tests compare it with getString
     * results and use assertNull for fields without an error.
     */
    private static String error(Activity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void freeEmailOpensThePaymentScreenWithTheNewUser() throws Exception {
        // The first name is typed with surrounding spaces and is expected trimmed in the User
        // passed on, while the email and password are expected as typed.
        CreateAccountActivity form = createAccount(" Ada ", "ada@newswire.example", "secret1", "secret1");
        // The next screen starts only after an asynchronous step, so the test waits until some
        // activity has been started before reading it.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // opened returns the started intent, which carries the new account as the serializable
        // "user" extra.
        User user = (User) opened(form, SubscriptionPaymentActivity.class).getSerializableExtra("user");
        assertEquals("Ada", user.getFirstName());
        assertEquals("ada@newswire.example", user.getEmail());
        assertEquals("secret1", user.getPassword());
    }

    @Test
    public void takenEmailShowsEmailUnavailable() throws Exception {
        CreateAccountActivity form = createAccount("Ada", "member@newswire.example", "secret1", "secret1");
        // A registered email keeps the user on the form: a dialog explains, the next button is
        // shown again and no screen is started.
        assertEquals("The email address you entered is already registered. Please try a different one.", dialogMessage());
        assertEquals(View.VISIBLE, form.findViewById(R.id.nextButton).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void emptyNameBadEmailAndMismatchedPasswordAreRefused() {
        // A blank first name, an email with nothing after the @ and mismatched passwords each get
        // their own error, while the last name and first password stay clear.
        CreateAccountActivity form = createAccount(" ", "ada@", "secret1", "secret2");
        assertEquals(form.getString(R.string.empty_firstname), error(form, R.id.firstNameField));
        assertNull(error(form, R.id.lastNameField));
        assertEquals(form.getString(R.string.invalid_email), error(form, R.id.emailField));
        assertNull(error(form, R.id.passwordField));
        assertEquals(form.getString(R.string.nomatch_password), error(form, R.id.passwordConfirmField));
        assertEquals(View.VISIBLE, form.findViewById(R.id.nextButton).getVisibility());
    }

    /** The payment screen for a new user, with a card chosen in the drop-in. */
    private static SubscriptionPaymentActivity choosePayment(String email) throws Exception {
        User user = new User();
        user.setFirstName("Ada");
        user.setLastName("Lovelace");
        user.setEmail(email);
        user.setPassword("secret1");
        SubscriptionPaymentActivity pay = start(SubscriptionPaymentActivity.class,
                new Intent().putExtra("user", user));
        Button choose = pay.findViewById(R.id.subscribeBtn);
        // The test waits for the choose button to be enabled before clicking it, and the click is
        // expected to launch DropInActivity for a result.
        await(choose::isEnabled);
        choose.performClick();
        ShadowActivity.IntentForResult dropIn = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(DropInActivity.class.getName(), dropIn.intent.getComponent().getClassName());

        // The drop-in's answer, as its activity hands it back.
        DropInResult result = new DropInResult();
        // DropInResult's nonce setter is not public, so it is called through reflection to build
        // the result the drop-in would hand back.
        Method nonce = DropInResult.class.getDeclaredMethod("paymentMethodNonce", PaymentMethodNonce.class);
        nonce.setAccessible(true);
        nonce.invoke(result, CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"card-nonce\",\"description\":"
                + "\"ending in 11\",\"type\":\"CreditCard\",\"details\":{\"cardType\":\"Visa\",\"lastTwo\":\"11\",\"lastFour\":\"1111\"}}]}"));
        // Delivering the result for the same intent that launched the drop-in makes the screen
        // show the card description, relabel the choose button and enable proceed.
        shadowOf(pay).receiveResult(dropIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        assertEquals("ending in 11", ((TextView) pay.findViewById(R.id.paymentTxt)).getText().toString());
        assertEquals(pay.getString(R.string.change_payment_label), choose.getText().toString());
        assertTrue(pay.findViewById(R.id.proceedBtn).isEnabled());
        return pay;
    }

    @Test
    public void paidSubscriptionSignsInMarksTheTrialAndOpensSuccess() throws Exception {
        // A trial is stored first, so the test can check that a paid subscription removes
        // isTrialActive locally and reports the trial as subscribed.
        prefs().edit().putString("trialId", "t-paid").putBoolean("isTrialActive", true).apply();
        Backend.acceptPayments = true;
        SubscriptionPaymentActivity pay = choosePayment("paid@newswire.example");
        ((RadioButton) pay.findViewById(R.id.annual_opt)).setChecked(true);
        // With the annual option checked, the recorded payment entry is expected to end in
        // "android-annual".
        pay.findViewById(R.id.proceedBtn).performClick();
        // The payment completes asynchronously, and the screen finishing marks that it is done.
        await(pay::isFinishing);
        opened(pay, SubscriptionSuccessActivity.class);
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
        assertTrue(prefs().getBoolean("isUserSubscribed", false));
        assertNotNull(prefs().getString("userId", null));
        assertFalse(prefs().contains("isTrialActive"));
        assertTrue(Backend.payments.contains("paid@newswire.example android-annual"));
        // The welcome mail and the trial update may arrive after the success screen opens, so they
        // are awaited rather than asserted at once.
        await(() -> Backend.welcomeMails.contains("Ada <paid@newswire.example>")
                && Backend.trialUpdates.contains("subscribe/t-paid"));
    }

    @Test
    public void declinedPaymentShowsPaymentDeclinedAndStoresNothing() throws Exception {
        SubscriptionPaymentActivity pay = choosePayment("declined@newswire.example");
        // acceptPayments is false here, reset by the @After method, so this payment is declined.
        pay.findViewById(R.id.proceedBtn).performClick();
        assertEquals("There was a problem processing your payment. Please try a different method.", dialogMessage());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.proceedBtn).getVisibility());
        assertFalse(prefs().contains("isUserLoggedIn"));
        // The whole payments list is searched as one string, so no entry for this email may appear
        // anywhere in it.
        assertFalse(Backend.payments.toString().contains("declined@"));
    }

    @Test
    public void successScreenOpensTheTabs() {
        SubscriptionSuccessActivity success = start(SubscriptionSuccessActivity.class);
        success.findViewById(R.id.startBtn).performClick();
        opened(success, TabsActivity.class);
        assertTrue(success.isFinishing());
    }
}
