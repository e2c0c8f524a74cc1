/*
 * Callback through which VideoHandler hands back one label-to-file map per playlist entry.
 */
package com.garleren.newswirefm.data;

import java.util.ArrayList;
import java.util.Map;

public interface VideoAsyncResponse {
    void processFinished(ArrayList<Map<String, String>> sources);
}
