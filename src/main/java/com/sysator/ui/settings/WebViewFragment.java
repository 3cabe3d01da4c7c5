/*
 * Shows one web page under a toolbar, with the title, address, analytics screen key and link
 * policy all read back from the bundle that createArguments builds. onViewCreated sets up the
 * toolbar and installs a WebViewClient that decides where followed links go. It then calls load,
 * which fills the page from the stored address unless a subclass overrides it to load the page
 * another way.
 */
package com.sysator.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;

/**
 * A web page under a title. Links open in the page, or in the browser when asked to.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";
    private static final String ARG_SCREEN = "screen";
    private static final String ARG_LINKS_OUTSIDE = "links_outside";

    /**
     * The four values are read back under the same keys in getScreenType, onViewCreated and load,
     * so a key renamed here must be renamed there too.
     */
    public static Bundle createArguments(String title, String url, TrackingEvents.MessageKey screen, boolean linksInBrowser) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_TITLE, title).put(ARG_URL, url).put(ARG_SCREEN, screen)
                .put(ARG_LINKS_OUTSIDE, linksInBrowser).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        // The cast holds because createArguments is what stores a MessageKey under ARG_SCREEN.
        return (TrackingEvents.MessageKey) getArguments().getSerializable(ARG_SCREEN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getArguments().getString(ARG_TITLE));
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        final boolean linksOutside = getArguments().getBoolean(ARG_LINKS_OUTSIDE);
        final WebView page = view.findViewById(R.id.web_view);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView the link is handled, so with linksOutside each
                // link goes to an ACTION_VIEW intent instead; returning false lets the WebView
                // follow it in place.
                if (linksOutside) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return linksOutside;
            }
        });
        // Runs after the client is installed, so links followed from the first page already go
        // through it.
        load(page);
    }

    /**
     * Loads the page: by default from its address.
     */
    protected void load(WebView page) {
        page.loadUrl(getArguments().getString(ARG_URL));
    }
}
