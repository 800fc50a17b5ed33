/*
 * Drives AppActivity's location start and stop through Robolectric's LocationManager shadow and
 * checks, in order, the native callbacks that Natives records. Each test first clears
 * LocationHelper's static manager and listener set and AppActivity's s_locationNative, then starts
 * AppActivity through Natives.start, which empties the call list, so only the calls a test
 * provokes are compared. The tests cover answering the permission prompt, fixes arriving until
 * stopped, providers switching off, and a device lacking both providers.
 */
package com.lantarix.pokerrrr;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private AppActivity activity;
    private ShadowLocationManager locations;

    @Before
    public void startWithNoLocationStateLeft() {
        // These fields are static, so a manager or listeners left by an earlier test could
        // otherwise still receive fixes here.
        ReflectionHelpers.setStaticField(LocationHelper.class, "locationManager", null);
        ReflectionHelpers.<Set<?>>getStaticField(LocationHelper.class, "listenerSet").clear();
        ReflectionHelpers.setStaticField(AppActivity.class, "s_locationNative", null);
        activity = Natives.start();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a fix stamped with the current wall-clock time; accuracy is in metres, as
     * android.location.Location defines it.
     */
    private static Location fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Requests updates and checks that exactly ACCESS_FINE_LOCATION was asked for. The grant is
     * recorded in the application only when the answer is a grant, so the permission state matches
     * the result passed to onRequestPermissionsResult.
     */
    private void startAndAnswer(int answer) {
        AppActivity.StartUpdateLocation();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
    }

    @Test
    public void grantingThePermissionSendsTheLastKnownFix() {
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 1, 2, 30));
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 25.5, 121.5, 5));
        startAndAnswer(PackageManager.PERMISSION_GRANTED);
        // Both providers hold a last fix, and the GPS one (accuracy 5) is sent rather than the
        // network one (accuracy 30); OnStateEnabled appears both before and after
        // OnLocationUpdateStart.
        assertEquals(Arrays.asList("OnStateEnabled[]", "OnLocationUpdateStart[]", "OnStateEnabled[]",
                "OnLocationUpdate[25.5, 121.5, 5.0]"), Natives.calls);
    }

    @Test
    public void denyingThePermissionSendsDenied() {
        startAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("OnStateDenied[]"), Natives.calls);
    }

    @Test
    public void withTheGrantNewFixesArriveUntilStopped() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        AppActivity.StartUpdateLocation();
        locations.simulateLocation(fix(NETWORK_PROVIDER, 48.5, 2.25, 20));
        Natives.idle();
        assertEquals(Arrays.asList("OnLocationUpdateStart[]", "OnStateEnabled[]", "OnLocationUpdate[48.5, 2.25, 20.0]"),
                Natives.calls);

        Natives.calls.clear();
        // Turning off only the network provider sends nothing; OnStateDisabled follows only once
        // GPS is off too.
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
        Natives.idle();
        assertEquals(Arrays.asList(), Natives.calls);
        locations.setProviderEnabled(GPS_PROVIDER, false);
        Natives.idle();
        assertEquals(Arrays.asList("OnStateDisabled[]"), Natives.calls);

        Natives.calls.clear();
        locations.setProviderEnabled(GPS_PROVIDER, true);
        // After stopping, a fresh GPS fix on a re-enabled provider produces no call.
        AppActivity.StopUpdateLocation();
        locations.simulateLocation(fix(GPS_PROVIDER, 10, 10, 5));
        Natives.idle();
        assertEquals(Arrays.asList(), Natives.calls);
    }

    @Test
    public void aDeviceWithoutNetworkOrGpsIsDenied() {
        locations.removeProvider(NETWORK_PROVIDER);
        locations.removeProvider(GPS_PROVIDER);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        AppActivity.StartUpdateLocation();
        assertEquals(Arrays.asList("OnStateDenied[]"), Natives.calls);
    }
}
