/*
 * Checks that AppActivity passes crash logs, analytics and attribution events, and the user id to
 * Crashlytics, Firebase Analytics, AppsFlyer and PTAdNative, reading back what those classes
 * recorded in fields such as logs, customKeys, events and userId. Two helpers return the latest
 * analytics event as a name and bundle, and the latest attribution event as text.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private static Pair<String, Bundle> lastAnalyticsEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        return events.get(events.size() - 1);
    }

    private static String lastAttribution() {
        List<Pair<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().events;
        Pair<String, Map<String, Object>> event = events.get(events.size() - 1);
        // The TreeMap sorts keys so the text does not depend on map order, e.g.
        // "af_purchase{af_content_id=chips_1, af_currency=USD, af_quantity=3, af_revenue=1.99}".
        return event.first + new TreeMap<>(event.second);
    }

    @Test
    public void crashReports() {
        Natives.start();
        AppActivity.crashlyticsLog("table joined");
        AppActivity.crashlyticsSetStringForKey("table", "7");
        List<String> logs = FirebaseCrashlytics.getInstance().logs;
        assertEquals("table joined", logs.get(logs.size() - 1));
        assertEquals("7", FirebaseCrashlytics.getInstance().customKeys.get("table"));
    }

    @Test
    public void analyticsEventsCarryTheirValuesAsText() {
        Natives.start();
        // The room id comes first and the event name second, and the id is stored under roomId.
        AppActivity.answersLogRoomEvent("room9", "join_room");
        assertEquals("join_room", lastAnalyticsEvent().first);
        assertEquals("room9", lastAnalyticsEvent().second.getString("roomId"));

        AppActivity.analyticsLogEventWithParams("buy_in", "{\"chips\":500,\"table\":\"vip\"}");
        // JSON values arrive in the bundle as strings, so the number 500 reads back as "500".
        assertEquals("500", lastAnalyticsEvent().second.getString("chips"));
        assertEquals("vip", lastAnalyticsEvent().second.getString("table"));

        AppActivity.analyticsLogEventWithParams("empty", "");
        // Empty parameters, like the unparsable JSON below, still log the event under its name,
        // but with no bundle.
        assertNull(lastAnalyticsEvent().second);
        AppActivity.analyticsLogEventWithParams("broken", "{chips:");
        assertEquals("broken", lastAnalyticsEvent().first);
        assertNull(lastAnalyticsEvent().second);
    }

    @Test
    public void attributionEventsTakeTheirNamesAndValuesFromTheArguments() {
        Natives.start();
        AppActivity.af_trackLoginEvent();
        assertEquals("af_login{}", lastAttribution());
        AppActivity.af_trackRegisterEvent("u1");
        assertEquals("af_complete_registration{af_customer_user_id=u1}", lastAttribution());
        AppActivity.af_trackPurchaseEvent("USD", "3", "chips_1", 1.99);
        // The quantity is passed as the string "3" and stays text, while the revenue 1.99 is a
        // number.
        assertEquals("af_purchase{af_content_id=chips_1, af_currency=USD, af_quantity=3, af_revenue=1.99}", lastAttribution());
        AppActivity.af_trackSpentCreditEvent("u2", "holdem", 250);
        // The price given as 250 is stored as a floating value and prints as 250.0.
        assertEquals("af_spent_credits{af_content_id=holdem, af_customer_user_id=u2, af_price=250.0}", lastAttribution());
        AppActivity.af_trackCustomEvent("tutorial_done");
        assertEquals("tutorial_done{}", lastAttribution());
        AppActivity.af_trackCustomEventWithValue("level_up", "level", "5");
        assertEquals("level_up{level=5}", lastAttribution());
    }

    @Test
    public void theUserIdReachesEveryService() {
        Natives.start();
        AppActivity.setUserIdentifierToNativeLib("u7");
        assertEquals("u7", FirebaseCrashlytics.getInstance().userId);
        assertEquals("u7", AppsFlyerLib.getInstance().customerUserId);
        assertEquals("u7", FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).userId);
        assertEquals("u7", ReflectionHelpers.getStaticField(PTAdNative.class, "_userId"));
        // The custom data is "Android ", the OS release, "-" and the device name, in that order.
        assertEquals("Android " + Build.VERSION.RELEASE + "-" + AppActivity.getDeviceName(),
                ReflectionHelpers.getStaticField(PTAdNative.class, "_customData"));
    }
}
