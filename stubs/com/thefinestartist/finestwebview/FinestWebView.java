// Stand-in for the FinestWebView library: its Builder's show(url) shows the page in a WebView
// inside the app, under the title given to titleDefault(title); d(option) is kept as the app
// calls it.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

public class FinestWebView {
    public static class Builder {
        private final Activity activity;
        private String title = "";
        private boolean option = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder titleDefault(String title) {
            this.title = title;
            return this;
        }

        public Builder d(boolean option) {
            this.option = option;
            return this;
        }

        public void show(String url) {
            WebView webView = new WebView(activity);
            webView.loadUrl(url);
            new AlertDialog.Builder(activity).setTitle(title).setView(webView).show();
        }
    }
}
