package com.lantarix.pokerrrr;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks for a fixed set of permissions through PermissionManager, whose registered activity both
 * checks and requests them.
 */
public class PermissionRequester {
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    private final String[] permissions;
    private PermissionCallback callback = null;

    public PermissionRequester(String[] permissions) {
        this.permissions = permissions;
    }

    public boolean isGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(PermissionManager.getInstance().getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The callback may be null, in which case the answer is dropped.
     */
    public void request(PermissionCallback callback) {
        this.callback = callback;
        PermissionManager.getInstance().request(this, permissions);
    }

    /**
     * Returns false without asking when every permission is granted already.
     */
    public boolean requestIfNeeded(PermissionCallback callback) {
        if (isGranted()) {
            return false;
        }
        request(callback);
        return true;
    }

    void onResult(boolean granted) {
        if (callback == null) return;
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
