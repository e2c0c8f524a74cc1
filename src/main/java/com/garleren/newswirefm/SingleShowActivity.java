/*
 * Shows the details of one show passed in through the launching intent: its text fields, a trailer
 * player or a cover image, and its episode list. onCreate fills the labels at once, then starts
 * two background loads whose callbacks build the player (setUpVideo) and the list (setUpEpisodes)
 * from the fields playlistSources and episodeList. mPlayerView stays null until a trailer is set
 * up, so every lifecycle and back handler checks for null before touching it. While the trailer
 * plays the screen is kept on, and the flag is cleared when the playlist completes.
 */
package com.garleren.newswirefm;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.EpisodesRecyclerViewAdapter;
import com.garleren.newswirefm.data.EpisodeListAsyncResponse;
import com.garleren.newswirefm.data.EpisodesHandler;
import com.garleren.newswirefm.data.VideoAsyncResponse;
import com.garleren.newswirefm.data.VideoHandler;
import com.garleren.newswirefm.model.Episode;
import com.garleren.newswirefm.model.Show;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleShowActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView showTitle;
    private TextView showDescription;
    private RelativeLayout topView;
    private ImageButton goBackButton;
    /**
     * Created only in setUpVideo, so it stays null for shows without a trailer or before the
     * trailer data arrives.
     */
    private JWPlayerView mPlayerView;
    private List<Episode> episodeList;
    private ArrayList<Episode> episodeArrayList;
    /**
     * Holds the list returned by VideoHandler.getVideoData; each map is one playlist item whose
     * entries become that item's media sources.
     */
    private ArrayList<Map<String, String>> playlistSources;
    private RecyclerView episodesRecyclerView;
    private EpisodesRecyclerViewAdapter recyclerViewAdapter;
    private TextView host_lbl;
    private TextView studio_lbl;
    private TextView music_lbl;
    private TextView location_lbl;
    private TextView meta_lbl;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_show);
        showTitle = findViewById(R.id.titleTextView);
        showDescription = findViewById(R.id.descriptionTextView);
        host_lbl = findViewById(R.id.host_lbl);
        music_lbl = findViewById(R.id.music_lbl);
        location_lbl = findViewById(R.id.location_lbl);
        studio_lbl = findViewById(R.id.studio_lbl);
        meta_lbl = findViewById(R.id.meta_lbl);
        goBackButton = findViewById(R.id.goBackButton);
        // Every optional label starts hidden and is made visible only when the show supplies a
        // non-empty value for it, so missing data leaves no blank "Hosted by:" lines.
        host_lbl.setVisibility(View.GONE);
        music_lbl.setVisibility(View.GONE);
        location_lbl.setVisibility(View.GONE);
        studio_lbl.setVisibility(View.GONE);
        meta_lbl.setVisibility(View.GONE);

        topView = findViewById(R.id.topView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "show" extra must be a serialized Show; any other type fails the cast, and a
            // null show fails on the next line.
            Show show = (Show) extras.getSerializable("show");
            String title = show.getTitle();
            String description = show.getDescription();
            showTitle.setText(title);
            showDescription.setText(description);
            // Live shows print the episode count and the year, and others print a placeholder; for
            // 12 episodes that are not live the label reads "12 Episodes | Coming Soon".
            if (show.getLive()) {
                meta_lbl.setText(String.format("%s Episodes | %s", show.getEpisodes(), show.getYear()));
            } else {
                meta_lbl.setText(String.format("%s Episodes | Coming Soon", show.getEpisodes()));
            }
            meta_lbl.setVisibility(View.VISIBLE);
            // Each getter must return a non-null string, since isEmpty is called on it directly.
            if (!show.getHostedby().isEmpty()) {
                host_lbl.setText(String.format("Hosted by: %s", show.getHostedby()));
                host_lbl.setVisibility(View.VISIBLE);
            }
            if (!show.getMusic().isEmpty()) {
                music_lbl.setText(String.format("Music: %s", show.getMusic()));
                music_lbl.setVisibility(View.VISIBLE);
            }
            if (!show.getLocation().isEmpty()) {
                location_lbl.setText(String.format("Location: %s", show.getLocation()));
                location_lbl.setVisibility(View.VISIBLE);
            }
            if (!show.getStudio().isEmpty()) {
                studio_lbl.setText(String.format("Studio: %s", show.getStudio()));
                studio_lbl.setVisibility(View.VISIBLE);
            }
            // A key holding the literal text "null" or an empty string counts as no trailer and
            // falls through to the static cover image.
            if (!show.getTrailerKey().equals("null") && !show.getTrailerKey().isEmpty()) {
                String trailer = "https://content.jwplatform.com/feeds/" +
                        show.getTrailerKey() + ".json";
                // The callback ignores its argument; setUpVideo reads the playlistSources field
                // assigned from this call's return value, so it sees whatever that list holds when
                // the callback runs.
                playlistSources = new VideoHandler().getVideoData(trailer, new VideoAsyncResponse() {
                    @Override
                    public void processFinished(ArrayList<Map<String, String>> playListSourcesList) {
                        setUpVideo();
                    }
                });
            } else {
                // Without a trailer, a cover image sized to fill topView is added in the player's
                // place, and Picasso loads it into the view asynchronously.
                ImageView imageView = new ImageView(getApplicationContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String imageUrl = "https://podcast-host.example/iosapp/images/shows/" + show.getPath() + ".png";
                Picasso.get().load(imageUrl).into(imageView);
                topView.addView(imageView);
            }

            // As with the trailer, the callback's own list is ignored and setUpEpisodes reads
            // episodeList, the value returned here.
            episodeList = new EpisodesHandler().getEpisodes(show, new EpisodeListAsyncResponse() {
                @Override
                public void processFinished(ArrayList<Episode> episodeArrayList) {
                    setUpEpisodes();
                }
            });

        }
        goBackButton.setOnClickListener(this);
    }

    /**
     * Turns playlistSources into a JW Player playlist with one item per map, then adds the player
     * to topView with autostart on.
     */
    private void setUpVideo() {
        List<PlaylistItem> playlist = new ArrayList<>();

        for (int i = 0; i < playlistSources.size(); i++) {

            List<MediaSource> mediaSources = new ArrayList<>();

            for (Map.Entry<String, String> entry : playlistSources.get(i).entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // Each map entry becomes one source, with the entry's value passed first and its
                // key second; the remaining arguments are left false and null.
                MediaSource mediaSource = new MediaSource(value, key, false, null, null);
                mediaSources.add(mediaSource);
            }

            PlaylistItem item = new PlaylistItem.Builder()
                    .sources(mediaSources)
                    .build();

            playlist.add(item);
        }

        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(playlist)
                .autostart(true)
                .build();

        mPlayerView = new JWPlayerView(this, playerConfig);
        mPlayerView.addOnPlaylistCompleteListener(this::onPlaylistComplete);

        Resources r = getApplicationContext().getResources();
        // Converts 230 density-independent pixels to real pixels for the player height; on a
        // screen with density 2.0 this gives 460 px.
        int px = (int) (230 * r.getDisplayMetrics().density);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                px);
        topView.addView(mPlayerView, relParams);
        Window window = getWindow();
        // Keeps the display awake during playback; onPlaylistComplete clears this flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called from the episode callback; it configures the RecyclerView and hands the adapter an
     * ArrayList copy of episodeList, since the adapter is built from an ArrayList.
     */
    private void setUpEpisodes() {
        episodesRecyclerView = findViewById(R.id.episodesRecyclerView);
        episodesRecyclerView.setNestedScrollingEnabled(false);
        episodesRecyclerView.setHasFixedSize(true);
        episodesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        episodeArrayList = new ArrayList<>();

        for (Episode episode : episodeList) {
            episodeArrayList.add(episode);
        }

        recyclerViewAdapter = new EpisodesRecyclerViewAdapter(SingleShowActivity.this, episodeArrayList);
        episodesRecyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait leaves player fullscreen and landscape enters it; the getFullscreen checks skip
        // the call when the player is already in the wanted state.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayerView != null && mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(false, true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayerView != null && !mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(true, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback before the default back handling finishes the screen, so audio does not
        // keep playing once the user leaves.
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // Pauses rather than stops, so the trailer can be resumed when the activity returns to
            // the foreground.
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            // Forwards the activity's destruction to the player so it can release its resources.
            mPlayerView.onDestroy();
        }
    }

    /**
     * Registered on the player in setUpVideo; it undoes the keep-screen-on flag once every
     * playlist item has finished.
     */
    public void onPlaylistComplete(PlaylistCompleteEvent event) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // The only registered click target is goBackButton, so any click behaves like the system
        // back button, including stopping the player.
        onBackPressed();
    }
}
