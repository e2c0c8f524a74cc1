/*
 * Shows a list of questions and answers fetched when the screen is created. onCreate sets up a
 * vertical list and sends one GET for a JSON array through the application's shared Volley queue,
 * and the success listener wraps that array in an adapter.
 */
package com.garleren.newswirefm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garleren.newswirefm.adapters.FaqRecyclerViewAdapter;
import com.garleren.newswirefm.controller.AppController;

import org.json.JSONArray;

/**
 * Questions and answers, opened from AboutFragment. The feed is an array of [question, answer]
 * arrays, handed to the adapter as it comes.
 */
public class FAQActivity extends AppCompatActivity {

    private RecyclerView faqRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        faqRecyclerView = findViewById(R.id.faqRecyclerView);
        // Without a layout manager the RecyclerView lays out no rows at all.
        faqRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        String url = "https://media-portal.example/android/faq.json";
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray faqs) {
                        // The adapter is made only here, so the list has no adapter and shows no
                        // rows until the array arrives; FAQActivity.this is needed because a plain
                        // this would be the listener.
                        faqRecyclerView.setAdapter(new FaqRecyclerViewAdapter(FAQActivity.this, faqs));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }
}
