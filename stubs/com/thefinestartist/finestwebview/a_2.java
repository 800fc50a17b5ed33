// Stand-in for the FinestWebView library's builder, under the names that the app calls: a(url)
// shows the page in a WebView inside the app, under the title given to c(title).
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

public class a_2 {
    private final Activity activity;
    private String title = "";
    private boolean option = false;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 c(String title) {
        this.title = title;
        return this;
    }

    public a_2 d(boolean option) {
        this.option = option;
        return this;
    }

    public void a(String url) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        new AlertDialog.Builder(activity).setTitle(title).setView(webView).show();
    }
}
