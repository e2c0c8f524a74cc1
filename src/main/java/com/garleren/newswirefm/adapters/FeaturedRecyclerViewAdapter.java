/*
 * Binds a list of Episode objects into featured_card rows. Each row shows the show name, the
 * episode name, a duration with an optional free-access suffix, and a slider image loaded by
 * Picasso. The suffix appears only when the episode is free, no trial is active and nobody is
 * logged in, with both flags read from the "NFM" preferences. Tapping a row sends the serialized
 * Episode to EpisodeActivity, the same way the episodes adapter does.
 */
package com.garleren.newswirefm.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.EpisodeActivity;
import com.garleren.newswirefm.R;
import com.garleren.newswirefm.model.Episode;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedRecyclerViewAdapter extends RecyclerView.Adapter<FeaturedRecyclerViewAdapter.ViewHolder>{
    private Context context;
    private List<Episode> episodesList;

    public FeaturedRecyclerViewAdapter(Context context, List<Episode> episodesList) {
        this.context = context;
        this.episodesList = episodesList;
    }

    @Override
    public FeaturedRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_card,parent,false);
        FeaturedRecyclerViewAdapter.ViewHolder viewHolder = new FeaturedRecyclerViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FeaturedRecyclerViewAdapter.ViewHolder holder, int position) {
        Episode episode = episodesList.get(position);
        holder.showName.setText(episode.getEpisodeShowName());
        holder.episodeName.setText(episode.getEpisodeName());
        // Tags the row's root view with its holder, so code that has only the view can get the
        // holder back.
        holder.parent.setTag(holder);
        String duration = episode.getEpisodeDuration();
        SharedPreferences nfmPrefs = context.getSharedPreferences("NFM", Context.MODE_PRIVATE);
        // Both flags default to false when the key is absent, which lets the free suffix appear.
        Boolean userLoggedIn = nfmPrefs.getBoolean("isUserLoggedIn",false);
        Boolean trialActive = nfmPrefs.getBoolean("isTrialActive",false);
        Boolean free = episode.getEpisodeFree();

        // For example, "30:00" for a free episode with no trial and no login becomes "30:00 | FREE
        // ACCESS". If either flag is true it stays "30:00". There is no "Coming Soon" substitution
        // here.
        if(free && !trialActive && !userLoggedIn){
            duration += " | FREE ACCESS";
        }
        holder.duration.setText(duration);
        // The show path is always used with the slider folder. There is no special case for show
        // "2".
        String imageUrl = "https://media.example/iosapp/images/"+ episode.getEpisodeShowPath() + "/slider/" + episode.getEpisodeImage() + ".jpg";
        Picasso.get().load(imageUrl).into(holder.showImage);
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView showName;
        public TextView episodeName;
        public TextView duration;
        public ImageView showImage;
        /**
         * The media container and progress bar are looked up and kept on the holder. bind never
         * sets them.
         */
        public FrameLayout mediaContainer;
        public ProgressBar progressBar;
        /**
         * The row's root view, which bind tags with this holder.
         */
        View parent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            showName = itemView.findViewById(R.id.showName);
            episodeName = itemView.findViewById(R.id.episodeName);
            duration = itemView.findViewById(R.id.duration);
            showImage = itemView.findViewById(R.id.showImage);
            mediaContainer = itemView.findViewById(R.id.media_container);
            progressBar = itemView.findViewById(R.id.progressBar);
            parent = itemView;
        }

        @Override
        public void onClick(View view) {
            // The position is resolved at click time, so the Episode sent matches the row the
            // holder currently shows.
            int position = getAdapterPosition();
            Episode episode = episodesList.get(position);
            Intent episodeIntent = new Intent(context, EpisodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("episode",episode);
            episodeIntent.putExtras(bundle);
            context.startActivity(episodeIntent);
        }

    }
}
