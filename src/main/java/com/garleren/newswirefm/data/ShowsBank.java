/*
 * Downloads the show catalogue as a JSON array and builds one Show from each object. Required
 * fields are read with strict getters and the rest with optString. getShows queues the request on
 * the shared Volley queue and returns this instance's list at once. The response listener appends
 * to that list and then calls back; the error listener calls back with the list as it stands. A
 * malformed show is skipped, and the others still load.
 */
package com.garleren.newswirefm.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garleren.newswirefm.controller.AppController;
import com.garleren.newswirefm.model.Show;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowsBank {
    /**
     * Reused across calls, so each getShows on the same instance appends another copy of the
     * catalogue.
     */
    ArrayList<Show> showArrayList = new ArrayList<>();

    /**
     * Fixed once per instance in the range 0 to 999998 and sent as the v query value, so a new
     * ShowsBank usually requests a URL that earlier instances did not use.
     */
    private int random = new Random().nextInt(999999);
    private String url = "https://media-portal.example/android/shows.json?v=" + random;

    public List<Show> getShows(final ShowListAsyncResponse callBack) {

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The try is per item, so a JSONException from any required key drops
                            // only this show.
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Show show = new Show();
                                show.setCategory(object.getString("category"));
                                show.setId(object.getString("id"));
                                show.setPath(object.getString("path"));
                                show.setTitle(object.getString("title"));
                                show.setDescription(object.getString("description"));
                                show.setEpisodes(object.getString("episodes"));
                                show.setStudio(object.getString("studio"));
                                // getBoolean accepts a JSON boolean or the text "true" or "false"
                                // in any case; a value such as 1 throws and the show is skipped.
                                show.setLive(object.getBoolean("live"));

                                // optional properties
                                String hostedby = object.optString("hostedby");
                                // A missing key reads as "" through optString, so each of these
                                // setters still runs and gets an empty string.
                                if (hostedby != null) {
                                    show.setHostedby(hostedby);
                                }
                                String music = object.optString("music");
                                if (music != null) {
                                    show.setMusic(music);
                                }
                                String year = object.optString("year");
                                if (year != null) {
                                    show.setYear(year);
                                }
                                String location = object.optString("location");
                                if (location != null) {
                                    show.setLocation(location);
                                }
                                String trailerKey = object.optString("trailerKey");
                                if (trailerKey != null) {
                                    show.setTrailerKey(trailerKey);
                                }
                                String ow_catId = object.optString("catId");
                                if (ow_catId != null) {
                                    // catId goes to setShowCategory and is kept apart from the
                                    // "category" text passed to setCategory above.
                                    show.setShowCategory(ow_catId);
                                }

                                showArrayList.add(show);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != callBack) {
                            callBack.processFinished(showArrayList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error, the callback gets whatever earlier calls on this instance
                        // added, which is usually nothing.
                        if (null != callBack) {
                            callBack.processFinished(showArrayList);
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(request);

        return showArrayList;
    }
}
