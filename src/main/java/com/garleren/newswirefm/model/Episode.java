/*
 * A plain bean for one episode. EpisodesHandler fills it from one item of a show's episode feed
 * plus the Show it belongs to, and the lists and the episode screen read it back through the
 * getters. Every field is text or a Boolean, so the whole object can be serialized into an Intent.
 */
package com.garleren.newswirefm.model;

import java.io.Serializable;

/**
 * One episode of a show. It travels to EpisodeActivity as the "episode" extra.
 */
public class Episode implements Serializable {
    /**
     * EpisodesHandler reads it from the item's "id" field.
     */
    private String episodeId;
    private String episodeName;
    /**
     * EpisodesHandler takes it from the item's "videoKey" field, which is required: an item
     * without it is skipped.
     */
    private String episodeKey;
    private String episodeImage;
    private String episodeDescription;
    /**
     * EpisodesHandler fills the three show fields from the Show, not from the episode item.
     */
    private String episodeShowId;
    private String episodeShowName;
    private String episodeShowPath;
    /**
     * EpisodesHandler sets none of the fields from episodeFree to episodeTrailerKey itself; it
     * hands each feed key, from "free" to "trailerKey", to FeaturedHandler.setOptionalProperty.
     * The two flags are Boolean objects, so they stay null until set, and unboxing a null one
     * throws NullPointerException.
     */
    private Boolean episodeFree;
    private Boolean episodeLive;
    /**
     * The catalogue test checks that this text is shown in the cards' episodeTalk view.
     */
    private String episodeTalk;
    private String episodeDuration;
    private String episodeYear;
    private String guest;
    private String aboutGuest;
    private String guest2;
    private String aboutGuest2;
    private String episodeTrailer;
    private String episodeTrailerKey;

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getEpisodeKey() {
        return episodeKey;
    }

    public void setEpisodeKey(String episodeKey) {
        this.episodeKey = episodeKey;
    }

    public String getEpisodeImage() {
        return episodeImage;
    }

    public void setEpisodeImage(String episodeImage) {
        this.episodeImage = episodeImage;
    }

    public String getEpisodeDescription() {
        return episodeDescription;
    }

    public void setEpisodeDescription(String episodeDescription) {
        this.episodeDescription = episodeDescription;
    }

    public String getEpisodeShowId() {
        return episodeShowId;
    }

    public void setEpisodeShowId(String episodeShowId) {
        this.episodeShowId = episodeShowId;
    }

    public String getEpisodeShowName() {
        return episodeShowName;
    }

    public void setEpisodeShowName(String episodeShowName) {
        this.episodeShowName = episodeShowName;
    }

    public String getEpisodeShowPath() {
        return episodeShowPath;
    }

    public void setEpisodeShowPath(String episodeShowPath) {
        this.episodeShowPath = episodeShowPath;
    }

    public Boolean getEpisodeFree() {
        return episodeFree;
    }

    public void setEpisodeFree(Boolean episodeFree) {
        this.episodeFree = episodeFree;
    }

    public Boolean getEpisodeLive() {
        return episodeLive;
    }

    public void setEpisodeLive(Boolean episodeLive) {
        this.episodeLive = episodeLive;
    }

    public String getEpisodeTalk() {
        return episodeTalk;
    }

    public void setEpisodeTalk(String episodeTalk) {
        this.episodeTalk = episodeTalk;
    }

    public String getEpisodeDuration() {
        return episodeDuration;
    }

    public void setEpisodeDuration(String episodeDuration) {
        this.episodeDuration = episodeDuration;
    }

    public String getEpisodeYear() {
        return episodeYear;
    }

    public void setEpisodeYear(String episodeYear) {
        this.episodeYear = episodeYear;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getAboutGuest() {
        return aboutGuest;
    }

    public void setAboutGuest(String aboutGuest) {
        this.aboutGuest = aboutGuest;
    }

    public String getGuest2() {
        return guest2;
    }

    public void setGuest2(String guest2) {
        this.guest2 = guest2;
    }

    public String getAboutGuest2() {
        return aboutGuest2;
    }

    public void setAboutGuest2(String aboutGuest2) {
        this.aboutGuest2 = aboutGuest2;
    }

    public void setEpisodeTrailer(String episodeTrailer) {
        this.episodeTrailer = episodeTrailer;
    }

    public String getEpisodeTrailerKey() {
        return episodeTrailerKey;
    }

    public void setEpisodeTrailerKey(String episodeTrailerKey) {
        this.episodeTrailerKey = episodeTrailerKey;
    }
}
