/*
 * Robolectric tests for PTAdNative. Each test starts the activity, then drives init, ad loading
 * and showing, or the consent check. It then compares the recorded native calls, in order, and
 * reads state back from the ad and consent library objects.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void initAndDebugConfiguration() {
        AppActivity activity = Natives.start();
        PTAdNative.init();
        // The Android id is set before initDebugConfiguration, whose registered test device id is
        // checked below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        PTAdNative.initDebugConfiguration();
        // init alone reports adMobReady exactly once, with no arguments.
        assertEquals(Arrays.asList("adMobReady[]"), Natives.calls);
        assertEquals(Arrays.asList("90DAD17FCFF9DC007EECF3757E79146E"), MobileAds.requestConfiguration.testDeviceIds);
    }

    @Test
    public void aLoadedAdIsShownOnceWithItsRewardAndVerificationData() {
        Natives.start();
        PTAdNative.setUserDataToAdLib("u1", "Android 15-Pixel");
        // An empty unit id fails to load with error 1, and this does not stop unit-1 from loading
        // right after.
        PTAdNative.loadAd("", "daily");
        PTAdNative.loadAd("unit-1", "daily");
        assertTrue(PTAdNative.isAdAvailable("unit-1"));
        PTAdNative.showAd("unit-1", "daily");
        // The private _rewardedAd field is read to check the user id and custom data that
        // setUserDataToAdLib passed into the ad's verification options.
        RewardedAd shown = ReflectionHelpers.getStaticField(PTAdNative.class, "_rewardedAd");
        // The second showAd on the same unit adds no callbacks, because the first show used up the
        // loaded ad. After it, isAdAvailable turns false.
        PTAdNative.showAd("unit-1", "daily");
        assertFalse(PTAdNative.isAdAvailable("unit-1"));
        // Order matters here: the reward arrives after the full-screen callback and before
        // loadNextAd, and the dismiss comes last.
        assertEquals(Arrays.asList("onAdReceiveFailWithError[daily, 1 Invalid ad unit id]", "onAdReceiveSuccess[daily]",
                "onAdViewShowedFullScreen[daily]", "onReceiveReward[daily, coins, 1.0]", "loadNextAd[daily]",
                "onAdViewDismissScreen[daily]"), Natives.calls);
        assertEquals("u1", shown.options.userId);
        assertEquals("Android 15-Pixel", shown.options.customData);
    }

    @Test
    public void theConsentStepIsDecidedByTheFormWithoutOneAndOnFailure() {
        Natives.start();
        ConsentInformation.required = true;
        ConsentInformation.obtained = false;
        // With consent required and not yet obtained, the check goes through the form. Afterwards
        // the status reads 3 and SetUMPDecided is reported.
        PTAdNative.checkUMPRequest();
        assertEquals(3, UserMessagingPlatform.getConsentInformation(null).getConsentStatus());
        assertTrue(Natives.calls.contains("SetUMPDecided[]"));

        Natives.calls.clear();
        ConsentInformation.required = false;
        // When consent is not required, and again when the update fails, SetUMPDecided is still
        // sent, once for each of the two checks.
        PTAdNative.checkUMPRequest();
        ConsentInformation.updateError = new FormError("offline");
        PTAdNative.checkUMPRequest();
        // updateError is static, so it is cleared to keep later tests unaffected.
        ConsentInformation.updateError = null;
        assertEquals(Arrays.asList("SetUMPDecided[]", "SetUMPDecided[]"), Natives.calls);
    }
}
