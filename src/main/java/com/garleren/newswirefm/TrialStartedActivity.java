/*
 * A confirmation screen with one button that opens TabsActivity.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class TrialStartedActivity extends AppCompatActivity implements View.OnClickListener {
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_started);
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(this);
    }

    /**
     * The view id is not checked, so any view that registers this listener opens TabsActivity.
     */
    @Override
    public void onClick(View view) {
        startActivity(new Intent(getApplicationContext(),TabsActivity.class));
    }
}
