/*
 * Shows the post-subscription confirmation, and its start button opens the main tabs screen and
 * closes this one.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SubscriptionSuccessActivity extends AppCompatActivity {
    Button startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_success);

        startBtn = findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(getApplicationContext(), TabsActivity.class);
                startActivity(intent);
                // Finishing here leaves the tabs screen on top, so back does not return to the
                // confirmation.
                finish();
            }
        });
    }
}
