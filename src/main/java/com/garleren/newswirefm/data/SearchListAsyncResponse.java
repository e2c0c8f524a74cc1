/*
 * Callback through which SearchHandler hands back its episode list after the request ends.
 */
package com.garleren.newswirefm.data;

import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;

public interface SearchListAsyncResponse {
    void processFinished(ArrayList<Episode> episodeArrayList);
}
