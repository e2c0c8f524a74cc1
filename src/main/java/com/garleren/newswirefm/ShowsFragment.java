/*
 * Fragment form of the shows list: it inflates the same activity_shows layout that ShowsActivity
 * uses and asks ShowsBank for the shows. The recycler is filled once the fetch reports back, and
 * there is no toolbar menu as in the activity.
 */
package com.garleren.newswirefm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.RecyclerViewAdapter;
import com.garleren.newswirefm.data.ShowListAsyncResponse;
import com.garleren.newswirefm.data.ShowsBank;
import com.garleren.newswirefm.model.Show;

import java.util.ArrayList;
import java.util.List;

public class ShowsFragment extends Fragment {

    private List<Show> showsList;
    private RecyclerView showsRecyclerView;
    private ArrayList<Show> showsArrayList;
    private RecyclerViewAdapter recyclerViewAdapter;

    public ShowsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shows, container, false);

        showsList = new ShowsBank().getShows(new ShowListAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Show> shows) {
                // The inflated view is passed along because the recycler is looked up inside it,
                // not in the host activity.
                populateShows(view);
            }
        });

        return view;
    }

    private void populateShows(View view) {
        showsRecyclerView = view.findViewById(R.id.showsRecyclerView);
        showsRecyclerView.setHasFixedSize(true);
        showsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built from showsList, the value getShows returned, not from the list handed to the
        // callback; a new adapter replaces any earlier one.
        showsArrayList = new ArrayList<>();
        for (Show s : showsList) {
            showsArrayList.add(s);
        }

        recyclerViewAdapter = new RecyclerViewAdapter(getContext(), showsArrayList);
        showsRecyclerView.setAdapter(recyclerViewAdapter);
    }
}
