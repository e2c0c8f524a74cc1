/*
 * Static helpers for the free trial, sharing the "NFM" preferences keys trialStart, trialId and
 * isTrialActive. isTrialExpired compares the stored start time with now, cleanTrial marks the
 * trial inactive and reports it to the server, and updateTrialAsSubscribed reports that the trial
 * became a subscription. Both server calls are GET requests queued on AppController whose
 * responses and errors are ignored.
 */
package com.garleren.newswirefm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garleren.newswirefm.controller.AppController;

import org.json.JSONObject;

public class TimeTrial extends AppCompatActivity {
    /**
     * When true, the trial lasts 15 minutes (900 seconds) instead of three days.
     */
    private static Boolean isTestingTrial = false;

    // this method checks to see if the trial should be ended by comparing the time a trial was started to the current time.
    public static Boolean isTrialExpired(Context context) {
        // Seconds since the epoch; trialStart must be stored in the same unit for the subtraction
        // to make sense.
        Long tsLong = System.currentTimeMillis() / 1000;
        String currentTime = tsLong.toString();
        SharedPreferences sharedPreferences = context.getSharedPreferences("NFM", MODE_PRIVATE);
        String timePreference = sharedPreferences.getString("trialStart", "");
        Integer currentUTC = Integer.valueOf(currentTime);
        // trialStart must already be stored as a whole number; with the empty default
        // Integer.valueOf throws NumberFormatException.
        Integer trialStartUTC = Integer.valueOf(timePreference);
        Integer trialLength;
        if (isTestingTrial) {
            trialLength = 15 * 60;
        } else {
            // set to 3 days, 259200 seconds = 3 days
            trialLength = 3 * 24 * 60 * 60;
        }
        // Expiry counts from the exact boundary: a trial started at 1000 is expired at 260200,
        // since 260200 - 1000 equals 259200.
        return (currentUTC - trialStartUTC) >= trialLength;
    }

    /**
     * Writes isTrialActive as false rather than removing it, then tells the server the trial has
     * ended.
     */
    public static void cleanTrial(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NFM", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();
        myEditor.putBoolean("isTrialActive", false);
        myEditor.apply();
        updateTrialInDB(context);
    }

    private static void updateTrialInDB(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NFM", MODE_PRIVATE);
        String trialID = sharedPreferences.getString("trialId", "");
        String url = "https://podcast-host.example/android/onboarding/update/" + trialID;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Called after a successful payment when a trialId exists; the request runs on the shared
     * Volley queue and its outcome is ignored.
     */
    public static void updateTrialAsSubscribed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NFM", MODE_PRIVATE);
        String trialID = sharedPreferences.getString("trialId", "");
        String url = "https://podcast-host.example/android/onboarding/subscribe/" + trialID;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }
}
