/*
 * Robolectric tests that fill the sign-in form through signIn, then check either the stored
 * preferences after the server accepts the account, or the field errors and dialog on failure. A
 * successful sign-in is awaited through isFinishing before the isUserLoggedIn, isUserSubscribed
 * and userId preferences are read. The tests also check that failures leave the form usable and
 * write no login flag.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/**
 * Sign-in: the form's rules, the server's verdict and the stored "NFM" flags.
 */
public class LoginTest extends AppTest {

    /**
     * Each call starts a fresh LoginActivity, types both fields and submits them, leaving any
     * waiting to the caller.
     */
    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.emailField, email);
        type(login, R.id.passwordField, password);
        login.findViewById(R.id.signInButton).performClick();
        return login;
    }

    @Test
    public void signInStoresTheAccountAndOpensTheTabs() throws Exception {
        LoginActivity login = signIn("subscriber@newswire.example", "listen123");
        await(login::isFinishing);
        opened(login, TabsActivity.class);
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
        assertTrue(prefs().getBoolean("isUserSubscribed", false));
        assertEquals("501", prefs().getString("userId", null));
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndTheFormAgain() throws Exception {
        LoginActivity login = signIn("subscriber@newswire.example", "wrong");
        // After a refused password the sign-in button comes back and the progress bar hides, so
        // the form can be sent again, and no login key is written at all.
        assertEquals("Please check your credentials and try again.", dialogMessage());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signInButton).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginProgressBar).getVisibility());
        assertFalse(prefs().contains("isUserLoggedIn"));
    }

    @Test
    public void badEmailAndBlankPasswordAreRefusedWithTheirMessages() {
        // A domain without a dot counts as invalid, and a password made only of spaces counts as
        // empty; both errors are set at once and the screen stays open.
        LoginActivity login = signIn("subscriber@newswire", "   ");
        assertEquals(login.getString(R.string.invalid_email), ((EditText) login.findViewById(R.id.emailField)).getError());
        assertEquals(login.getString(R.string.empty_password), ((EditText) login.findViewById(R.id.passwordField)).getError());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signInButton).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpAndBrowseButtonsOpenTheirScreens() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.signUpButton).performClick();
        opened(login, CreateAccountActivity.class);
        login.findViewById(R.id.browsingButton).performClick();
        opened(login, TabsActivity.class);
        // Neither button runs the form's checks, so the email field carries no error.
        assertNull(((EditText) login.findViewById(R.id.emailField)).getError());
    }
}
