/*
 * Callback through which ShowsBank hands back its parsed show list after the request ends.
 */
package com.garleren.newswirefm.data;

import com.garleren.newswirefm.model.Show;

import java.util.ArrayList;

public interface ShowListAsyncResponse {
    void processFinished(ArrayList<Show> showArrayList);
}
