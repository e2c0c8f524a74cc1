/*
 * Fetches the featured feed as one JSON object and turns each entry of its "featured" array into
 * an Episode. The show name and path come from matching the entry's show_id against the "shows"
 * array in the same response. getFeatured queues the request on the shared Volley queue and
 * returns this instance's list at once, before it is filled. The response listener appends the
 * episodes to that list and then hands it to the callback, and the error listener hands over the
 * list as it stands. setOptionalProperty copies the fields that may be absent and depends on the
 * order in which it is called.
 */
package com.garleren.newswirefm.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garleren.newswirefm.controller.AppController;
import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedHandler {

    /**
     * Shared by every call on this instance, so a second getFeatured on the same handler appends a
     * second copy of the episodes.
     */
    ArrayList<Episode> featuredEpisodesArrayList = new ArrayList<>();

    /**
     * Picked once per instance in the range 0 to 999998 and sent as the v query value, so a new
     * handler is unlikely to get a response cached under an earlier URL, while repeated calls on
     * one handler reuse the same URL.
     */
    private int random = new Random().nextInt(999999);
    private String url = "https://media-portal.example/android/featured.json?v=" + random;

    public List<Episode> getFeatured(final EpisodeListAsyncResponse callBack) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Both arrays are required: if either is missing, the JSONException
                            // skips the whole loop and the callback still gets the list.
                            JSONArray jsonArray = jsonObject.getJSONArray("featured");
                            JSONArray showsArray = jsonObject.getJSONArray("shows");

                            for (int i=0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Episode episode = new Episode();

                                // These getString keys are required; a missing one ends the loop
                                // at this entry, keeping the episodes added before it and dropping
                                // this one and all later ones.
                                episode.setEpisodeId(object.getString("id"));
                                episode.setEpisodeName(object.getString("title"));
                                episode.setEpisodeKey(object.getString("videoKey"));
                                episode.setEpisodeImage(object.getString("image"));
                                episode.setEpisodeDescription(object.getString("description"));
                                String showNumber = object.getString("show_id");
                                episode.setEpisodeShowId(showNumber);
                        // compare episode show number to shows
                        for (int j=0; j < showsArray.length(); j++) {
                            JSONObject show = showsArray.getJSONObject(j);

                            // Show "2" also has to match on catId. For an entry with show_id "2"
                            // and catId "3", a show with catId "1" sets the name and path but the
                            // scan goes on, and the show with catId "3" sets them again and stops.
                            // If no catId matches, the last show "2" wins; any other show id stops
                            // at its first match.
                            if (show.getString("show_id").equals(showNumber)) {
                                episode.setEpisodeShowName(show.getString("title"));
                                episode.setEpisodeShowPath(show.getString("path"));
                                if (showNumber.equals("2")) { // one-world
                                    String catId = object.getString("catId");
                                    String showCatId = show.getString("catId");
                                    if (showCatId.equals(catId)) {
                                        episode.setEpisodeShowName(show.getString("title"));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // free must run before live, because the free case falls into the live
                        // case and sets the live flag from the free value; the live call then sets
                        // it from its own value.
                        setOptionalProperty(object, episode, "free");
                        setOptionalProperty(object, episode, "live");
                        // Keep these calls in the same order as the switch cases, so that each
                        // field ends up holding the value of its own key.
                        setOptionalProperty(object, episode, "longtitle");
                        setOptionalProperty(object, episode, "length");
                        setOptionalProperty(object, episode, "year");
                        setOptionalProperty(object, episode, "guest");
                        setOptionalProperty(object, episode, "aboutGuest");
                        setOptionalProperty(object, episode, "guest2");
                        setOptionalProperty(object, episode, "aboutGuest2");
                        setOptionalProperty(object, episode, "trailer");
                        setOptionalProperty(object, episode, "trailerKey");

                        featuredEpisodesArrayList.add(episode);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (null != callBack) {
                    callBack.processFinished(featuredEpisodesArrayList);
                }
            }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error, the list is empty unless an earlier call on
                        // this handler filled it.
                        if (null != callBack) {
                            callBack.processFinished(featuredEpisodesArrayList);
                        }
                    }
                });

        AppController.getInstance().addToRequestQueue(request);

        return featuredEpisodesArrayList;
    }

    /**
     * A missing key reads as "" through optString, so the setters get an empty string rather than
     * leaving the field alone. A property name that matches no case changes nothing.
     */
    static void setOptionalProperty(JSONObject object, Episode episode, String property) {
        if (property.equals("live") || property.equals("free")) {
            String value = object.optString(property);
            switch (property) {
                case "free":
                    // Only the exact text "1" makes an episode free; "0", "true", "" or a JSON
                    // null (read as "null") all give false.
                    if (value.equals("1")) {
                        episode.setEpisodeFree(true);
                    } else {
                        episode.setEpisodeFree(false);
                    }
                    // falls through to the live check
                case "live":
                    // A 0 in the feed means the show is not live
                    if (value.equals("0")) {
                        episode.setEpisodeLive(false);
                    } else {
                        // Anything but "0" counts as live, including the empty string from a
                        // missing key.
                        episode.setEpisodeLive(true);
                    }
                    break;
            }
        } else {
            String value = object.optString(property);
            if (value != null) {
                // cases fall through, so later properties are overwritten by their own calls
                switch (property) {
                    case "longtitle":
                        episode.setEpisodeTalk(value);
                    case "length":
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
                    case "trailer":
                        episode.setEpisodeTrailer(value);
                    case "trailerKey":
                        episode.setEpisodeTrailerKey(value);
                        break;
                }
            }
        }
    }
}
