/*
 * An entry screen that plays the same feed video as TrialEndedActivity, using the same
 * fetch-then-callback path. Three buttons route to account creation, login or browsing. It also
 * registers an email-format rule on the emailField view with an AwesomeValidation instance.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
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

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private JWPlayerView mPlayerView;
    private RelativeLayout videoView;
    /**
     * These ids map to fields whose names differ: signUpButton is stored as trialButton and
     * browsingButton as browsingButton.
     */
    private Button trialButton, signInButton, browsingButton;

    /**
     * Package-private and created in onCreate. It holds the email rule registered there.
     */
    AwesomeValidation validator;
    private ArrayList<Map<String,String>> playlistSources;

    /**
     * The buttons are bound before the feed request starts, so they work while the video is still
     * loading.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        videoView = findViewById(R.id.welcomeVideo);
        trialButton = findViewById(R.id.signUpButton);
        signInButton = findViewById(R.id.signInButton);
        browsingButton = findViewById(R.id.browsingButton);
        trialButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        browsingButton.setOnClickListener(this);

        validator = new AwesomeValidation(ValidationStyle.BASIC);
        // Ties the view with id emailField to Android's EMAIL_ADDRESS pattern. A value that does
        // not match is reported with the invalid_email string resource.
        validator.addValidation(this, R.id.emailField, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        getWelcomeVideo();
    }

    private void getWelcomeVideo(){
        String videoFeedUrl = "https://content.jwplatform.com/feeds/"+ "mIaWmJrf" + ".json";
        VideoHandler handler = new VideoHandler();
        // As in TrialEndedActivity, processFinished ignores its argument, and setUpVideo works
        // from the playlistSources field.
        playlistSources = handler.getVideoData(videoFeedUrl, new VideoAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Map<String, String>> sources) {
                setUpVideo();
            }
        });
    }

    private void setUpVideo() {
        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();

        // Each map becomes one PlaylistItem whose sources are its entries. The key is used as the
        // label and the value as the file.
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

        // Autostart starts playback as soon as the player exists.
        PlayerConfig config = new PlayerConfig.Builder().playlist(playlist).autostart(true).build();
        mPlayerView = new JWPlayerView(this, config);
        mPlayerView.addOnPlaylistCompleteListener(this::onPlaylistComplete);
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        // 231dp becomes 462 px at density 2.0, and the cast truncates fractions: 1.5 gives 346.5,
        // which becomes 346 px.
        int playerHeight = (int) (231 * density); // 231dp converted to pixels
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        videoView.addView(mPlayerView,params);
        // Stays set until onPlaylistComplete runs after the last playlist item finishes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Registered as the player's playlist-complete listener, so the screen can sleep again after
     * playback.
     */
    public void onPlaylistComplete(PlaylistCompleteEvent event) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case are ignored.
        switch(v.getId()){
            case R.id.signUpButton:
                Intent createAccountIntent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                startActivity(createAccountIntent);
                break;
            case R.id.signInButton:
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.browsingButton:
                Intent browsingIntent = new Intent(getApplicationContext(), TabsActivity.class);
                startActivity(browsingIntent);
                break;
        }
    }
}
