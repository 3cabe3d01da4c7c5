package com.sysator.utils;

import android.webkit.WebView;

/**
 * Helpers for the web views of the app.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Shows the page given as HTML text; no text shows an empty page.
     */
    public static void loadData(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
