/*
 * Callback contract that signals completion only and carries no result value.
 */
package com.garleren.newswirefm.data;

public interface WelcomeEmailResponse {
    void processFinished();
}
