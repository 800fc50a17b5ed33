package com.lantarix.pokerrrr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store listing in the store app, or its web page when nothing handles the market
 * link.
 */
public class StoreHelper {
    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Reviews are written on the store listing.
     */
    public static void openReviewPage(Activity activity, String packageName) {
        openStorePage(activity, packageName);
    }
}
