/*
 * Binds a list of Episode objects into episode_card rows. Each row shows a title, a talk line
 * shown only for show id "39", and a duration label that depends on the live, free and
 * subscription states. It also shows a headshot image that Picasso loads from a URL built from the
 * show path and image name. Tapping a row sends the serialized Episode to EpisodeActivity. The
 * list passed to the constructor is kept as given and is shared by binding, counting and click
 * handling.
 */
package com.garleren.newswirefm.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.EpisodeActivity;
import com.garleren.newswirefm.R;
import com.garleren.newswirefm.model.Episode;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EpisodesRecyclerViewAdapter extends RecyclerView.Adapter<EpisodesRecyclerViewAdapter.ViewHolder>{
    private Context context;
    /**
     * The holder's click handler indexes this list by adapter position.
     */
    private List<Episode> episodesList;

    public EpisodesRecyclerViewAdapter(Context context, List<Episode> episodesList) {
        this.context = context;
        this.episodesList = episodesList;
    }

    @Override
    public EpisodesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_card,parent,false);
        EpisodesRecyclerViewAdapter.ViewHolder viewHolder = new EpisodesRecyclerViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EpisodesRecyclerViewAdapter.ViewHolder holder, int position) {
        Episode episode = episodesList.get(position);
        holder.episodeTitle.setText(episode.getEpisodeName());
        String showID = episode.getEpisodeShowId();
        // getEpisodeShowId must not return null, since equals is called on it.
        if(showID.equals("39")){
            holder.episodeTalk.setText(episode.getEpisodeTalk());
            holder.episodeTalk.setVisibility(View.VISIBLE);
        } else {
            // Hiding the view here stops a recycled holder from still showing talk text from an
            // earlier "39" row.
            holder.episodeTalk.setVisibility(View.GONE);
        }
        String duration = episode.getEpisodeDuration();
        // getEpisodeLive and getEpisodeFree must not return null, because the conditions below
        // unbox them.
        Boolean live = episode.getEpisodeLive();
        Boolean free = episode.getEpisodeFree();
        // Preferences are read on every bind, so a change to isUserSubscribed shows up on the next
        // bind. A missing key counts as not subscribed.
        SharedPreferences nfmPrefs = context.getSharedPreferences("NFM", Context.MODE_PRIVATE);
        Boolean subscribed = nfmPrefs.getBoolean("isUserSubscribed",false);
        // An episode that is not live replaces its duration, and the free suffix can still be
        // added after it. For example, "45:00" with live false, free true and not subscribed
        // becomes "Coming Soon | FREE ACCESS". With live true and subscribed it stays "45:00".
        if(!live){
            duration = "Coming Soon";
        }
        // The non-short-circuit & on the unboxed values gives the same result as && here.
        if(free & !subscribed){
            duration += " | FREE ACCESS";
        }
        holder.episodeDuration.setText(duration);
        String episodeImage;
        // Show "2" uses the fixed one-world folder. Every other show uses its own path.
        if(episode.getEpisodeShowId().equals("2")) {
            episodeImage = "https://media.example/iosapp/images/one-world/headshot/" + episode.getEpisodeImage() + ".jpg";
        } else {
            episodeImage = "https://media.example/iosapp/images/"+ episode.getEpisodeShowPath() + "/headshot/" + episode.getEpisodeImage() + ".jpg";
        }
        // Picasso loads the image asynchronously into the holder's thumbnail.
        Picasso.get().load(episodeImage).into(holder.episodeThumbnail);
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView episodeTitle;
        public TextView episodeTalk;
        public TextView episodeDuration;
        public ImageView episodeThumbnail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each holder handles clicks on its whole row.
            itemView.setOnClickListener(this);
            episodeTitle = itemView.findViewById(R.id.episodeTitle);
            episodeTalk = itemView.findViewById(R.id.episodeTalk);
            episodeDuration = itemView.findViewById(R.id.episodeDuration);
            episodeThumbnail = itemView.findViewById(R.id.episodeThumbnail);
        }

        @Override
        public void onClick(View view) {
            // The position is looked up at click time, so it matches the row the holder currently
            // shows.
            int position = getAdapterPosition();
            Episode episode = episodesList.get(position);
            Intent episodeIntent = new Intent(context, EpisodeActivity.class);
            Bundle bundle = new Bundle();
            // Episode is passed whole as a Serializable under the key "episode".
            bundle.putSerializable("episode",episode);
            episodeIntent.putExtras(bundle);
            context.startActivity(episodeIntent);
        }
    }
}
