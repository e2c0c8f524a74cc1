/*
 * Acts as a launch screen that waits three seconds, then sends the user to one screen chosen from
 * the "NFM" preferences and finishes itself so it is not left on the back stack. A saved login
 * wins over a trial. An active trial goes to TabsActivity until TimeTrial reports it expired. With
 * no trial at all the user sees WelcomeActivity.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.garleren.newswirefm.model.Show;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private List<Show> showList;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The delay is 3000 ms. The Handler posts to the main thread because the activity is made there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
                Boolean isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
                Boolean isUserOnTrial = sharedPreferences.getBoolean("isTrialActive", false);
                // A trialId that remains without an active trial flag means a trial existed and is
                // over, which the last branch sends to TrialEndedActivity.
                Boolean hasTrialId = sharedPreferences.contains("trialId");

                Intent intent;
                if (isUserLoggedIn) {
                    intent = new Intent(getApplicationContext(), TabsActivity.class);
                    startActivity(intent);
                } else if (isUserOnTrial) {
                    if (TimeTrial.isTrialExpired(getApplicationContext())) {
                        TimeTrial.cleanTrial(getApplicationContext());
                        intent = new Intent(getApplicationContext(), TrialEndedActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getApplicationContext(), TabsActivity.class);
                        startActivity(intent);
                    }
                } else if (!hasTrialId) {
                    intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), TrialEndedActivity.class);
                    startActivity(intent);
                }

                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message keeps the delayed routing from starting an activity after
        // this one is gone, such as when the user backs out before the three seconds pass.
        handler.removeCallbacksAndMessages(null);
    }
}
