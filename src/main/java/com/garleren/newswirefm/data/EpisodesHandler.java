package com.garleren.newswirefm.data;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garleren.newswirefm.controller.AppController;
import com.garleren.newswirefm.model.Episode;
import com.garleren.newswirefm.model.Show;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one show's episodes. The items carry the featured feed's field names; show id, name and
 * path come from the Show itself.
 */
public class EpisodesHandler {
    ArrayList<Episode> episodeArrayList = new ArrayList<>();

    /**
     * A new handler asks a new URL, so the response is not served from Volley's URL-keyed cache.
     */
    private int random = new Random().nextInt(999999);

    public List<Episode> getEpisodes(final Show show, final EpisodeListAsyncResponse callBack) {
        // One World shows share id "2" and differ by catId.
        String url = "https://media-portal.example/android/episodes.json?id=" + Uri.encode(show.getId())
                + "&catId=" + Uri.encode(show.getShowCategory()) + "&v=" + random;

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The try is per item, so an episode missing a required field is
                            // skipped and the rest still load.
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Episode episode = new Episode();
                                episode.setEpisodeId(object.getString("id"));
                                episode.setEpisodeName(object.getString("title"));
                                episode.setEpisodeKey(object.getString("videoKey"));
                                episode.setEpisodeImage(object.getString("image"));
                                episode.setEpisodeDescription(object.getString("description"));
                                episode.setEpisodeShowId(show.getId());
                                episode.setEpisodeShowName(show.getTitle());
                                episode.setEpisodeShowPath(show.getPath());
                                // Same order as the featured feed: "free" before "live".
                                for (String property : new String[] {"free", "live", "longtitle",
                                        "length", "year", "guest", "aboutGuest", "guest2",
                                        "aboutGuest2", "trailer", "trailerKey"}) {
                                    FeaturedHandler.setOptionalProperty(object, episode, property);
                                }

                                episodeArrayList.add(episode);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != callBack) {
                            callBack.processFinished(episodeArrayList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (null != callBack) {
                            callBack.processFinished(episodeArrayList);
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(request);

        return episodeArrayList;
    }
}
