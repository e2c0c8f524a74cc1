package com.garleren.newswirefm.data;

/**
 * Receives true when the email address is not yet registered.
 */
public interface EmailAvailabilityResponse {
    void processFinished(Boolean output);
}
