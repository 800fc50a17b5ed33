/*
 * Shows briefly at launch, then opens AppActivity with no transition animation and finishes itself
 * so it leaves the back stack; on Android S and newer the start waits one second, on older
 * versions it happens at once.
 */
package com.lantarix.pokerrrr;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

    /**
     * A no-argument Handler posts to the looper of the thread that creates the activity, so the
     * delayed start runs on that thread.
     */
    private final Handler handler = new Handler();

    private void launchMainActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchMainActivity();
                }
            }, 1000);
        } else {
            launchMainActivity();
        }

    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
