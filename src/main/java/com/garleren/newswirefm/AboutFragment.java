/*
 * Inflates the about screen and sets its FAQ button to open FAQActivity from the inflated view's
 * context.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {

    private Button faqsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fr_about, container, false);

        faqsButton = rootView.findViewById(R.id.faqsButton);
        faqsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), FAQActivity.class);
                startActivity(intent);
            }
        });

        return  rootView;
    }
}
