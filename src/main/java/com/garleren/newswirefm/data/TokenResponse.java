/*
 * Callback contract that delivers a single string result when work finishes.
 */
package com.garleren.newswirefm.data;

public interface TokenResponse {
    void processFinished(String token);
}
