// Stand-in for JW Player's playlist-complete event; it carries nothing.
package com.longtailvideo.jwplayer.events;

public class PlaylistCompleteEvent {
}
