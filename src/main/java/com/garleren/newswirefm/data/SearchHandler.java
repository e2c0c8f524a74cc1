/*
 * Runs a text search and turns each object of the returned JSON array into an Episode. getResults
 * builds the URL from the escaped query, queues the request on the shared Volley queue and returns
 * this instance's list at once. The response listener appends to that list and then passes it to
 * the callback; the error listener passes the list as it stands. Each array item is parsed in its
 * own try block, so a malformed item is skipped and the rest still load. For show "2" the show
 * name comes from a category number, and the description falls back from a long text to a short
 * one.
 */
package com.garleren.newswirefm.data;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garleren.newswirefm.controller.AppController;
import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHandler {

    /**
     * Shared across calls on this instance, so a second search on the same handler appends its
     * results after those of the first.
     */
    ArrayList<Episode> episodeArrayList = new ArrayList<>();

    private String url;

    public List<Episode> getResults(String thisQuery, final SearchListAsyncResponse callBack) {

        // Uri.encode percent-escapes the query so that it stays within one path segment: "a b/c"
        // becomes "a%20b%2Fc".
        url = "https://media-portal.example/ios/search/" + Uri.encode(thisQuery);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        for (int i=0; i < jsonArray.length(); i++) {
                            // The try sits inside the loop, so a JSONException drops only the
                            // current item.
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Episode episode = new Episode();
                                // These keys are required; if one is missing, the item is skipped.
                                episode.setEpisodeId(object.getString("guestId"));
                                episode.setEpisodeName(object.getString("displayName"));
                                episode.setEpisodeKey(object.getString("tvKey"));
                                episode.setEpisodeImage(object.getString("imageFile"));
                                episode.setEpisodeShowId(object.getString("showId"));
                                episode.setEpisodeShowName(object.getString("showName"));
                                episode.setEpisodeShowPath(object.getString("showPath"));
                                // For show "2", the ow_cat number picks the name: "4" gives "One
                                // World Earth". A missing ow_cat reads as "" and, like any value
                                // outside 1 to 9, leaves the showName from the feed.
                                if (object.getString("showId").equals("2")) {
                                    String ow_catId = object.optString("ow_cat");
                                    switch (ow_catId) {
                                        case "1":
                                            episode.setEpisodeShowName("One World Pop Culture");
                                            break;
                                        case "2":
                                            episode.setEpisodeShowName("One World Business");
                                            break;
                                        case "3":
                                            episode.setEpisodeShowName("One World Science");
                                            break;
                                        case "4":
                                            episode.setEpisodeShowName("One World Earth");
                                            break;
                                        case "5":
                                            episode.setEpisodeShowName("One World Women");
                                            break;
                                        case "6":
                                            episode.setEpisodeShowName("One World Lifestyle");
                                            break;
                                        case "7":
                                            episode.setEpisodeShowName("One World Activists");
                                            break;
                                        case "8":
                                            episode.setEpisodeShowName("One World Tech");
                                            break;
                                        case "9":
                                            episode.setEpisodeShowName("One World Medicine");
                                            break;
                                    }
                                }
                                // A missing key gives null here and a JSON null the text "null";
                                // both fall back to the required "blurb".
                                String longblurb = object.optString("longblurb", null);
                                if (longblurb != null && !longblurb.equals("null")) {
                                    episode.setEpisodeDescription(longblurb);
                                } else {
                                    episode.setEpisodeDescription(object.getString("blurb"));
                                }
                                // Only the text "1" sets live or free; any other value, such as
                                // "0" or "true", gives false, and a missing key throws and skips
                                // the item.
                                if (object.getString("live").equals("1")) {
                                    episode.setEpisodeLive(true);
                                } else {
                                    episode.setEpisodeLive(false);
                                }
                                if (object.getString("free").equals("1")) {
                                    episode.setEpisodeFree(true);
                                } else {
                                    episode.setEpisodeFree(false);
                                }
                                // Keep this order the same as the case order in
                                // setOptionalProperty. Each case falls through and writes its
                                // value into every later field, and only a later call puts the
                                // right value back.
                                setOptionalProperty(object, episode, "talkTitle");
                                setOptionalProperty(object, episode, "duration");
                                setOptionalProperty(object, episode, "year");
                                setOptionalProperty(object, episode, "guest");
                                setOptionalProperty(object, episode, "aboutGuest");
                                setOptionalProperty(object, episode, "guest2");
                                setOptionalProperty(object, episode, "aboutGuest2");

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
                        // On error, the callback still runs, with nothing added by this call.
                        if (null != callBack) {
                            callBack.processFinished(episodeArrayList);
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(request);

        return episodeArrayList;
    }

    /**
     * A missing key reads as "" through optString, so the field is cleared rather than left alone,
     * and a name that matches no case changes nothing. Example: a call with "guest2" alone writes
     * its value to both guest2 and aboutGuest2.
     */
    private void setOptionalProperty(JSONObject object, Episode episode, String property) {
        String value = object.optString(property);
        if (value != null) {
            switch (property) {
                case "talkTitle":
                    episode.setEpisodeTalk(value);
                case "duration":
                    episode.setEpisodeDuration(value);
                case "year":
                    episode.setEpisodeYear(value);
                case "guest":
                    episode.setGuest(value);
                case "aboutGuest":
                    episode.setAboutGuest(value);
                case "guest2":
                    episode.setGuest2(value);
                case "aboutGuest2":
                    episode.setAboutGuest2(value);
                    break;
            }
        }
    }
}
