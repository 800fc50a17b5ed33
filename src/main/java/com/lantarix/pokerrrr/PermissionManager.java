package com.lantarix.pokerrrr;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * One per process. Each request gets its own request code, and the activity's answer for that
 * code goes back to the requester that asked.
 */
public class PermissionManager {
    private static PermissionManager s_instance = null;

    private Activity activity = null;
    private int nextRequestCode = 1;
    private final Map<Integer, PermissionRequester> pendingRequests = new HashMap<>();

    public static synchronized PermissionManager getInstance() {
        if (s_instance == null) {
            s_instance = new PermissionManager();
        }
        return s_instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    void request(PermissionRequester requester, String[] permissions) {
        int requestCode = nextRequestCode++;
        pendingRequests.put(requestCode, requester);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Granted only when every permission in the answer was granted; an empty answer, as after an
     * interrupted request, counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester requester = pendingRequests.remove(requestCode);
        if (requester == null) return;

        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        requester.onResult(granted);
    }
}
