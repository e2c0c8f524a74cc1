package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garleren.newswirefm.data.FeaturedHandler;
import com.garleren.newswirefm.data.ShowsBank;
import com.garleren.newswirefm.model.Episode;
import com.garleren.newswirefm.model.Show;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Backend;

/**
 * The host's part for every test: the stand-in backend up and Picasso's provider started, as the
 * system starts a manifest's providers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final long THREE_DAYS = 3 * 24 * 60 * 60;

    @Before
    public void startHost() throws Exception {
        Backend.start();
        Backend.failing = false;
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garleren.newswirefm.com.squareup.picasso");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NFM", 0);
    }

    /** A trial with that id, active or not, that started that many seconds ago. */
    static void trial(String trialId, boolean active, long startedSecondsAgo) {
        prefs().edit().putString("trialId", trialId).putBoolean("isTrialActive", active)
                .putString("trialStart", String.valueOf(System.currentTimeMillis() / 1000 - startedSecondsAgo)).apply();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper run, and its clock move, until the backend's answers have arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The screen that the activity started last; fails when it started none. */
    static Intent opened(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Chooses the item in the tabs' bottom bar. */
    static void select(TabsActivity tabs, int item) {
        ((BottomNavigationView) tabs.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The message of the alert dialog on screen, once one shows. */
    static String dialogMessage() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The player that the screen added to the view, once it is there. */
    static JWPlayerView player(ViewGroup view) throws InterruptedException {
        await(() -> view.getChildAt(view.getChildCount() - 1) instanceof JWPlayerView);
        return (JWPlayerView) view.getChildAt(view.getChildCount() - 1);
    }

    /** The sources of the first playlist entry of the player that the screen added to the view, sorted. */
    static List<String> playing(ViewGroup view) throws InterruptedException {
        List<String> files = new ArrayList<>();
        for (MediaSource source : player(view).getConfig().getPlaylist().get(0).getSources()) {
            files.add(source.getLabel() + " " + source.getFile());
        }
        files.sort(null);
        return files;
    }

    /** A show of the shows feed, as ShowsBank hands it to the lists. */
    static Show show(String title) throws InterruptedException {
        List<Show> shows = new ShowsBank().getShows(null);
        await(() -> !shows.isEmpty());
        return shows.stream().filter(show -> show.getTitle().equals(title)).findFirst().get();
    }

    /** A featured episode, as FeaturedHandler hands it to the featured list. */
    static Episode featured(String name) throws InterruptedException {
        List<Episode> episodes = new FeaturedHandler().getFeatured(null);
        await(() -> !episodes.isEmpty());
        return episodes.stream().filter(episode -> episode.getEpisodeName().equals(name)).findFirst().get();
    }
}
