/*
 * Bridges Android location services to native code. startUpdates resolves the LocationManager,
 * checks or requests fine-location permission, registers one listener for each network and GPS
 * provider the device has, and then reports a cached last-known fix right away. Listener callbacks
 * and the permission callback forward state changes (enabled, disabled, denied) and coordinates to
 * the native methods. The manager and the two listeners are static, so every LocationHelper
 * instance shares them, while each instance owns its own permission requester.
 */
package com.lantarix.pokerrrr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class LocationHelper {
    /**
     * Set lazily by startUpdates. The provider queries below dereference it, so they can only run
     * after startUpdates has set it.
     */
    private static LocationManager locationManager = null;

    /**
     * Empty until the first startUpdates, which fills it with two listeners: index 0 serves the
     * network provider and index 1 serves GPS. The same objects are reused on later calls, so
     * removeUpdates in stopUpdates targets exactly the registered listeners.
     */
    private static LocationUpdateListener[] listeners = {};
    /**
     * Listeners registered for a provider. onProviderDisabled removes its own entry and reports
     * disabled only when the set becomes empty, that is, when every registered provider has gone
     * off.
     */
    private static HashSet<LocationHelper.LocationUpdateListener> listenerSet = new HashSet();

    private PermissionRequester permissionRequester = null;

    /**
     * Permission is checked in startUpdates rather than here, so the lint warning is suppressed on
     * this wrapper and on the next one.
     */
    @SuppressLint("MissingPermission")
    private static void requestUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocation(String provider) {
        return locationManager.getLastKnownLocation(provider);
    }

    /**
     * Implemented in native code. OnLocationUpdateStart precedes each cached-fix lookup, the state
     * calls carry provider or permission status, and OnLocationUpdate carries a fix.
     */
    private static native void OnLocationUpdateStart();
    private static native void OnLocationUpdate(double latitude, double longitude, float accuracy);
    private static native void OnStateDisabled();
    private static native void OnStateEnabled();
    private static native void OnStateDenied();

    private static void reportLocation(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Accuracy is the estimated horizontal radius in meters reported by the provider.
        float acc = location.getAccuracy();

        Log.d("LocationHelper", "UpdateLocation : " + lat + ", " + lng + ", " + acc);
        OnLocationUpdate(lat, lng, acc);
    }

    /**
     * Checks providers in a fixed order, GPS, then network, then passive, and reports the first
     * non-null cached fix, sending OnStateEnabled before the coordinates. For example, if GPS is
     * enabled with an empty cache and network has a fix, the network fix is sent. If no provider
     * yields a fix, only a log line follows OnLocationUpdateStart.
     */
    private static void tryLastKnownLocations() {
        Log.d("LocationHelper", "OnLocationUpdateStart");
        OnLocationUpdateStart();

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d("LocationHelper", "GPS_PROVIDER isProviderEnabled");
            Location location = getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Log.d("LocationHelper", "GPS_PROVIDER getLastKnownLocation");

                OnStateEnabled();
                reportLocation(location);
                return;
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.d("LocationHelper", "NETWORK_PROVIDER isProviderEnabled");
            Location location = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Log.d("LocationHelper", "NETWORK_PROVIDER getLastKnownLocation");
                OnStateEnabled();
                reportLocation(location);
                return;
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            Log.d("LocationHelper", "PASSIVE_PROVIDER isProviderEnabled");
            Location location = getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                Log.d("LocationHelper", "PASSIVE_PROVIDER getLastKnownLocation");
                OnStateEnabled();
                reportLocation(location);
                return;
            }
        }
        Log.d("LocationHelper", "getLastKnownLocation failed");
    }

    static void notifyEnabled() {
        OnStateEnabled();
    }

    /**
     * Runs after permission is granted. locationManager was already set at the start of
     * startUpdates.
     */
    static void retryLastKnownLocations() {
        tryLastKnownLocations();
    }

    static void notifyDenied() {
        OnStateDenied();
    }

    static void notifyDisabled() {
        OnStateDisabled();
    }

    /**
     * Manager and listeners are set up before the permission step, so the permission callback can
     * use them. On API 23 and above, a first call may return early while the request is pending,
     * and a later call without permission reports denied and stops.
     */
    public void startUpdates(Activity activity) {
        Log.d("LocationHelper", "StartUpdateLocation");
        if (locationManager == null)
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        if (listeners.length == 0) {
            listeners = new LocationUpdateListener[2];
            listeners[0] = new LocationUpdateListener();
            listeners[1] = new LocationUpdateListener();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first call on this instance creates the requester and may prompt. Later
            // calls just check isGranted.
            if (permissionRequester == null) {
                permissionRequester = new PermissionRequester(new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION
                });

                // onGranted reports enabled and looks for a cached fix, but it registers no
                // providers, so continuous updates start only when startUpdates runs again.
                class LocationPermissionCallback implements PermissionRequester.PermissionCallback {
                    @Override
                    public void onDenied() {
                        notifyDenied();
                    }

                    @Override
                    public void onGranted() {
                        notifyEnabled();
                        retryLastKnownLocations();
                    }
                }

                // A pending permission request reports its outcome through the callback.
                if (permissionRequester.requestIfNeeded(new LocationPermissionCallback()))
                    return;
            } else if (!permissionRequester.isGranted()) {
                OnStateDenied();
                return;
            }
        }

        Log.d("LocationHelper", "requestLocationUpdates");

        // Parallel lists: entry i of each pairs a provider with its listener. For example, a
        // device with only GPS gives providers [gps] and l_listeners [listeners[1]].
        ArrayList<String> providers = new ArrayList<>();
        ArrayList<LocationUpdateListener> l_listeners = new ArrayList<>();
        if(locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
            l_listeners.add(listeners[0]);
        }
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
            l_listeners.add(listeners[1]);
        }
        // Listeners join listenerSet before updates are requested, so the set holds every provider
        // that is about to be registered. Each provider is then asked for fixes at most every 1000
        // ms and 10 m.
        for (int i = 0; i < l_listeners.size(); i++) {
            l_listeners.get(i).register();
        }
        for (int i = 0; i < l_listeners.size(); i++) {
            requestUpdates(
                    providers.get(i), 1000, 10, l_listeners.get(i));
        }

        // With at least one provider, the cached fix is reported immediately. With neither network
        // nor GPS present, native code is told location is denied.
        if (providers.size() > 0) {
            tryLastKnownLocations();
            return;
        }
        OnStateDenied();
    }

    /**
     * Removes both shared listeners whether or not each was registered. listenerSet is left as it
     * is, and because it is a set, a later register call adds no duplicates.
     */
    public void stopUpdates(Context context) {
        Log.d("LocationHelper", "StopUpdateLocation");
        if (locationManager != null) {
            for (int i = 0; i < listeners.length; i++) {
                locationManager.removeUpdates(listeners[i]);
            }
        }
    }

    private class LocationUpdateListener implements LocationListener {
        public void register() {
            listenerSet.add(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d("LocationHelper", "onLocationChanged");

            // Each fix first reasserts the enabled state, so native code leaves the disabled state
            // as soon as data arrives.
            notifyEnabled();

            reportLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LocationHelper", "onProviderDisabled : " + provider);
            // Example: with network and GPS registered, network going off leaves GPS in the set
            // and nothing is reported. GPS going off then empties the set, which triggers
            // notifyDisabled. A repeated callback for the same listener finds it already removed
            // and reports nothing.
            if (listenerSet.contains(this)) {
                listenerSet.remove(this);

                if (listenerSet.size() == 0)
                    notifyDisabled();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Enabling does not put the listener back into listenerSet; only register does.
            Log.d("LocationHelper", "onProviderEnabled : " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("LocationHelper", "onStatusChanged");

            // Each status is mapped without consulting listenerSet, so one provider going out of
            // service reports disabled even if the other still works. Status values not listed are
            // ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.d("LocationHelper", "OUT_OF_SERVICE : " + provider);

                    notifyDisabled();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d("LocationHelper", "TEMPORARILY_UNAVAILABLE : " + provider);

                    notifyDisabled();
                    break;
                case LocationProvider.AVAILABLE:
                    Log.d("LocationHelper", "AVAILABLE : " + provider);
                    notifyEnabled();
                    break;
            }
        }
    }
}
