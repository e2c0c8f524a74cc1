/*
 * Robolectric tests that open EpisodeActivity with an Episode extra, taken from featured by title,
 * under different stored account states. Each test checks the texts, what the top view plays or
 * shows, and the subscribe prompt. Account state is set before a screen is opened, through trial
 * or by writing the isUserSubscribed preference, so the screen sees that state when it starts. One
 * test drives the activity through a controller to check fullscreen on rotation and the player's
 * stop and destroy. Another checks the static br2nl text helper.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleren.newswirefm.model.Episode;
import com.longtailvideo.jwplayer.JWPlayerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The episode screen: its texts, and its choice between the episode, the trailer with a subscribe
 * prompt and the image, for trial, subscriber, free episode and guest.
 */
public class EpisodeTest extends AppTest {

    /**
     * Every screen gets its episode under the "episode" intent key, which is the key the activity
     * is expected to read.
     */
    private static EpisodeActivity open(Episode episode) {
        return start(EpisodeActivity.class, new Intent().putExtra("episode", episode));
    }

    private static String text(EpisodeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The subscribe prompt's text, or "" when the screen shows none. */
    private static String prompt(EpisodeActivity screen) {
        TextView prompt = screen.findViewById(R.id.subscribeNowPrompt);
        return prompt == null ? "" : prompt.getText().toString();
    }

    @Test
    public void guestWatchesAFreeEpisodeWithItsTextsAndBackStopsThePlayer() throws Exception {
        // Built through a controller rather than start, so the test can later change the
        // configuration and drive the lifecycle to destroy step by step.
        ActivityController<EpisodeActivity> controller = Robolectric.buildActivity(EpisodeActivity.class,
                new Intent().putExtra("episode", featured("Voices of the City"))).setup();
        EpisodeActivity screen = controller.get();
        assertEquals("How Cities Listen", text(screen, R.id.episodeTitle));
        assertEquals("The Interview Hour", text(screen, R.id.showTitle));
        // For this guest the free episode's duration line gains a third "Free Access" part; the
        // subscriber later sees the same episode as "42:10 | 2019".
        assertEquals("42:10 | 2019 | Free Access", text(screen, R.id.duration));
        assertEquals("About Ana Ruiz", text(screen, R.id.aboutGuestTitle));
        assertEquals("Ana writes about cities.", text(screen, R.id.aboutGuestText));
        // The second guest title is hidden for this episode; the paid episode checked below shows
        // it.
        assertEquals(View.GONE, screen.findViewById(R.id.aboutGuestTitle2).getVisibility());
        RelativeLayout top = screen.findViewById(R.id.topView);
        // Both video sources are played, listed 360p before 720p.
        assertEquals(Arrays.asList("360p https://cdn.example/ep101-360.mp4", "720p https://cdn.example/ep101-720.mp4"),
                playing(top));
        assertEquals("", prompt(screen));

        // The player is fetched once, so the same instance can be checked after rotation, back and
        // destroy.
        JWPlayerView player = player(top);
        // configurationChange delivers each new orientation to the activity: landscape is expected
        // to turn fullscreen on, and portrait to turn it off again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(player.getFullscreen());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(player.getFullscreen());

        // Back stops playback and finishes the screen, but the player counts as destroyed only
        // once the lifecycle has been driven to destroy.
        screen.findViewById(R.id.goBackButton).performClick();
        assertTrue(player.isStopped());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(player.isDestroyed());
    }

    @Test
    public void guestSeesThePaidEpisodesTrailerWithAPromptThatOpensSignUp() throws Exception {
        EpisodeActivity screen = open(featured("The Paid Hour"));
        assertEquals("55:00 | 2020", text(screen, R.id.duration));
        assertEquals("About Mia Chen", text(screen, R.id.aboutGuestTitle2));
        assertEquals("Leo reports on money.", text(screen, R.id.aboutGuestText));
        assertEquals(Arrays.asList("720p https://cdn.example/trl102-720.mp4"),
                playing((RelativeLayout) screen.findViewById(R.id.topView)));
        assertEquals(screen.getString(R.string.subscribe_now_prompt_trailer), prompt(screen));
        RelativeLayout subscribeView = screen.findViewById(R.id.subscribeView);
        // The last child of the subscribe view is the one clicked to reach sign-up.
        subscribeView.getChildAt(subscribeView.getChildCount() - 1).performClick();
        opened(screen, CreateAccountActivity.class);
    }

    @Test
    public void trialAndSubscriptionPlayThePaidEpisode() throws Exception {
        // A running trial is treated like a subscription: the paid episode plays its own source
        // instead of the trailer, and no prompt is shown.
        trial("t-running", true, 0);
        EpisodeActivity trial = open(featured("The Paid Hour"));
        assertEquals(Arrays.asList("720p https://cdn.example/ep102-720.mp4"),
                playing((RelativeLayout) trial.findViewById(R.id.topView)));
        assertEquals("", prompt(trial));

        // Clearing the preferences drops the trial before the user is marked subscribed, so the
        // second screen tests subscription alone.
        prefs().edit().clear().putBoolean("isUserSubscribed", true).apply();
        EpisodeActivity subscriber = open(featured("Science Now"));
        assertEquals(Arrays.asList("720p https://cdn.example/ep301-720.mp4"),
                playing((RelativeLayout) subscriber.findViewById(R.id.topView)));
        assertEquals("", prompt(subscriber));
        // For a subscriber, the free episode's duration line has no "Free Access" part.
        assertEquals("42:10 | 2019", text(open(featured("Voices of the City")), R.id.duration));
    }

    @Test
    public void guestSeesTheImageAndPromptWithoutATrailerAndComingSoonBeforeRelease() throws Exception {
        EpisodeActivity screen = open(featured("Science Now"));
        RelativeLayout top = screen.findViewById(R.id.topView);
        // With no trailer, the top view's last child is an image rather than a player, and the
        // prompt uses the plain subscribe text instead of the trailer text.
        assertTrue(top.getChildAt(top.getChildCount() - 1) instanceof ImageView);
        assertEquals(screen.getString(R.string.subscribe_now_prompt), prompt(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.aboutBox).getVisibility());

        // An episode that has not been released yet shows "Coming Soon" in place of its duration.
        assertEquals("Coming Soon", text(open(featured("Pop Panel")), R.id.duration));
    }

    @Test
    public void expiredTrialClearsTheTrialAndOpensTrialEnded() throws Exception {
        // A trial aged exactly THREE_DAYS already counts as expired, so opening a paid episode
        // routes to the trial-ended screen and stores isTrialActive as false.
        trial("t-episode", true, THREE_DAYS);
        EpisodeActivity screen = open(featured("The Paid Hour"));
        opened(screen, TrialEndedActivity.class);
        assertFalse(prefs().getBoolean("isTrialActive", true));
    }

    @Test
    public void br2nlStripsTagsAndKeepsTheText() {
        // Tags are removed while the newline inside the paragraph survives; null passes through as
        // null, and ampersands and quotes stay plain characters rather than being escaped.
        assertEquals("Line one\nline two", EpisodeActivity.br2nl("<p>Line one\n<b>line</b> two</p>"));
        assertEquals(null, EpisodeActivity.br2nl(null));
        assertEquals("Ana & Leo's \"desk\"", EpisodeActivity.br2nl("<i>Ana</i> & Leo's \"desk\""));
    }
}
