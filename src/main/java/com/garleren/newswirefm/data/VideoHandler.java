/*
 * Fetches a player configuration from a URL the caller supplies and reads the "playlist" array in
 * it. For each playlist entry it builds a map from source label to file, holding only the sources
 * whose type begins with "video". getVideoData queues the request and returns the shared list at
 * once. The response listener appends one map per entry, in playlist order, and then calls back;
 * the error listener calls back with the list unchanged.
 */
package com.garleren.newswirefm.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garleren.newswirefm.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoHandler {

    /**
     * Kept across calls, so a second getVideoData on the same instance appends after the first
     * result.
     */
    ArrayList<Map<String, String>> playlistSources = new ArrayList<>();

    public ArrayList<Map<String, String>> getVideoData(String url, final VideoAsyncResponse callBack) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONArray jsonArray;

                            jsonArray = jsonObject.getJSONArray("playlist");

                            // A single JSONException, such as from a missing "sources" or "label",
                            // stops parsing for all remaining entries and keeps the maps already
                            // added.
                            for (int i=0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                JSONArray sourcesArray = obj.getJSONArray("sources");

                                Map<String, String> sources = new HashMap<>();

                                for (int j=0; j<sourcesArray.length(); j++) {

                                    JSONObject source = sourcesArray.getJSONObject(j);

                                    // only add video sources to the hashmap, keyed by label
                                    if (source.getString("type").startsWith("video")) {
                                        // Keys are labels, so two video sources with the same
                                        // label keep only the later file. An entry with no video
                                        // source still adds an empty map, which keeps list
                                        // positions in line with the playlist.
                                        sources.put(source.getString("label"), source.getString("file"));
                                    }
                                }
                                playlistSources.add(sources);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (null != callBack) {
                            callBack.processFinished(playlistSources);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (null != callBack) {
                            callBack.processFinished(playlistSources);
                        }
                    }
                });

        AppController.getInstance().addToRequestQueue(request);

        return playlistSources;
    }
}
