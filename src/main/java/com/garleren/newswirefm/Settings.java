/*
 * Static getters that each fetch the private preferences file named "Settings" and read one
 * payment option from it. Nothing is cached, so every call sees the file's current contents.
 */
package com.garleren.newswirefm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Payment options for the drop-in and Google Pay, read from the "Settings" preferences with the
 * defaults below when nothing is stored.
 */
public class Settings {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public static String getGooglePaymentCurrency(Context context) {
        return preferences(context).getString("googlePaymentCurrency", "USD");
    }

    public static boolean areGooglePaymentPrepaidCardsAllowed(Context context) {
        // Unlike the other flags, prepaid cards are allowed by default.
        return preferences(context).getBoolean("googlePaymentAllowPrepaidCards", true);
    }

    public static boolean isGooglePaymentBillingAddressRequired(Context context) {
        return preferences(context).getBoolean("googlePaymentBillingAddressRequired", false);
    }

    public static boolean isGooglePaymentEmailRequired(Context context) {
        return preferences(context).getBoolean("googlePaymentEmailRequired", false);
    }

    public static boolean isGooglePaymentPhoneNumberRequired(Context context) {
        return preferences(context).getBoolean("googlePaymentPhoneNumberRequired", false);
    }

    public static boolean isGooglePaymentShippingAddressRequired(Context context) {
        return preferences(context).getBoolean("googlePaymentShippingAddressRequired", false);
    }

    /**
     * Stored as comma-separated ISO country codes.
     */
    public static List<String> getGooglePaymentAllowedCountriesForShipping(Context context) {
        // The text is split on commas with no trimming, so "US,CA" gives "US" and "CA" while "US,
        // CA" gives "US" and " CA" with a leading space. The default gives a one-item list.
        // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from it.
        return Arrays.asList(preferences(context).getString("googlePaymentAllowedCountriesForShipping", "US").split(","));
    }

    public static String getGooglePaymentMerchantId(Context context) {
        return preferences(context).getString("googlePaymentMerchantId", "");
    }

    public static boolean shouldCollectDeviceData(Context context) {
        // Device data collection and 3-D Secure both stay off unless a true value has been stored.
        return preferences(context).getBoolean("collectDeviceData", false);
    }

    public static boolean isThreeDSecureEnabled(Context context) {
        return preferences(context).getBoolean("threeDSecureEnabled", false);
    }
}
