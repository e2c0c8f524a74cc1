/*
 * Shows a search box whose every text change starts a new search through SearchHandler. When
 * results come back, the results list under the box is rebuilt. The episodes shown are copied from
 * episodesList, the value getResults returned, not from the list passed to the callback.
 */
package com.garleren.newswirefm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.EpisodesRecyclerViewAdapter;
import com.garleren.newswirefm.data.SearchHandler;
import com.garleren.newswirefm.data.SearchListAsyncResponse;
import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    private SearchView searchView;
    private List<Episode> episodesList;
    private RecyclerView searchResultsRecyclerView;
    private ArrayList<Episode> searchEpisodesList;
    private EpisodesRecyclerViewAdapter searchRecyclerViewAdapter;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_search, container, false);

        searchView = view.findViewById(R.id.searchView);
        // Focused at creation so typing goes straight into the search box.
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; searching
                // already happens while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on each keystroke: typing "abc" starts three searches, and each one that
                // finishes repopulates the list from whatever episodesList holds at that moment.
                episodesList = new SearchHandler().getResults(newText, new SearchListAsyncResponse() {
                    @Override
                    public void processFinished(ArrayList<Episode> episodes) {
                        populateResults(view);
                    }
                });
                return true;
            }
        });

        return view;
    }

    /**
     * Sets up the recycler and a fresh adapter on every call, so each finished search replaces the
     * whole list rather than adding to it.
     */
    private void populateResults(View view) {
        searchResultsRecyclerView = view.findViewById(R.id.searchResultsRecyclerView);
        searchResultsRecyclerView.setHasFixedSize(true);
        searchResultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchEpisodesList = new ArrayList<>();
        for (Episode e : episodesList) {
            searchEpisodesList.add(e);
        }

        searchRecyclerViewAdapter = new EpisodesRecyclerViewAdapter(getContext(), searchEpisodesList);
        searchResultsRecyclerView.setAdapter(searchRecyclerViewAdapter);

    }
}
