// Stand-in for JW Player's playlist item: the media sources of one entry.
package com.longtailvideo.jwplayer.media.playlists;

import java.util.List;

/**
 * Holds sources alone; JW Player's item also holds a title.
 */
public class PlaylistItem {
    private final List<MediaSource> sources;

    private PlaylistItem(List<MediaSource> sources) {
        this.sources = sources;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public static class Builder {
        private List<MediaSource> sources;

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(sources);
        }
    }
}
