package com.garleren.newswirefm.data;

import org.json.JSONObject;

/**
 * Receives the JSON object returned when a payment request finishes.
 */
public interface PaymentResponse {
    void processFinished(JSONObject object);
}
