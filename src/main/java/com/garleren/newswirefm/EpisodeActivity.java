/*
 * Shows one episode passed in the launching intent's "episode" extra. It fills the text views,
 * then decides what goes in the top area from the episode's flags and the subscription and trial
 * flags in the "NFM" preferences. Full videos and trailers are fetched through VideoHandler, whose
 * callback runs setUpVideo to place an autostarting player in topView; otherwise a still image is
 * loaded with Picasso. A subscribe prompt can be added to subscribeView, and the lifecycle methods
 * pause, stop and release the player only once one has been built.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garleren.newswirefm.data.VideoAsyncResponse;
import com.garleren.newswirefm.data.VideoHandler;
import com.garleren.newswirefm.model.Episode;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.safety.Whitelist;

public class EpisodeActivity extends AppCompatActivity implements View.OnClickListener {

    private JWPlayerView mPlayerView;
    private TextView episodeTitleTextView, episodeDescriptionTextView, episodeShowNameTextView,
            episodeDurationText, episodeAboutGuestTextView, episodeAboutGuestTextView2, episodeTalkTitle, aboutGuestTitleTextView, aboutGuestTitleTextView2;
    private RelativeLayout topView;
    /**
     * Holds the feed result as a list of maps, one map per playlist item, each map pairing a label
     * with a file. It is assigned from getVideoData's return value and later read by setUpVideo.
     */
    private ArrayList<Map<String, String>> playlistSources;
    /**
     * isTrial starts null and is set from preferences in onCreate before it is read. hasTrailer
     * selects the prompt text and decides whether setUpVideo adds the subscribe prompt.
     */
    private Boolean isTrial, hasTrailer = false;
    private String TAG = "Episode Activity";
    private RelativeLayout subscribeView;
    private RelativeLayout aboutBox;
    private ImageButton goBackButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);
        episodeTitleTextView = findViewById(R.id.episodeTitle);
        episodeDescriptionTextView = findViewById(R.id.descriptionText);
        episodeShowNameTextView = findViewById(R.id.showTitle);
        episodeTalkTitle = findViewById(R.id.talkTitle);
        episodeDurationText = findViewById(R.id.duration);
        aboutGuestTitleTextView = findViewById(R.id.aboutGuestTitle);
        episodeAboutGuestTextView = findViewById(R.id.aboutGuestText);
        aboutGuestTitleTextView2 = findViewById(R.id.aboutGuestTitle2);
        episodeAboutGuestTextView2 = findViewById(R.id.aboutGuestText2);
        topView = findViewById(R.id.topView);
        subscribeView = findViewById(R.id.subscribeView);
        aboutBox = findViewById(R.id.aboutBox);

        goBackButton = findViewById(R.id.goBackButton);

        Bundle extras = getIntent().getExtras();

        // With no extras, nothing is filled in and no media loads; only the back button gets
        // wired.
        if (extras != null) {
            // The caller must put an Episode under "episode" or this cast fails.
            Episode selectedEpisode = (Episode) extras.getSerializable("episode");

            String episodeTitle = selectedEpisode.getEpisodeName();
            String talkTitle = selectedEpisode.getEpisodeTalk();
            String episodeKey = selectedEpisode.getEpisodeKey();
            String episodeDescription = selectedEpisode.getEpisodeDescription();
            String episodeShowName = selectedEpisode.getEpisodeShowName();
            String episodeDuration = selectedEpisode.getEpisodeDuration();
            String episodeYear = selectedEpisode.getEpisodeYear();
            String guestName = selectedEpisode.getGuest();
            String guestName2 = selectedEpisode.getGuest2();
            String aboutGuest = selectedEpisode.getAboutGuest();
            String aboutGuest2 = selectedEpisode.getAboutGuest2();
            String episodeTrailerKey = selectedEpisode.getEpisodeTrailerKey();
            Boolean episodeIsLive = selectedEpisode.getEpisodeLive();


            // Missing text can arrive as the literal string "null", so that value, a real null and
            // an empty string all fall back to the episode name.
            if (talkTitle != null && !talkTitle.equals("null") && !talkTitle.isEmpty()) {
                episodeTitleTextView.setText(talkTitle);
            } else {
                episodeTitleTextView.setText(episodeTitle);
            }
            episodeDescriptionTextView.setText(episodeDescription);
            episodeShowNameTextView.setText(episodeShowName);
            String durationYear;
            // For example, a live episode with duration D and year Y reads "D | Y", while an
            // episode that is not live reads "Coming Soon" whatever its duration.
            if (!episodeIsLive) {
                durationYear = "Coming Soon";
            } else {
                durationYear = episodeDuration + " | " + episodeYear;
            }

            Boolean isEpisodeFree = selectedEpisode.getEpisodeFree();

            // Both flags default to false when the private preference file lacks them.
            SharedPreferences preferences = getSharedPreferences("NFM", MODE_PRIVATE);
            Boolean subscriptionActive = preferences.getBoolean("isUserSubscribed", false);
            isTrial = preferences.getBoolean("isTrialActive", false);


            // An expired trial is cleared. Without a subscription, the trial-ended screen opens
            // and onCreate returns, which skips the rest of the setup, including the back-button
            // listener.
            if (isTrial) {
                if (TimeTrial.isTrialExpired(getApplicationContext())) {
                    TimeTrial.cleanTrial(getApplicationContext());
                    if (!subscriptionActive) {
                        Intent trialEndedIntent = new Intent(getApplicationContext(), TrialEndedActivity.class);
                        startActivity(trialEndedIntent);
                        return;
                    }
                }
            }

            // The tag marks episodes seen only because they are free. For example, a free live
            // episode for a user with no subscription and no trial reads "D | Y | Free Access".
            if (isEpisodeFree & !subscriptionActive & !isTrial) {
                durationYear = durationYear + " | Free Access";
            }

            episodeDurationText.setText(durationYear);

            String aboutGuestTitle1, aboutGuestText1, aboutGuestTitle2, aboutGuestText2;


            // A missing first bio hides the whole about box. A missing guest name makes the title
            // fall back to the episode name, not the talk title.
            if (aboutGuest != null && !aboutGuest.equals("null")) {
                if (guestName != null && !guestName.equals("null")) {
                    aboutGuestTitle1 = "About " + guestName;
                } else {
                    aboutGuestTitle1 = "About " + episodeTitle;
                }
                aboutGuestText1 = br2nl(aboutGuest);
                aboutGuestTitleTextView.setText(aboutGuestTitle1);
                episodeAboutGuestTextView.setText(aboutGuestText1);
            } else {
                aboutBox.setVisibility(View.GONE);
            }

            // A missing second bio hides only its own title and text views, so the first bio still
            // shows.
            if (aboutGuest2 != null && !aboutGuest2.equals("null")) {
                if (guestName2 != null && !guestName2.equals("null")) {
                    aboutGuestTitle2 = "About " + guestName2;
                } else {
                    aboutGuestTitle2 = "About " + episodeTitle;
                }
                aboutGuestText2 = br2nl(aboutGuest2);
                aboutGuestTitleTextView2.setText(aboutGuestTitle2);
                episodeAboutGuestTextView2.setText(aboutGuestText2);
            } else {
                aboutGuestTitleTextView2.setVisibility(View.GONE);
                episodeAboutGuestTextView2.setVisibility(View.GONE);
            }

            if (episodeTalkTitle.getText().toString().trim().isEmpty()) {
                episodeTalkTitle.setVisibility(View.GONE);
            }


            // The trial and subscriber branches decide the same way. A live episode whose key is
            // not "null" plays in full. Otherwise a trailer key that is not null, "null" or empty
            // plays the trailer. Otherwise a still image is shown.
            if (isTrial) {
                if (!episodeKey.equals("null") && episodeIsLive) {
                    hasTrailer = false;
                    getEpisodeVideo(episodeKey);
                } else if (episodeTrailerKey != null && !episodeTrailerKey.equals("null") && !episodeTrailerKey.equals("")) {
                    // hasTrailer must be set before the fetch so the prompt built later shows the
                    // trailer wording.
                    hasTrailer = true;
                    getEpisodeTrailer(episodeTrailerKey);
                    showSubscribeButton(selectedEpisode);
                } else {
                    getEpisodeImage(selectedEpisode);
                }
            }
            //not in trial, but are a a subscriber
            else if (subscriptionActive) {
                if (!episodeKey.equals("null") && episodeIsLive) {
                    hasTrailer = false;
                    getEpisodeVideo(episodeKey);
                } else if (episodeTrailerKey != null && !episodeTrailerKey.equals("null") && !episodeTrailerKey.equals("")) {
                    hasTrailer = true;
                    getEpisodeTrailer(episodeTrailerKey);
                    showSubscribeButton(selectedEpisode);
                } else {
                    getEpisodeImage(selectedEpisode);
                }
            }
            //not in trial, not subscriber, but episode is free
            else if (isEpisodeFree) {
                hasTrailer = false;
                getEpisodeVideo(episodeKey);
            }
            //not in trial, not subscriber, not free still has trailer
            else if (episodeTrailerKey != null && !episodeTrailerKey.equals("null") && !episodeTrailerKey.equals("")) {
                hasTrailer = true;
                getEpisodeTrailer(episodeTrailerKey);
                showSubscribeButton(selectedEpisode);
            }
            //not in trial, not subscriber, not free, no trailer
            else {
                getEpisodeImage(selectedEpisode);
            }
        }

        // Clicks on the back button reach onClick below.
        goBackButton.setOnClickListener(this);
    }

    /**
     * Builds the feed address from the key plus ".json" and fetches it. The callback ignores its
     * argument and runs setUpVideo, which reads the list assigned here from getVideoData's return
     * value.
     */
    private void getEpisodeVideo(String videoKey) {
        String episodeFeedUrl = "https://content.jwplatform.com/feeds/" + videoKey + ".json";
        VideoHandler videoHandler = new VideoHandler();
        playlistSources = videoHandler.getVideoData(episodeFeedUrl, new VideoAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Map<String, String>> output) {
                setUpVideo();
            }
        });
    }

    /**
     * Uses the same fetch as getEpisodeVideo but with the trailer key; the prompt wording depends
     * on hasTrailer, which the caller sets beforehand.
     */
    private void getEpisodeTrailer(String trailerKey) {
        String trailerFeedUrl = "https://content.jwplatform.com/feeds/" + trailerKey + ".json";
        VideoHandler videoHandler = new VideoHandler();
        playlistSources = videoHandler.getVideoData(trailerFeedUrl, new VideoAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Map<String, String>> output) {
                setUpVideo();
            }
        });
    }

    /**
     * Used when no video plays: a center-cropped image fills topView, and non-subscribers may also
     * get the prompt.
     */
    private void getEpisodeImage(Episode selectedEpisode) {
        ImageView episodeImageView = new ImageView(getApplicationContext());
        ViewGroup.LayoutParams imgLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        episodeImageView.setLayoutParams(imgLayoutParams);
        episodeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String episodeImagePath = "";
        if (selectedEpisode.getEpisodeShowId().equals("2")) {
            episodeImagePath = "https://app-assets.example/iosapp/images/one-world/slider/" + selectedEpisode.getEpisodeImage() + ".jpg";
        } else {
            episodeImagePath = "https://app-assets.example/iosapp/images/" + selectedEpisode.getEpisodeShowPath() + "/slider/" + selectedEpisode.getEpisodeImage() + ".jpg";
        }

        // Picasso loads the picture in the background, so the empty view is added to topView
        // before the picture arrives.
        Picasso.get()
                .load(episodeImagePath)
                .into(episodeImageView);
        topView.addView(episodeImageView);

        // The subscription flag is read again because this method receives only the episode.
        // Subscribers never get a prompt here, and showSubscribeButton further limits it to live,
        // non-free episodes.
        SharedPreferences preferences = getSharedPreferences("NFM", MODE_PRIVATE);
        Boolean subscriptionActive = preferences.getBoolean("isUserSubscribed", false);

        if (!subscriptionActive) {
            showSubscribeButton(selectedEpisode);
        }
    }

    private void showSubscribeButton(Episode selectedEpisode) {
        //only live episodes that are not free get the subscribe prompt
        if (!selectedEpisode.getEpisodeFree() && selectedEpisode.getEpisodeLive()) {
            showSubscribeView();
        }
    }

    /**
     * Adds a black bar holding a centered message, chosen by hasTrailer, with a red subscribe
     * button under it that opens CreateAccountActivity. Each call adds another text view and
     * button to subscribeView.
     */
    private void showSubscribeView() {

        // These padding values, and the text padding below, are raw pixels, not dp.
        subscribeView.setPadding(16, 8, 16, 8);
        subscribeView.setBackgroundColor(Color.parseColor("#000000"));

        TextView textView = new TextView(getApplicationContext());
        // A fixed id lets the button be placed under this text view through a RelativeLayout rule.
        textView.setId(R.id.subscribeNowPrompt);
        if (hasTrailer) {
            textView.setText(getString(R.string.subscribe_now_prompt_trailer));
        } else {
            textView.setText(getString(R.string.subscribe_now_prompt));
        }
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLineSpacing(0, 1.3f);
        textView.setPadding(10, 16, 10, 10);


        subscribeView.addView(textView);

        Button subBtn = new Button(getApplicationContext());
        subBtn.setText(R.string.subscribe_now);
        subBtn.setBackgroundColor(Color.TRANSPARENT);
        subBtn.setTextColor(Color.parseColor("#FF0000"));
        subscribeView.addView(subBtn);

        // The cast only works after addView, which gives the child RelativeLayout.LayoutParams;
        // before that the button has no layout params at all.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subBtn.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, textView.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        subBtn.setLayoutParams(lp);


        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createAccountIntent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                startActivity(createAccountIntent);
            }

        });

    }


    /**
     * Turns playlistSources into player playlist items and builds an autostarting player at the
     * top of the screen. It keeps the screen on until the playlist completes. It must run only
     * after playlistSources is assigned; an empty list gives a player with no items.
     */
    private void setUpVideo() {
        //create a list to hold all the episode details and other videos details (same key - different file types)
        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
        //cycle through the sources pulled from the feed
        //will contain one source item per file type
        for (int i = 0; i < playlistSources.size(); i++) {
            // Each map entry becomes one MediaSource, with the key as label and the value as file.
            List<MediaSource> episodeSources = new ArrayList<>();
            for (Map.Entry<String, String> episodeSource : playlistSources.get(i).entrySet()) {
                String label = episodeSource.getKey();
                String file = episodeSource.getValue();
                episodeSources.add(new MediaSource(file, label, false, null, null));
            }
            // For example, one map {"720p": f1, "360p": f2} becomes one playlist item offering two
            // sources labelled 720p and 360p.
            playlist.add(new PlaylistItem.Builder().sources(episodeSources).build());
        }


        PlayerConfig config = new PlayerConfig.Builder()
                .playlist(playlist)
                .autostart(true)
                .build();

        mPlayerView = new JWPlayerView(this, config);
        //adds a listener to reset the keep awake
        mPlayerView.addOnPlaylistCompleteListener(this::onPlaylistComplete);
        //convert the 231dp into pixels for the player height
        int playerHeight = (int) (231f * getApplicationContext().getResources().getDisplayMetrics().density);
        // At a density of 2.0, the 231dp height becomes 462 pixels, and the player spans the full
        // width.
        RelativeLayout.LayoutParams playerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        topView.addView(mPlayerView, playerViewParams);
        //keeps the screen awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // For a trailer, the prompt is added here without the free-and-live test that
        // showSubscribeButton applies.
        if (hasTrailer) {
            showSubscribeView();
        }
    }

    /**
     * Landscape turns fullscreen on and portrait turns it off. The null check covers the image
     * path and the time before the feed returns, when no player exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // Playback is stopped before the activity finishes so the audio does not carry on.
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // Playback pauses whenever the activity leaves the foreground.
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player's resources are released together with the activity.
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    /**
     * Registered in setUpVideo, this clears the keep-screen-on flag set there, so the display can
     * sleep after the last item.
     */
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Turns HTML into plain text. Whitelist.none drops every tag and keeps only the text. Turning
     * pretty printing off keeps the original spacing and line breaks. The cleaned output is
     * entity-escaped, so unescapeEntities turns, for example, "&amp;" back into "&". A null input
     * returns null.
     */
    public static String br2nl(String html) {
        if (html == null)
            return html;
        Document document = Jsoup.parse(html);
        document.outputSettings(new Document.OutputSettings().prettyPrint(false));//makes html() preserve linebreaks and spacing
        String prettyPrintedBodyFragment = Jsoup.clean(document.html(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false));
        return Parser.unescapeEntities(prettyPrintedBodyFragment, false);
    }


    /**
     * Only goBackButton uses this listener, so every click means going back, routed through
     * onBackPressed so the player is stopped first.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
