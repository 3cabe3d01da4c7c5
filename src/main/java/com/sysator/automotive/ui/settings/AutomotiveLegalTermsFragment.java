/*
 * Lists the legal documents: the licence agreement, the legal notices and the privacy policy.
 * Tapping one opens it in the car's web view. onViewCreated sets the back toolbar and an adapter
 * with the plain settings-row delegate. populateSettings fills that adapter, so it must run after
 * onViewCreated. Each row is built by document, which ties a title, a URL resource and a tracking
 * key together.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.Arrays;

/**
 * The car's legal documents: the licence agreement, the legal notices and the privacy policy, each
 * shown as its web page.
 */
public class AutomotiveLegalTermsFragment extends AutomotiveSettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackToolbar(R.string.settings_about_legal_terms_header);
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new AutomotiveSettingsAdapterDelegate())
                .build();
        // itemAdapter is assigned here, and populateSettings relies on it being set.
        settingsList.setAdapter(itemAdapter);
    }

    @Override
    public void populateSettings() {
        itemAdapter.setItems(Arrays.asList(
                document(R.string.settings_about_eula_btn, R.string.terms_and_conditions_url,
                        TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS_TERMS),
                document(R.string.settings_about_legal_notices_btn, R.string.legal_notices_url,
                        TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS_LEGAL_NOTICES),
                document(R.string.settings_about_privacy_policy_btn, R.string.privacy_policy_url,
                        TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS_PRIVACY_POLICY)));
    }

    /**
     * Strings are resolved on each click, and the same title is used for the row and the web
     * view's header. For example, the privacy row opens privacy_policy_url under the
     * privacy-policy title, with the matching tracking key.
     */
    private AutomotiveSettingsAdapterDelegate.Item document(int title, int url, TrackingEvents.MessageKey section) {
        return AutomotiveSettingsAdapterDelegate.builder()
                .title(getString(title))
                .onClick(clicked -> showFragment(AutomotiveWebViewFragment.class,
                        AutomotiveWebViewFragment.createArguments(getString(title), getString(url), section)))
                .build();
    }
}
