/*
 * Robolectric tests that start each entry screen through the shared start helper and check what it
 * plays and where its buttons lead. The welcome and trial-ended screens are both expected to play
 * the same single 720p video source. Each button click is followed by an opened check against the
 * activity that click should launch. The trial-started test also shows the trial-not-created
 * dialog directly and reads its message back, and the choose-plan test checks only the type of its
 * root layout.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.junit.Test;

/**
 * The welcome, trial-ended, trial-started and choose-plan screens.
 */
public class EntryScreensTest extends AppTest {

    @Test
    public void welcomePlaysTheWelcomeVideoAndOffersSignUpSignInAndBrowsing() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Only sources of a video type are played; the feed's HLS source is left out.
        assertEquals(Arrays.asList("720p https://cdn.example/welcome-720.mp4"),
                playing((RelativeLayout) welcome.findViewById(R.id.welcomeVideo)));
        // Buttons are clicked one after another on the same activity, and each click gets its own
        // opened check before the next click.
        welcome.findViewById(R.id.signUpButton).performClick();
        opened(welcome, CreateAccountActivity.class);
        welcome.findViewById(R.id.signInButton).performClick();
        opened(welcome, LoginActivity.class);
        welcome.findViewById(R.id.browsingButton).performClick();
        opened(welcome, TabsActivity.class);
    }

    @Test
    public void trialEndedPlaysTheWelcomeVideoAndOffersSubscribingAndBrowsing() throws Exception {
        TrialEndedActivity ended = start(TrialEndedActivity.class);
        assertEquals(Arrays.asList("720p https://cdn.example/welcome-720.mp4"),
                playing((RelativeLayout) ended.findViewById(R.id.welcomeVideo)));
        ended.findViewById(R.id.subscribeButton).performClick();
        opened(ended, CreateAccountActivity.class);
        ended.findViewById(R.id.browseButton).performClick();
        opened(ended, TabsActivity.class);
    }

    @Test
    public void trialStartedOpensTheTabsAndItsDialogExplains() throws Exception {
        TrialStartedActivity started = start(TrialStartedActivity.class);
        started.findViewById(R.id.startButton).performClick();
        opened(started, TabsActivity.class);
        // The dialog is shown directly on the screen's support fragment manager under its own tag,
        // and dialogMessage then reads the text it displays.
        new TrialNotCreatedDialog().show(started.getSupportFragmentManager(), "trial not created");
        assertEquals("There was a problem setting up the trial. Please try again.", dialogMessage());
    }

    @Test
    public void choosePlanShowsItsLayout() {
        ChoosePlanActivity plan = start(ChoosePlanActivity.class);
        // The first child of the content root is the inflated layout; only its type is checked,
        // not its contents.
        assertTrue(((ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }
}
