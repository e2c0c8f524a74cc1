/*
 * Binds a list of Show objects into show_card rows. Each row shows the title, an episode-count
 * label and a PNG image built from the show path. Tapping a row opens SingleShowActivity with the
 * tapped Show serialized under the key "show". The constructor's list is shared by binding,
 * counting and the holders' click handler.
 */
package com.garleren.newswirefm.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.R;
import com.garleren.newswirefm.SingleShowActivity;
import com.garleren.newswirefm.model.Show;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Read both in onBindViewHolder and in each holder's onClick, so both see the same entries.
     */
    private List<Show> showsList;

    public RecyclerViewAdapter(Context context, List<Show> showsList) {
        this.context = context;
        this.showsList = showsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_card,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Show show = showsList.get(i);
        viewHolder.showName.setText(show.getTitle());
        // String concatenation builds the label. A getEpisodes value of 12 shows as "12 Episodes".
        viewHolder.episodes.setText(show.getEpisodes() + " Episodes");
        // For example, a path of "news" gives ".../images/shows/news.png". Picasso loads it
        // asynchronously into the row's image.
        String imageUrl = "https://media.example/iosapp/images/shows/"+ show.getPath() +".png";
        Picasso.get().load(imageUrl).into(viewHolder.showImage);
    }

    @Override
    public int getItemCount() {
        return showsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView showName;
        public TextView episodes;
        public ImageView showImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            showName = itemView.findViewById(R.id.showName);
            episodes = itemView.findViewById(R.id.episodes);
            showImage = itemView.findViewById(R.id.showImage);
        }

        @Override
        public void onClick(View view) {
            // Looked up when the click happens, so it reflects the row the recycled holder
            // currently shows.
            int position = getAdapterPosition();
            Show show = showsList.get(position);
            Intent showIntent = new Intent(context, SingleShowActivity.class);
            Bundle bundle = new Bundle();
            // The Show travels whole as a Serializable extra under the key "show".
            bundle.putSerializable("show",show);
            showIntent.putExtras(bundle);
            context.startActivity(showIntent);

        }
    }
}
