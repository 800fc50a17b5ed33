/*
 * Static wrappers around the AppsFlyer singleton. One method sets the customer user id on the
 * library. The track methods each build a new value map from their arguments and pass it to
 * logEvent, under either a fixed event name or one the caller gives.
 */
package com.lantarix.pokerrrr;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Each track call logs one attribution event, with its values taken from the arguments.
 */
public class AppsFlyerHelper {
    public static void setCustomerUserId(String user) {
        AppsFlyerLib.getInstance().setCustomerUserId(user);
    }

    /**
     * Login sends an empty value map, not null.
     */
    public static void trackLoginEvent(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", new HashMap<>());
    }

    public static void trackRegisterEvent(Context context, String userId) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_customer_user_id", userId);
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", values);
    }

    /**
     * The quantity is stored as the String it arrives as, while the revenue keeps its double type,
     * so the two reach the library with different value types.
     */
    public static void trackPurchaseEvent(Context context, String currencyId, String amount, String productId, double price) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_currency", currencyId);
        values.put("af_quantity", amount);
        values.put("af_content_id", productId);
        values.put("af_revenue", price);
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", values);
    }

    /**
     * The billed user's id travels inside the event values, separately from any id set through
     * setCustomerUserId, so the two can differ.
     */
    public static void trackSpentCreditEvent(Context context, String billedUserId, String gameId, double amount) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_customer_user_id", billedUserId);
        values.put("af_content_id", gameId);
        values.put("af_price", amount);
        AppsFlyerLib.getInstance().logEvent(context, "af_spent_credits", values);
    }

    public static void trackCustomEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<>());
    }

    /**
     * Only one key/value pair can be sent. A null key or value goes into the HashMap as given,
     * since HashMap accepts nulls.
     */
    public static void trackCustomEventWithValue(Context context, String eventName, String key, String value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }
}
