/*
 * Robolectric tests that store login and trial state, start MainActivity and read which activity
 * it launches after its delay. They also check TimeTrial's expiry boundary and its updates to the
 * server directly. route drives the main looper's clock by hand, so no test waits in real time.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Backend;

/**
 * MainActivity's routing for each stored state, and TimeTrial's bookkeeping that it rests on.
 */
public class SplashTest extends AppTest {
    /** The screen that the splash opens after its 3 s. */
    private static String route() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling in two steps pins the delay between 2900 and 3000 ms: nothing has started at 2.9
        // s, and after another 100 ms the target has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("opened too early", shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.get().isFinishing());
        // The short class name begins with a dot because the target is in the app's own package,
        // hence ".WelcomeActivity".
        return shadowOf(splash.get()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void freshStateOpensWelcome() {
        assertEquals(".WelcomeActivity", route());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // Back is pressed and the activity destroyed before the delay runs out, and idling the
        // full 3000 ms afterwards must still start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loginComesBeforeTheTrial() {
        // This trial is past its limit, yet a logged-in user goes to the tabs and keeps
        // isTrialActive, so login is checked before expiry.
        trial("t-login", true, THREE_DAYS + 60);
        prefs().edit().putBoolean("isUserLoggedIn", true).apply();
        assertEquals(".TabsActivity", route());
        assertTrue("a logged-in user's trial is not cleared", prefs().getBoolean("isTrialActive", false));
    }

    @Test
    public void runningTrialOpensTabs() {
        // THREE_DAYS - 60 is still inside the trial, so the tabs open.
        trial("t-running", true, THREE_DAYS - 60);
        assertEquals(".TabsActivity", route());
    }

    @Test
    public void expiredTrialIsClearedAndTheServerTold() throws Exception {
        // At exactly THREE_DAYS the trial is expired: it is marked inactive locally, and an update
        // for its id is awaited on the backend.
        trial("t-expired", true, THREE_DAYS);
        assertEquals(".TrialEndedActivity", route());
        assertFalse(prefs().getBoolean("isTrialActive", true));
        await(() -> Backend.trialUpdates.contains("update/t-expired"));
    }

    @Test
    public void endedTrialOpensTrialEnded() {
        // A trial already stored as inactive goes to trial ended, even though its age of 60 is far
        // below THREE_DAYS.
        trial("t-ended", false, 60);
        assertEquals(".TrialEndedActivity", route());
    }

    @Test
    public void trialExpiresAtThreeDaysAndTheServerHearsOfIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // THREE_DAYS - 1 is the last age still running and THREE_DAYS the first one expired, so
        // the limit itself counts as expired.
        trial("t-edge", true, THREE_DAYS - 1);
        assertFalse(TimeTrial.isTrialExpired(context));
        trial("t-edge", true, THREE_DAYS);
        assertTrue(TimeTrial.isTrialExpired(context));
        TimeTrial.updateTrialAsSubscribed(context);
        await(() -> Backend.trialUpdates.contains("subscribe/t-edge"));
    }
}
