/*
 * Renders a JSONArray of FAQ entries into faq_card rows. Each entry is itself a JSON array whose
 * first string is the question and second string is the answer. A JSONException while reading is
 * printed, and that row is left unbound.
 */
package com.garleren.newswirefm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FaqRecyclerViewAdapter extends RecyclerView.Adapter<FaqRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private JSONArray faqs;

    public FaqRecyclerViewAdapter(Context context, JSONArray faqs){
        this.context = context;
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public FaqRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_card,parent,false);
        FaqRecyclerViewAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FaqRecyclerViewAdapter.ViewHolder holder, int position) {
        // Every element of the entry is copied as a string, but only the first two are shown.
        ArrayList<String> faqTexts = new ArrayList<>();
        try {
            JSONArray faq = faqs.getJSONArray(position);
            for (int i=0; i<faq.length(); i++){
                faqTexts.add(faq.getString(i));
            }
            // The entry needs at least two elements. A shorter one throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle.
            String question = faqTexts.get(0);

            String answer = faqTexts.get(1);
            holder.question.setText(question);
            holder.answer.setText(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row for each top-level FAQ entry.
        return faqs.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView question;
        public TextView answer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
