/*
 * Shows one help-centre article from its fragment arguments. createArguments packs the section's
 * name, the page's HTML and a tracking screen key into a Bundle, and onViewCreated reads them back
 * to title the toolbar and fill the web view. The screen key falls back to the knowledge-base
 * article screen when none was given.
 */
package com.sysator.ui.support;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;
import com.zendesk.sdk.model.helpcenter.Section;

/**
 * A help-centre article as its page, under the name of its section when known.
 */
public class ArticleFragment extends BaseFragment {

    private static final String ARG_SECTION = "section";
    private static final String ARG_PAGE = "page";
    private static final String ARG_SCREEN = "screen";

    public static Bundle createArguments(Section section, String page, TrackingEvents.MessageKey screen) {
        // A null section stores a null name under the section key.
        return new BundleBuilder.ArgumentsBuilder().put(ARG_SECTION, section != null ? section.getName() : null)
                .put(ARG_PAGE, page).put(ARG_SCREEN, screen).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        // The key is null when createArguments got no screen, and the fallback covers that.
        final TrackingEvents.MessageKey screen = (TrackingEvents.MessageKey) getArguments().getSerializable(ARG_SCREEN);
        return screen != null ? screen : TrackingEvents.MessageKey.SUPPORT_KNOWLEDGE_BASE_ARTICLE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getArguments().getString(ARG_SECTION));
        // The back arrow asks to dismiss this page; the HTML is then loaded as text with no base
        // URL.
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        ((WebView) view.findViewById(R.id.web_view)).loadDataWithBaseURL(null, getArguments().getString(ARG_PAGE), "text/html", "UTF-8", null);
    }
}
