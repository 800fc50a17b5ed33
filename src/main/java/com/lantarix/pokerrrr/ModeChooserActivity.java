/*
 * Shows a chooser screen with two public View handlers, each launching one activity, AppActivity
 * or AppPadActivity, while this activity stays on the back stack.
 */
package com.lantarix.pokerrrr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ModeChooserActivity extends Activity
{
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mode_chooser);
    }

    public void phoneTapped(View view) {
        startActivity(new Intent(this, AppActivity.class));
    }

    public void padTapped(View view) {
        startActivity(new Intent(this, AppPadActivity.class));
    }
}
