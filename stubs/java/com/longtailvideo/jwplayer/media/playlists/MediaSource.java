// Stand-in for JW Player's media source: one file of a playlist entry with its label.
package com.longtailvideo.jwplayer.media.playlists;

public class MediaSource {
    private final String file;
    private final String label;

    /**
     * The stand-in keeps the file and its label only; the app passes null for the last two.
     */
    public MediaSource(String file, String label, boolean isDefault, Object type, Object headers) {
        this.file = file;
        this.label = label;
    }

    public String getFile() {
        return file;
    }

    public String getLabel() {
        return label;
    }
}
