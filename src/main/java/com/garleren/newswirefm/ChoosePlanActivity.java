/*
 * Shows the plan-choice layout; onCreate only sets activity_choose_plan as the content view.
 */
package com.garleren.newswirefm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ChoosePlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plan);


    }
}
