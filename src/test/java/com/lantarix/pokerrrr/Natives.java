/*
 * Records each call the app makes into native methods as a "name[arguments]" string in one shared
 * list, by replacing those static methods with Robolectric shadows whose bodies only append. Tests
 * compare calls with expected lists. start builds AppActivity and then empties the list, so calls
 * made while it came up are not counted. idle runs the main looper's due tasks, so posted
 * callbacks land before an assertion.
 */
package com.lantarix.pokerrrr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The calls that the Java side makes to the absent C++ side, as "name[arguments]", through shadows
 * of the native methods (registered in robolectric.properties).
 */
public class Natives {
    /**
     * A copy-on-write list, so an append from a thread other than the test's does not throw
     * ConcurrentModificationException in a test that is iterating or streaming the list.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void add(String name, Object... args) {
        // deepToString gives "[]" for no arguments and prints nested arrays; e.g.
        // add("OnLocationUpdate", 25.5, 121.5, 5.0f) yields "OnLocationUpdate[25.5, 121.5, 5.0]".
        calls.add(name + Arrays.deepToString(args));
    }

    /** Starts AppActivity as the task root, as the launcher does, and forgets the calls so far. */
    static AppActivity start() {
        // setup() runs create, start and resume, so the bonus-notification calls made on showing
        // the activity are among those cleared.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        calls.clear();
        return activity;
    }

    static void idle() {
        // Runs only tasks due at the current looper time; delayed tasks need idleFor or a clock
        // advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Extends ShadowActivity so AppActivity keeps Robolectric's usual activity shadow while its
     * two static natives record instead.
     */
    @Implements(AppActivity.class)
    public static class App extends ShadowActivity {
        @Implementation protected static void setBonusNotificationEnabled(boolean b) { add("setBonusNotificationEnabled", b); }
        @Implementation protected static void setChipBonusNotificationEnabled(boolean b) { add("setChipBonusNotificationEnabled", b); }
    }

    @Implements(OneSignalBroadcastHandler.class)
    public static class Push {
        @Implementation protected static void setOpenAppByNotification() { add("setOpenAppByNotification"); }
        @Implementation protected static void pushNotificationTracking(String name, long ts) { add("pushNotificationTracking", name, ts); }
    }

    @Implements(LocationHelper.class)
    public static class Location {
        @Implementation protected static void OnLocationUpdateStart() { add("OnLocationUpdateStart"); }
        @Implementation protected static void OnLocationUpdate(double lat, double lng, float acc) { add("OnLocationUpdate", lat, lng, acc); }
        @Implementation protected static void OnStateDisabled() { add("OnStateDisabled"); }
        @Implementation protected static void OnStateEnabled() { add("OnStateEnabled"); }
        @Implementation protected static void OnStateDenied() { add("OnStateDenied"); }
    }

    @Implements(NativeLogin.class)
    public static class Login {
        @Implementation protected static void onSuccess(String id, String code, String name) { add("onSuccess", id, code, name); }
        @Implementation protected static void onFailed(String reason) { add("onFailed", reason); }
        @Implementation protected static void onCredentialChecked(boolean valid) { add("onCredentialChecked", valid); }
    }

    @Implements(PTFacebookLoginNative.class)
    public static class Facebook {
        @Implementation protected static void loginResult(boolean success, String detail) { add("loginResult", success, detail); }
    }

    @Implements(PTAdNative.class)
    public static class Ads {
        @Implementation protected static void adMobReady() { add("adMobReady"); }
        @Implementation protected static void onReceiveReward(String ad, String type, double amount) { add("onReceiveReward", ad, type, amount); }
        @Implementation protected static void SetUMPDecided() { add("SetUMPDecided"); }
        @Implementation protected static void loadNextAd(String ad) { add("loadNextAd", ad); }
        @Implementation protected static void onAdReceiveSuccess(String ad) { add("onAdReceiveSuccess", ad); }
        @Implementation protected static void onAdReceiveFailWithError(String ad, String error) { add("onAdReceiveFailWithError", ad, error); }
        @Implementation protected static void onAdViewDismissScreen(String ad) { add("onAdViewDismissScreen", ad); }
        @Implementation protected static void onAdViewShowedFullScreen(String ad) { add("onAdViewShowedFullScreen", ad); }
    }

    @Implements(PTPurchaseNative.class)
    public static class Purchase {
        @Implementation protected static void onPurchaseSuccess(String id, String token) { add("onPurchaseSuccess", id, token); }
        @Implementation protected static void onPurchaseCancel(String id) { add("onPurchaseCancel", id); }
        @Implementation protected static void onPurchaseFailure(String id, String error) { add("onPurchaseFailure", id, error); }
        @Implementation protected static void onBillingSetupResult(boolean success) { add("onBillingSetupResult", success); }
        /**
         * The cast keeps the String array as one argument instead of spreading it over the
         * varargs, so it prints as a nested list, e.g. "onIAPsProductInfoReceive[[{...}]]".
         */
        @Implementation protected static void onIAPsProductInfoReceive(String[] info) { add("onIAPsProductInfoReceive", (Object) info); }
        @Implementation protected static void onIAPsProductInfoFailure(String error) { add("onIAPsProductInfoFailure", error); }
        @Implementation protected static void addPendingIAPProduct(String id, String purchaseId) { add("addPendingIAPProduct", id, purchaseId); }
    }

    @Implements(AndroidNDKHelper.class)
    public static class Bridge {
        /**
         * Every message to the C++ bridge is kept with its callback name and parameter string.
         */
        @Implementation protected static void SendMessageToCpp(String callback, String params) { add("SendMessageToCpp", callback, params); }
    }
}
