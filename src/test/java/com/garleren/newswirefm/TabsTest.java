/*
 * Robolectric tests for TabsActivity and ShowsActivity. They cover switching tabs through the
 * bottom bar, keeping the chosen tab when the activity is recreated, the options menu for guest,
 * signed-in and subscribed users, chat, sign-out and the FAQ list. signedIn writes login and trial
 * preferences before a screen starts, so that screen reads the state. menu waits for the toolbar
 * menu to fill before reading its titles. signOut answers the confirmation dialog and idles the
 * main looper before the caller checks preferences and started screens.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zendesk.messaging.MessagingActivity;

/**
 * The tabs, the options menu for each account state, chat, sign-out and the about and FAQ screens.
 */
public class TabsTest extends AppTest {

    /**
     * An inactive trial under "t-kept" is stored next to the login, so sign-out tests can check
     * that the trial survives while the login keys are removed.
     */
    private static void signedIn(boolean subscribed) {
        prefs().edit().putBoolean("isUserLoggedIn", true).putBoolean("isUserSubscribed", subscribed)
                .putString("userId", "501").putString("trialId", "t-kept").putBoolean("isTrialActive", false).apply();
    }

    /** The titles of the toolbar's options menu. */
    private static List<String> menu(AppCompatActivity activity) throws InterruptedException {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The menu may be filled after the activity starts, so titles are read only once it has
        // items.
        await(() -> menu.size() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static String tab(TabsActivity tabs, int item) {
        // The result joins the screen title and the fragment class in the container, as "Shows:
        // ShowsFragment"; idling first lets the fragment transaction run.
        select(tabs, item);
        shadowOf(tabs.getMainLooper()).idle();
        return tabs.getTitle() + ": " + tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getClass().getSimpleName();
    }

    @Test
    public void tabsOpenOnFeaturedAndTheBottomBarSwitchesTabsAndTitles() {
        TabsActivity tabs = start(TabsActivity.class);
        assertEquals("Featured Episodes", tabs.getTitle());
        // The first tab is found by its "Featured" tag; later tabs are checked through the
        // fragment container.
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("Featured") instanceof FeaturedFragment);
        assertEquals("Shows: ShowsFragment", tab(tabs, R.id.shows));
        assertEquals("Search: SearchFragment", tab(tabs, R.id.search));
        assertEquals("About: AboutFragment", tab(tabs, R.id.about));
        assertEquals("Featured Episodes: FeaturedFragment", tab(tabs, R.id.featured));
    }

    @Test
    public void rotationKeepsTheChosenTab() {
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
        tab(controller.get(), R.id.shows);
        // recreate rebuilds the activity; the looper is idled so restored fragments are attached
        // before the bottom bar, title and container are checked.
        TabsActivity tabs = controller.recreate().get();
        shadowOf(tabs.getMainLooper()).idle();
        assertEquals(R.id.shows, ((BottomNavigationView) tabs.findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertEquals("Shows", tabs.getTitle());
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShowsFragment);
    }

    @Test
    public void menuFollowsTheAccountState() throws Exception {
        TabsActivity guest = start(TabsActivity.class);
        // A guest sees three items in this order; signing in swaps Sign In for Sign Out, and a
        // subscription also drops Subscribe.
        assertEquals("[Chat, Sign In, Subscribe]", menu(guest).toString());
        // Both menu clicks happen on the same guest screen, each checked against the screen it
        // opens.
        shadowOf(guest).clickMenuItem(R.id.signin);
        opened(guest, LoginActivity.class);
        shadowOf(guest).clickMenuItem(R.id.subscribe);
        opened(guest, CreateAccountActivity.class);

        signedIn(false);
        assertEquals("[Chat, Subscribe, Sign Out]", menu(start(TabsActivity.class)).toString());
        signedIn(true);
        assertEquals("[Chat, Sign Out]", menu(start(TabsActivity.class)).toString());
        // ShowsActivity shows a subscriber the same menu as the tabs.
        assertEquals("[Chat, Sign Out]", menu(start(ShowsActivity.class)).toString());
    }

    @Test
    public void chatOpensTheMessagingScreenWithTheChatEngine() {
        TabsActivity tabs = start(TabsActivity.class);
        shadowOf(tabs).clickMenuItem(R.id.chat);
        // The intent that the chat item started is reused to start MessagingActivity itself, whose
        // first content child's text is then checked.
        MessagingActivity chat = start(MessagingActivity.class, opened(tabs, MessagingActivity.class));
        ViewGroup content = chat.findViewById(android.R.id.content);
        assertEquals("Messaging: chat", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /** Sign-out from the screen's menu, answered with the dialog's button. */
    private static void signOut(AppCompatActivity screen, int button) throws InterruptedException {
        shadowOf(screen).clickMenuItem(R.id.signout);
        // The confirmation dialog may appear after the click is handled, so the latest dialog is
        // awaited before its message is read.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure that you want to sign out?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(screen.getMainLooper()).idle();
    }

    @Test
    public void signOutClearsTheLoginButKeepsTheTrialAndOpensSignIn() throws Exception {
        signedIn(true);
        TabsActivity tabs = start(TabsActivity.class);
        signOut(tabs, DialogInterface.BUTTON_POSITIVE);
        assertTrue(tabs.isFinishing());
        opened(tabs, LoginActivity.class);
        // The three login keys are removed outright rather than set to false, while trialId and
        // isTrialActive stay.
        assertFalse(prefs().contains("isUserLoggedIn") || prefs().contains("isUserSubscribed") || prefs().contains("userId"));
        assertEquals("t-kept", prefs().getString("trialId", null));
        assertTrue(prefs().contains("isTrialActive"));
    }

    @Test
    public void cancelledSignOutChangesNothing() throws Exception {
        signedIn(true);
        ShowsActivity shows = start(ShowsActivity.class);
        signOut(shows, DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves the screen open and every login preference as it was.
        assertFalse(shows.isFinishing());
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
        assertEquals("501", prefs().getString("userId", null));
    }

    @Test
    public void showsScreenSignsOutToo() throws Exception {
        // A signed-in but unsubscribed user signs out from the shows screen the same way, and the
        // trial id stays.
        signedIn(false);
        ShowsActivity shows = start(ShowsActivity.class);
        assertEquals("Shows", shows.getTitle());
        signOut(shows, DialogInterface.BUTTON_POSITIVE);
        opened(shows, LoginActivity.class);
        assertFalse(prefs().contains("isUserLoggedIn") || prefs().contains("isUserSubscribed") || prefs().contains("userId"));
        assertEquals("t-kept", prefs().getString("trialId", null));
    }

    @Test
    public void aboutOpensTheQuestionsAndAnswers() throws Exception {
        TabsActivity tabs = start(TabsActivity.class);
        tab(tabs, R.id.about);
        tabs.findViewById(R.id.faqsButton).performClick();
        FAQActivity faq = start(FAQActivity.class, opened(tabs, FAQActivity.class));
        RecyclerView list = faq.findViewById(R.id.faqRecyclerView);
        // The list fills asynchronously, so the test waits for two rows before checking the second
        // row's question and answer.
        await(() -> list.getChildCount() == 2);
        assertEquals("How do I subscribe?", ((TextView) list.getChildAt(1).findViewById(R.id.question)).getText());
        assertEquals("Choose Subscribe in the menu and create an account.",
                ((TextView) list.getChildAt(1).findViewById(R.id.answer)).getText());
    }
}
