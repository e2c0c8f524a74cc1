/*
 * Wraps the host's account and payment endpoints in Volley requests. Each public method builds its
 * parameters or URL, queues one request on the application's shared queue, and converts the reply
 * for its callback interface. The three POST calls (login, payment and welcome) share post(),
 * which sends the map as a form body, while the GET calls build their requests inline. Callbacks
 * run when Volley delivers the reply, which is on the main thread by default and after the method
 * has already returned.
 */
package com.garleren.newswirefm.data;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.garleren.newswirefm.controller.AppController;
import com.garleren.newswirefm.model.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account and payment calls to the podcast host. Each answer is handed on to its callback; a
 * request that fails calls nothing, so the screen keeps waiting for an answer.
 */
public class AuthHandler {

    /**
     * Hands on every key of the reply as text: "status" is "Success" or "Failure", and a success
     * adds "subscribed" ("1" or "0") and "userId".
     */
    public void loginUser(String email, String password, final AuthAsyncResponse callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        post("https://podcast-host.example/android/login", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Map<String, String> returnValues = new HashMap<>();
                    // Every key is copied, so any keys beyond the documented ones reach the
                    // callback as well.
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString turns values that are not text into text, so a numeric
                        // subscribed value of 1 arrives as "1".
                        returnValues.put(key, object.getString(key));
                    }
                    callBack.processFinished(returnValues);
                } catch (JSONException e) {
                    // A body that is not a JSON object ends here, and the callback is never
                    // called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands on true when no account holds the address yet.
     */
    public void checkEmailAvailability(String email, final EmailAvailabilityResponse callBack) {
        // Uri.encode escapes the address for use as a path segment: '@' becomes %40 and '+'
        // becomes %2B.
        String url = "https://podcast-host.example/android/checkEmail/" + Uri.encode(email);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply's registered flag is inverted, so registered true hands on
                            // false. A reply without the flag throws here and calls nothing.
                            callBack.processFinished(!response.getBoolean("registered"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The reply's body is the payment client token.
     */
    public void getToken(String url, final TokenResponse callBack) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String token) {
                        // The body is passed on untouched, with no parsing or trimming.
                        callBack.processFinished(token);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the payment method's nonce with the new account. The reply holds "status", and "id"
     * when paid or "cardverificationstatus" when declined.
     */
    public void sendPayment(String url, String nonce, User user, final PaymentResponse callBack) {
        // The nonce and all five User fields go out as form fields under their own names, in a map
        // built fresh for each call.
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("firstName", user.getFirstName());
        params.put("lastName", user.getLastName());
        params.put("email", user.getEmail());
        params.put("password", user.getPassword());
        params.put("period", user.getPeriod());
        post(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole reply object is handed on, so the caller reads status, id or the
                    // decline field itself.
                    callBack.processFinished(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void sendWelcome(String url, String firstName, String email, final WelcomeEmailResponse callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("email", email);
        post(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is ignored; only its arrival is reported.
                callBack.processFinished();
            }
        });
    }

    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            // Overriding getParams is how this StringRequest gets a body: Volley form-encodes the
            // returned map as UTF-8 key=value pairs joined by '&'.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // AppController.getInstance is set in the application's onCreate, so these methods work
        // only once the application has been created.
        AppController.getInstance().addToRequestQueue(request);
    }
}
