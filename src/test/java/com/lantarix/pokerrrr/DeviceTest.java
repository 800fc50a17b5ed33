/*
 * Tests AppActivity's static device queries under Robolectric shadows. They cover the safe area
 * from display cutouts, package and locale facts, device name formatting, localized country lists
 * and timestamps, haptics and vibration, the persisted device id, and the clipboard.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowInsets;

import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemVibrator;
import org.robolectric.shadows.ShadowBuild;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Builds insets whose cutout reserves only top and bottom pixels, with no side insets and no
     * cutout rectangles.
     */
    private static WindowInsets cutout(int top, int bottom) {
        return new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, top, 0, bottom), null, null, null, null)).build();
    }

    @Test
    public void safeAreaIsTheWindowNarrowedOnceByTheCutout() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        Point size = (Point) AppActivity.getWindowSize();

        View decor = activity.getWindow().getDecorView();
        // Only the first cutout counts. The second, smaller one leaves the safe area at the window
        // minus 80 at the top and 40 at the bottom.
        decor.dispatchApplyWindowInsets(cutout(80, 40));
        decor.dispatchApplyWindowInsets(cutout(10, 10));
        assertEquals(new Rect(0, 80, size.x, size.y - 40), AppActivity.getSafeArea());
    }

    @Test
    public void appAndDeviceFacts() throws Exception {
        AppActivity activity = Natives.start();
        assertEquals("com.lantarix.pokerrrr", AppActivity.GetBundleIdentifier());
        assertEquals("1", AppActivity.AppVersionCode());
        assertEquals("1.0", AppActivity.AppVersionString());
        assertTrue(AppActivity.hasGoogleAd());
        Locale.setDefault(Locale.CANADA_FRENCH);
        // Language and region are joined by an underscore: Canadian French gives fr_CA.
        assertEquals("fr_CA", AppActivity.getCurrentLanguageAndRegion());
        String flag = "\uD83C\uDDFA\uD83C\uDDF8";
        // The answer has to match whether Paint has a glyph for the flag, whatever the test fonts
        // support.
        assertEquals(new Paint().hasGlyph(flag), AppActivity.isFlagEmojiEnabled(flag));

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // When the model does not start with the manufacturer, the name is the capitalized
        // manufacturer, a space, then the model.
        assertEquals("Samsung SM-G991B", AppActivity.getDeviceName());
        // When the model already starts with the manufacturer, ignoring case, only the model is
        // used, with its first letter capitalized: htc One gives Htc One.
        ShadowBuild.setManufacturer("HTC");
        ShadowBuild.setModel("htc One");
        assertEquals("Htc One", AppActivity.getDeviceName());

        AppActivity.goToBackground();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void countryNamesAndDatesInTheAskedLanguage() {
        Natives.start();
        String french = AppActivity.getCountryListNative("fr");
        // Every ISO country gives one line of code, underscore and localized name, ending in a
        // newline, so the line count equals the number of countries.
        assertTrue(french.contains("US_États-Unis\n"));
        assertEquals(Locale.getISOCountries().length, french.split("\n").length);
        // The script tag chooses the traditional or simplified form of a country name.
        assertTrue(AppActivity.getCountryListNative("zh-Hant").contains("TW_台灣\n"));
        assertTrue(AppActivity.getCountryListNative("zh-Hans").contains("TW_台湾\n"));

        // With UTC as the default zone, the seconds value is formatted in French, and its .25
        // fraction shows as 250 milliseconds.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("14 juil. 2017 02:40:00.250",
                AppActivity.timeStampToLocaleFormatString(1500000000.25, "d MMM yyyy HH:mm:ss.SSS", "fr"));
    }

    /** Records the haptic feedback that the system vibrator performs. */
    @Implements(className = "android.os.SystemVibrator")
    public static class HapticVibrator extends ShadowSystemVibrator {
        /**
         * The last haptic constant seen, -1 until feedback happens. It is static, so it carries
         * over between tests in the same JVM.
         */
        static int feedback = -1;

        /**
         * Replaces the system vibrator's haptic call so that the constant can be recorded and
         * checked.
         */
        @Implementation
        protected void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
            feedback = constant;
        }
    }

    @Test
    @Config(shadows = HapticVibrator.class)
    public void hapticsAndVibration() {
        AppActivity activity = Natives.start();
        // Style 0 maps to KEYBOARD_TAP and style 1 to LONG_PRESS.
        AppActivity.impactHapticFeedback(0);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, HapticVibrator.feedback);
        AppActivity.impactHapticFeedback(1);
        assertEquals(HapticFeedbackConstants.LONG_PRESS, HapticVibrator.feedback);
        // An unlisted style such as 7 maps to VIRTUAL_KEY.
        AppActivity.impactHapticFeedback(7);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, HapticVibrator.feedback);

        // Calling vibrate with a null argument vibrates for 500 ms.
        activity.vibrate(null);
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void deviceIdStaysAcrossRestartsUntilRenewed() {
        Natives.start();
        String id = AppActivity.getUUID();
        // The id is a 36-character lowercase UUID string.
        assertTrue(id.matches("[0-9a-f-]{36}"));
        // A second start returns the same id, so the stored id survives a restart.
        Natives.start();
        assertEquals(id, AppActivity.getUUID());

        // genUUID replaces the stored id, and later getUUID calls return the new one.
        String renewed = AppActivity.genUUID();
        assertNotEquals(id, renewed);
        assertEquals(renewed, AppActivity.getUUID());
    }

    @Test
    public void clipboardGivesBackTheCopiedTextAndEmptyWhenNothingWasCopied() throws Exception {
        Natives.start();
        // Before anything is copied, the clipboard read gives an empty string rather than null.
        assertEquals("", AppActivity.getCopyText());
        // Copying goes through the native copyText message, so the test idles before reading the
        // text back.
        AndroidNDKHelper.ReceiveCppMessage("copyText", "{\"text\":\"table 7\"}");
        Natives.idle();
        assertEquals("table 7", AppActivity.getCopyText());
    }
}
