package com.garleren.newswirefm.data;

import java.util.Map;

/**
 * Receives the login reply as string key-value pairs ("status", and on success "subscribed" and
 * "userId").
 */
public interface AuthAsyncResponse {
    void processFinished(Map<String, String> returnValues);
}
