/*
 * Builds the featured tab. onCreateView inflates the layout and asks FeaturedHandler for the
 * featured episodes, and when the handler reports completion, populateFeatured connects the list
 * to an adapter over featuredList.
 */
package com.garleren.newswirefm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.FeaturedRecyclerViewAdapter;
import com.garleren.newswirefm.data.EpisodeListAsyncResponse;
import com.garleren.newswirefm.data.FeaturedHandler;
import com.garleren.newswirefm.model.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs' first screen: the featured episodes.
 */
public class FeaturedFragment extends Fragment {

    private List<Episode> featuredList;
    private RecyclerView featuredRecyclerView;

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_featured, container, false);

        // featuredList keeps the list object that getFeatured returns, and populateFeatured reads
        // it instead of the callback's argument, so the rows depend on the returned list being the
        // one the handler fills.
        featuredList = new FeaturedHandler().getFeatured(new EpisodeListAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Episode> episodes) {
                populateFeatured(view);
            }
        });

        return view;
    }

    /**
     * Runs only once the handler has answered, so the RecyclerView is looked up in the inflated
     * view at that point.
     */
    private void populateFeatured(View view) {
        featuredRecyclerView = view.findViewById(R.id.featuredRecyclerView);
        featuredRecyclerView.setHasFixedSize(true);
        featuredRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        featuredRecyclerView.setAdapter(new FeaturedRecyclerViewAdapter(getContext(), featuredList));
    }
}
