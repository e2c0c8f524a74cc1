/*
 * Callback contract that delivers a string-to-string map when work finishes.
 */
package com.garleren.newswirefm.data;

import java.util.Map;

public interface TrialRegistrationResponse {
    void processFinished(Map<String,String> strings);
}
