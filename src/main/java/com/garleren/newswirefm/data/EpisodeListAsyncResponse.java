package com.garleren.newswirefm.data;

import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;

/**
 * Receives the shared episode list once the featured or episodes response is parsed.
 */
public interface EpisodeListAsyncResponse {
    void processFinished(ArrayList<Episode> episodeArrayList);
}
