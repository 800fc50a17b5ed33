/*
 * Tests AppActivity's native message bridge. Each test sends a method name and JSON parameters
 * through AndroidNDKHelper.ReceiveCppMessage and idles so that posted work runs. It then inspects
 * the activity started, the dialog shown, or the replies sent back as SendMessageToCpp calls. The
 * helpers read the next started intent and unwrap the target of a chooser.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;

import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Natives.start();
    }

    /**
     * Idling after each message lets work posted by the bridge finish before anything is asserted.
     */
    private void send(String method, String params) {
        AndroidNDKHelper.ReceiveCppMessage(method, params);
        Natives.idle();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Mail and share actions go through a chooser, so the real intent sits in the chooser's
     * EXTRA_INTENT.
     */
    private Intent chosen() {
        return started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /**
     * The extra string is appended raw before the closing brace, so when it is not empty it must
     * start with a comma.
     */
    private static String alert(String callback, String extra) {
        return "{\"title\":\"Buy in\",\"message\":\"How many chips?\",\"cancel\":\"No\",\"callback\":\"" + callback + "\"" + extra + "}";
    }

    @Test
    public void linksOutAndSharing() throws Exception {
        // The feedback mail is a chooser around a message/rfc822 intent with one recipient.
        send("launchUserVoice", "{}");
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        send("openFacbookPage", "{}");
        assertEquals("fb://page/000000000000000", started().getDataString());
        send("rateApp", "{}");
        assertEquals("market://details?id=com.lantarix.pokerrrr", started().getDataString());
        // The share text is sent as given with the app link appended directly after it, so the
        // trailing space is the only separator.
        send("shareTextAndLink", "{\"shareText\":\"Join my table! \"}");
        assertEquals("Join my table! https://app.example/", chosen().getStringExtra(Intent.EXTRA_TEXT));

        // The file has to exist under filesDir, because it is shared as a content URI under the
        // provider's files path, as asserted below.
        File image = new File(activity.getFilesDir(), "hand.png");
        assertTrue(image.createNewFile());
        send("shareImage", "{\"filename\":\"" + image.getAbsolutePath() + "\"}");
        Intent share = chosen();
        assertEquals("image/*", share.getType());
        assertEquals("content://com.lantarix.pokerrrr/files/hand.png",
                String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class)));

        // With external true the URL opens in another app.
        send("showURL", "{\"URL\":\"https://news.example/\",\"external\":true}");
        assertEquals("https://news.example/", started().getDataString());
        // Without the external flag, the page loads in a WebView inside a dialog titled with the
        // app name.
        send("showURL", "{\"URL\":\"https://rules.example/\"}");
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pokerrrr", shadowOf(page).getTitle());
        assertEquals("https://rules.example/", shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());
    }

    @Test
    public void theAppAndSettingsPagesOpen() {
        AppActivity.openAppPokerrrr();
        assertEquals(SplashScreenActivity.class.getName(), started().getComponent().getClassName());
        AppActivity.openLocationSettings();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        AppActivity.openDeviceSettings();
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        AppActivity.openAppSettings();
        Intent app = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        assertEquals("package:com.lantarix.pokerrrr", app.getDataString());

        // Once the splash screen component is disabled, openAppPokerrrr falls back to the store
        // listing.
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, SplashScreenActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        AppActivity.openAppPokerrrr();
        assertEquals("market://details?id=com.lantarix.pokerrrr", started().getDataString());
    }

    @Test
    public void alertAnswersGoBackToTheirCallbacks() {
        // The number alert has an OK button. Of the nine digits typed, only the first seven come
        // back in result.
        send("showAlertView", alert("amount", ",\"OK\":\"Yes\",\"isNumber\":\"true\""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("123456789");
        // OK answers with the result and button ok, while Cancel below answers with button cancel
        // only.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        send("showAlertView", alert("leave", ",\"isNumber\":\"false\""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Two alerts are left open at once before dismissAlertView.
        send("showAlertView", alert("first", ",\"isNumber\":\"false\""));
        send("showAlertView", alert("second", ",\"isNumber\":\"false\""));
        // Both open alerts are answered with cancelByApp, first and then second.
        send("dismissAlertView", "{}");
        assertEquals(Arrays.asList("SendMessageToCpp[amount, {\"result\":\"1234567\",\"button\":\"ok\"}]",
                "SendMessageToCpp[leave, {\"button\":\"cancel\"}]", "SendMessageToCpp[first, {\"button\":\"cancelByApp\"}]",
                "SendMessageToCpp[second, {\"button\":\"cancelByApp\"}]"), Natives.calls);

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // An alert whose payload has no isNumber shows no new dialog, so the latest dialog is
        // still the previous one.
        send("showAlertView", alert("noKind", ""));
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

        // The bomb payload has no callback field, and its dialog is still showing after the
        // message is handled.
        send("bomb", "{\"title\":\"Update needed\",\"message\":\"Get the new version\",\"cancel\":\"Update\"}");
        assertEquals("Update needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
