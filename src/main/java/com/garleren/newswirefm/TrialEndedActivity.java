/*
 * Shows a screen with an autoplaying video and two buttons: one leads to account creation and the
 * other to the tab browser. onCreate wires up the buttons and then asks VideoHandler for the video
 * feed. When the handler reports that it has finished, setUpVideo turns the stored source maps
 * into a player playlist and adds the player to the layout container. It also keeps the screen
 * awake until the playlist completes.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garleren.newswirefm.data.VideoAsyncResponse;
import com.garleren.newswirefm.data.VideoHandler;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrialEndedActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * List returned by getVideoData. setUpVideo treats each map as one playlist item, with keys as
     * source labels and values as file URLs.
     */
    private ArrayList<Map<String,String>> playlistSources;
    private JWPlayerView mPlayerView;
    private RelativeLayout videoView;
    private Button subscribeButton;
    private Button browseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_ended);
        videoView = findViewById(R.id.welcomeVideo);
        subscribeButton = findViewById(R.id.subscribeButton);
        browseButton = findViewById(R.id.browseButton);
        subscribeButton.setOnClickListener(this);
        browseButton.setOnClickListener(this);
        getWelcomeVideo();
    }

    /**
     * The player is built only inside the callback, so nothing is added to videoView until the
     * handler calls processFinished.
     */
    private void getWelcomeVideo(){
        String videoFeedUrl = "https://content.jwplatform.com/feeds/"+ "mIaWmJrf" + ".json";
        VideoHandler handler = new VideoHandler();
        // The callback ignores its sources argument, and setUpVideo reads the playlistSources
        // field instead.
        playlistSources = handler.getVideoData(videoFeedUrl, new VideoAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Map<String, String>> sources) {
                setUpVideo();
            }
        });
    }

    private void setUpVideo() {
        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();

        // Each map becomes one PlaylistItem, and each entry in it becomes one MediaSource. For
        // example, two maps holding one and two entries give two items with one and two sources.
        // Source order follows the map's entrySet order.
        for (int j = 0; j < playlistSources.size(); j++) {
            List<MediaSource> mediaSources = new ArrayList<MediaSource>();
            Map<String, String> hashmap = playlistSources.get(j);
            for (Map.Entry<String, String> entry : hashmap.entrySet()) {
                String label = entry.getKey();
                String file = entry.getValue();
                mediaSources.add(new MediaSource(file, label, false, null, null));
            }
            PlaylistItem item = new PlaylistItem.Builder().sources(mediaSources).build();
            playlist.add(item);
        }

        // Autostart begins playback as soon as the player view is created and attached.
        PlayerConfig config = new PlayerConfig.Builder().playlist(playlist).autostart(true).build();
        mPlayerView = new JWPlayerView(this, config);
        // The completion listener is what later clears the keep-screen-on flag set below.
        mPlayerView.addOnPlaylistCompleteListener(this::onPlaylistComplete);
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        // The cast truncates. At density 2.0 the height is 462 px, and at density 1.5 it is 346.5,
        // which becomes 346 px.
        int playerHeight = (int) (231 * density); // 231dp converted to pixels
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        videoView.addView(mPlayerView,params);
        // Only onPlaylistComplete clears this flag, so the screen stays on until every playlist
        // item has played.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onPlaylistComplete(PlaylistCompleteEvent event) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id match no case and do nothing.
        switch (view.getId()) {
            case R.id.subscribeButton:
                startActivity(new Intent(getApplicationContext(),CreateAccountActivity.class));
                break;
            case R.id.browseButton:
                startActivity(new Intent(getApplicationContext(),TabsActivity.class));
                break;
        }
    }
}
