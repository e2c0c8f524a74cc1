/*
 * Robolectric tests that start the tab screen, the show screen and the handlers against the
 * Backend, then check the lists, cards, labels and players that result. Each test drives the main
 * looper through AppTest.await until the expected adapter or view appears, then reads text from
 * the card views. The helpers here find a list once it has loaded and type into the search box.
 * Backend.failing is false at the start of each test, and only the failure test turns it on.
 */
package com.garleren.newswirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.EpisodesRecyclerViewAdapter;
import com.garleren.newswirefm.data.SearchHandler;
import com.garleren.newswirefm.model.Episode;
import com.garleren.newswirefm.model.Show;
import com.longtailvideo.jwplayer.JWPlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Backend;

/**
 * Featured, shows, a show's screen and search, with the feed rules that they rest on.
 */
public class CatalogueTest extends AppTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The list's rows once the adapter holds the expected number of items. */
    private static RecyclerView rows(View screen, int list, int items) throws InterruptedException {
        // Waiting for the item count alone is not enough: the rows are laid out later, and
        // getChildAt(0) would be null until the child count is above zero.
        await(() -> {
            RecyclerView view = screen.findViewById(list);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() == items
                    && view.getChildCount() > 0;
        });
        return screen.findViewById(list);
    }

    @Test
    public void featuredListsTheFeedWithShowNamesAndOpensTheEpisode() throws Exception {
        TabsActivity tabs = start(TabsActivity.class);
        // The featured list holds four items, and no login flags are set, so the first card
        // carries the FREE ACCESS mark offered to guests.
        View card = rows(tabs.getWindow().getDecorView(), R.id.featuredRecyclerView, 4).getChildAt(0);
        assertEquals("The Interview Hour", text(card, R.id.showName));
        assertEquals("Voices of the City", text(card, R.id.episodeName));
        assertEquals("42:10 | FREE ACCESS", text(card, R.id.duration));
        card.performClick();
        // The click passes the whole Episode as a Serializable extra, so fields the card does not
        // show, such as the talk line, arrive too.
        Episode episode = (Episode) opened(tabs, EpisodeActivity.class).getSerializableExtra("episode");
        assertEquals("How Cities Listen", episode.getEpisodeTalk());
    }

    @Test
    public void featuredFeedNamesOneWorldByCategoryAndReadsOptionalFields() throws Exception {
        // featured() requests the featured feed directly and picks an item by episode name, with
        // no screen involved.
        assertEquals("One World Science", featured("Science Now").getEpisodeShowName());
        Episode comingSoon = featured("Pop Panel");
        assertEquals("One World Pop Culture", comingSoon.getEpisodeShowName());
        assertEquals(false, comingSoon.getEpisodeLive());
        assertEquals(false, comingSoon.getEpisodeFree());
        assertEquals("trl201Key", comingSoon.getEpisodeTrailerKey());
        assertEquals("null", comingSoon.getGuest());
    }

    @Test
    public void freeAccessIsOfferedToGuestsInFeaturedAndToNonSubscribersInEpisodeLists() throws Exception {
        // The user is logged in but not subscribed, so the featured card drops the mark while the
        // episode list still shows it.
        prefs().edit().putBoolean("isUserLoggedIn", true).apply();
        View featuredCard = rows(start(TabsActivity.class).getWindow().getDecorView(), R.id.featuredRecyclerView, 4)
                .getChildAt(0);
        assertEquals("42:10", text(featuredCard, R.id.duration));
        // The same intent is reused so that the second screen shows the same show after the
        // subscription flag changes.
        Intent showIntent = new Intent().putExtra("show", show("The Interview Hour"));
        View episodeCard = rows(start(SingleShowActivity.class, showIntent).getWindow().getDecorView(),
                R.id.episodesRecyclerView, 2).getChildAt(0);
        assertEquals("42:10 | FREE ACCESS", text(episodeCard, R.id.episodeDuration));
        // The flag is set before the second screen starts, and that screen must then drop the
        // mark.
        prefs().edit().putBoolean("isUserSubscribed", true).apply();
        episodeCard = rows(start(SingleShowActivity.class, showIntent).getWindow().getDecorView(),
                R.id.episodesRecyclerView, 2).getChildAt(0);
        assertEquals("42:10", text(episodeCard, R.id.episodeDuration));
    }

    @Test
    public void showsTabListsShowsWithEpisodeCountsAndOpensTheShow() throws Exception {
        TabsActivity tabs = start(TabsActivity.class);
        select(tabs, R.id.shows);
        // The shows tab is reached through the bottom bar, and its list holds four shows.
        View card = rows(tabs.getWindow().getDecorView(), R.id.showsRecyclerView, 4).getChildAt(0);
        assertEquals("The Interview Hour", text(card, R.id.showName));
        assertEquals("2 Episodes", text(card, R.id.episodes));
        card.performClick();
        Show show = (Show) opened(tabs, SingleShowActivity.class).getSerializableExtra("show");
        assertEquals("Dana Reyes", show.getHostedby());
    }

    @Test
    public void showScreenShowsTheShowPlaysItsTrailerAndListsItsEpisodes() throws Exception {
        ActivityController<SingleShowActivity> controller = Robolectric.buildActivity(SingleShowActivity.class,
                new Intent().putExtra("show", show("The Interview Hour"))).setup();
        SingleShowActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        assertEquals("The Interview Hour", text(root, R.id.titleTextView));
        assertEquals("2 Episodes | 2019", text(root, R.id.meta_lbl));
        assertEquals("Hosted by: Dana Reyes", text(root, R.id.host_lbl));
        assertEquals("Music: Lo Tide", text(root, R.id.music_lbl));
        assertEquals("Location: Chicago", text(root, R.id.location_lbl));
        assertEquals("Studio: Studio B", text(root, R.id.studio_lbl));
        // playing() returns each source as its label, a space and its file, sorted, so one 720p
        // entry means the trailer has a single source.
        assertEquals(Arrays.asList("720p https://cdn.example/trl39-720.mp4"),
                playing((RelativeLayout) screen.findViewById(R.id.topView)));
        View episode = rows(root, R.id.episodesRecyclerView, 2).getChildAt(0);
        assertEquals("Voices of the City", text(episode, R.id.episodeTitle));
        assertEquals("How Cities Listen", text(episode, R.id.episodeTalk));
        episode.performClick();
        opened(screen, EpisodeActivity.class);
        screen.findViewById(R.id.goBackButton).performClick();
        assertTrue(screen.isFinishing());
        // The player is fetched before the lifecycle runs out, so it can still be checked after
        // destroy.
        JWPlayerView player = player((RelativeLayout) screen.findViewById(R.id.topView));
        controller.pause().stop().destroy();
        assertTrue(player.isDestroyed());
    }

    @Test
    public void showWithoutTrailerOrCreditsShowsItsImageAndOnlyItsCategorysEpisodes() throws Exception {
        SingleShowActivity screen = start(SingleShowActivity.class,
                new Intent().putExtra("show", show("One World Science")));
        View root = screen.getWindow().getDecorView();
        // This show's meta line ends in "Coming Soon" instead of a year, and all four credit
        // labels are hidden.
        assertEquals("1 Episodes | Coming Soon", text(root, R.id.meta_lbl));
        for (int label : new int[] {R.id.host_lbl, R.id.music_lbl, R.id.location_lbl, R.id.studio_lbl}) {
            assertEquals(View.GONE, root.findViewById(label).getVisibility());
        }
        RelativeLayout top = screen.findViewById(R.id.topView);
        // Without a trailer, the last child of the top view is an image rather than a player; its
        // drawable appears once the image has loaded.
        ImageView image = (ImageView) top.getChildAt(top.getChildCount() - 1);
        await(() -> image.getDrawable() != null);
        // There is exactly one row, because the episode request is filtered by the show's category
        // as well as its id.
        View episode = rows(root, R.id.episodesRecyclerView, 1).getChildAt(0);
        assertEquals("Science Now", text(episode, R.id.episodeTitle));
        assertEquals(View.GONE, episode.findViewById(R.id.episodeTalk).getVisibility());
    }

    @Test
    public void aRecycledCardShowsTheTalkLineAgainForTheInterviewHour() throws Exception {
        // The adapter is built directly from two featured episodes: the first has no talk line and
        // the second has one.
        EpisodesRecyclerViewAdapter adapter = new EpisodesRecyclerViewAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(featured("Science Now"), featured("Voices of the City"))));
        EpisodesRecyclerViewAdapter.ViewHolder card = adapter.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding the same holder twice imitates recycling. The first bind hides the talk line and
        // the second must show it again, so the adapter has to set visibility on every bind, not
        // only hide it.
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.episodeTalk.getVisibility());
        assertEquals("How Cities Listen", card.episodeTalk.getText().toString());
    }

    /** Types the text into the search tab's box. */
    private static void search(TabsActivity tabs, String text) throws InterruptedException {
        select(tabs, R.id.search);
        // The search tab's box exists only once the tab's view has been created, so the helper
        // waits for it. setQuery with submit false only changes the text, so results must follow
        // text changes.
        await(() -> tabs.findViewById(R.id.searchView) != null);
        ((SearchView) tabs.findViewById(R.id.searchView)).setQuery(text, false);
    }

    /** The number of items that the list's adapter holds, once it has one. */
    private static int loaded(View screen, int list) throws InterruptedException {
        // Only the adapter's presence is awaited, not a count, so an empty list after failed
        // requests still ends the wait.
        await(() -> screen.findViewById(list) != null && ((RecyclerView) screen.findViewById(list)).getAdapter() != null);
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void failedRequestsEndWithEmptyListsAndAnEmptyPlayer() throws Exception {
        // The show is fetched before failing is turned on, because show() itself needs the shows
        // feed.
        Intent showIntent = new Intent().putExtra("show", show("The Interview Hour"));
        Backend.failing = true;
        SingleShowActivity screen = start(SingleShowActivity.class, showIntent);
        // Failures must still end in an adapter with zero items rather than no adapter, or
        // loaded() would time out.
        assertEquals(0, loaded(screen.getWindow().getDecorView(), R.id.episodesRecyclerView));
        assertTrue(player((RelativeLayout) screen.findViewById(R.id.topView)).getConfig().getPlaylist().isEmpty());

        TabsActivity tabs = start(TabsActivity.class);
        View root = tabs.getWindow().getDecorView();
        assertEquals(0, loaded(root, R.id.featuredRecyclerView));
        select(tabs, R.id.shows);
        assertEquals(0, loaded(root, R.id.showsRecyclerView));
        search(tabs, "wire");
        assertEquals(0, loaded(root, R.id.searchResultsRecyclerView));
    }

    @Test
    public void searchListsMatchingEpisodesSkipsBadItemsAndOpensOne() throws Exception {
        TabsActivity tabs = start(TabsActivity.class);
        search(tabs, "wire");
        // "Broken Wire" lacks its video key, so only "Late Wire" is listed.
        View result = rows(tabs.getWindow().getDecorView(), R.id.searchResultsRecyclerView, 1).getChildAt(0);
        assertEquals("Late Wire", text(result, R.id.episodeTitle));
        result.performClick();
        Episode episode = (Episode) opened(tabs, EpisodeActivity.class).getSerializableExtra("episode");
        assertEquals("The day's wire stories, read one by one.", episode.getEpisodeDescription());
    }

    @Test
    public void searchNamesOneWorldResultsByTheirCategory() throws Exception {
        // The test passes no callback and reads the returned list, which fills when the reply
        // arrives.
        List<Episode> results = new SearchHandler().getResults("science", null);
        await(() -> !results.isEmpty());
        assertEquals("Science Now", results.get(0).getEpisodeName());
        // One World results are named by their category, as in the featured feed.
        assertEquals("One World Science", results.get(0).getEpisodeShowName());
        assertEquals("This week in science.", results.get(0).getEpisodeDescription());
    }
}
