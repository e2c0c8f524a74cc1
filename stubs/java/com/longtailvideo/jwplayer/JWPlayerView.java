// Stand-in for the JW Player view (no registry here serves it). No video is rendered: the view
// keeps the configuration it was handed, its listeners and its fullscreen, stopped, paused and
// destroyed state.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.view.View;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends View {

    public interface OnPlaylistCompleteListener {
        void onPlaylistComplete(PlaylistCompleteEvent event);
    }

    private final PlayerConfig config;
    private final List<OnPlaylistCompleteListener> playlistCompleteListeners = new ArrayList<>();
    private boolean fullscreen;
    private boolean stopped;
    private boolean paused;
    private boolean destroyed;

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        this.config = config;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void addOnPlaylistCompleteListener(OnPlaylistCompleteListener listener) {
        playlistCompleteListeners.add(listener);
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        this.fullscreen = fullscreen;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Releases the player: its listeners are dropped. */
    public void onDestroy() {
        playlistCompleteListeners.clear();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
