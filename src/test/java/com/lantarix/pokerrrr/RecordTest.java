/*
 * Checks AppActivity's voice recording through Robolectric's MediaRecorder and
 * MediaMetadataRetriever shadows: the microphone check, the permission request, startRecord's
 * result codes and the rejection of short takes. Before each test the checkedMic and
 * s_recordPermission statics are cleared, AppActivity is started, a microphone feature is reported
 * and the output path is set in the files directory.
 */
package com.lantarix.pokerrrr;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private AppActivity activity;
    private String path;

    /** A microphone that cannot start recording. */
    @Implements(MediaRecorder.class)
    public static class BrokenMic extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("busy");
        }
    }

    @Before
    public void startWithAMicrophoneAndNoCheckYet() {
        ReflectionHelpers.setStaticField(AppActivity.class, "checkedMic", false);
        ReflectionHelpers.setStaticField(AppActivity.class, "s_recordPermission", null);
        activity = Natives.start();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        path = new File(activity.getFilesDir(), "voice.m4a").getAbsolutePath();
    }

    /**
     * Grants the microphone and starts a take, which must return 0. It then lets the given
     * milliseconds pass on the main looper and registers the duration the file will report, before
     * stopRecord judges the take.
     */
    private boolean recordFor(long millis, String reportedDuration) {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        AppActivity.initRecord(path);
        assertEquals(0, AppActivity.startRecord());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, reportedDuration);
        return AppActivity.stopRecord();
    }

    @Test
    public void aTakeOverHalfASecondIsKept() {
        assertTrue(AppActivity.checkMic());
        assertTrue(recordFor(1200, "1150"));
        // Without a new initRecord, a second startRecord returns 1.
        assertEquals(1, AppActivity.startRecord());
    }

    @Test
    public void aFileShorterThanHalfASecondIsRejected() {
        assertFalse(recordFor(600, "400"));
        // A 900 ms file is still rejected when only 300 ms passed, so the elapsed time counts as
        // well as the reported duration.
        assertFalse(recordFor(300, "900"));
    }

    @Test
    public void withoutAMicrophoneRecordingFails() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertEquals(1, AppActivity.startRecord());
        assertFalse(AppActivity.stopRecord());
    }

    @Test
    public void withoutTheGrantTheFirstStartAsksForTheMicrophone() {
        // Without the grant, startRecord returns 1 and asks only for RECORD_AUDIO.
        assertEquals(1, AppActivity.startRecord());
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    @Config(shadows = BrokenMic.class)
    public void aMicrophoneThatCannotStartIsReportedAsDeniedFromThenOn() {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        assertEquals(2, AppActivity.startRecord());
        // After the failed start, later calls return 2 again and stopRecord reports nothing kept.
        assertEquals(2, AppActivity.startRecord());
        assertFalse(AppActivity.stopRecord());
    }
}
