/*
 * A plain bean for one show of the shows feed. Its getters supply the show screen's labels and,
 * through EpisodesHandler, both the query for that show's episodes and the show id, name and path
 * copied into each Episode.
 */
package com.garleren.newswirefm.model;

import java.io.Serializable;

/**
 * One show of the shows feed. It travels to SingleShowActivity as the "show" extra.
 */
public class Show implements Serializable {
    private String category;
    /**
     * Episode requests pair it with showCategory, sent as the catId query parameter, so shows that
     * share an id still get different episode lists.
     */
    private String id;
    private String path;
    /**
     * EpisodesHandler copies it into each episode as the show name, and the tests pick shows by
     * it.
     */
    private String title;
    private String description;
    /**
     * The episode count is kept as text; the catalogue test expects the shows list to show it as
     * "2 Episodes".
     */
    private String episodes;
    private String studio;
    /**
     * A Boolean object, so it is null until set.
     */
    private Boolean live;
    private String hostedby;
    private String music;
    private String year;
    private String location;
    private String trailerKey;
    /**
     * EpisodesHandler sends it URL-encoded as catId.
     */
    private String showCategory;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public Boolean getLive() {
        return live;
    }

    public void setLive(Boolean live) {
        this.live = live;
    }

    public String getHostedby() {
        return hostedby;
    }

    public void setHostedby(String hostedby) {
        this.hostedby = hostedby;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTrailerKey() {
        return trailerKey;
    }

    public void setTrailerKey(String trailerKey) {
        this.trailerKey = trailerKey;
    }

    public String getShowCategory() {
        return showCategory;
    }

    public void setShowCategory(String showCategory) {
        this.showCategory = showCategory;
    }
}
