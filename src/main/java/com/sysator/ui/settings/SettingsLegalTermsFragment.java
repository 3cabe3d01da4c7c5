/*
 * Builds the legal-terms settings screen as a list with two headed sections: terms of service,
 * holding the EULA and legal-notices rows, and privacy, holding the privacy-policy row and, only
 * when the consent service reports it is available, a data-and-ads row whose subtitle shows on or
 * off from the current consent. The injected consent service is set in onAttach, before
 * loadSettings reads it. onViewCreated installs a delegate adapter for header and setting rows,
 * and loadSettings fills it. Each row's click opens a legal document or the consent dialog through
 * showFragment.
 */
package com.sysator.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.consent.XModeSdkService;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.main.XModeConsentDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SettingsLegalTermsFragment extends SettingsFragment {

    /**
     * Filled by injection in onAttach; loadSettings calls it directly, so the fragment must be
     * attached before the list is loaded.
     */
    @Inject XModeSdkService consentManager;

    @Override protected TrackingEvents.MessageKey getScreen() {
        return TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Without this injection consentManager stays null and loadSettings fails on its first
        // call to it.
        Application.getInstance().getAppComponent().inject(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_about_legal_terms_header);

        // Header and plain-row delegates are both registered because loadSettings mixes header
        // entries and setting rows in one list; the adapter is kept in the inherited itemAdapter
        // field that loadSettings later fills.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsHeaderAdapterDelegate())
                .add(new SettingsAdapterDelegate())
                .build();
        this.settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override public void loadSettings() {
        List items = new ArrayList<>();
        // addHeader appends each header entry to items and records its decoration in this map,
        // which is then handed to listAdapter.
        HashMap<Object, ItemDecoration> headers = new HashMap<>();

        addHeader(getString(R.string.settings_about_terms_privacy_terms_service_lbl), items, headers);
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_eula_btn))
                .onClick(this::openEula)
                .build());
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_legal_notices_btn))
                .onClick(this::openLegalNotices)
                .build());

        addHeader(getString(R.string.settings_about_terms_privacy_privacy_lbl), items, headers);
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_privacy_policy_btn))
                .onClick(this::openPrivacyPolicy)
                .build());
        // When the service is unavailable the consent row is left out entirely, so the privacy
        // section then holds only the policy row.
        if (consentManager.isAvailable()) {
            items.add(SettingsAdapterDelegate.builder()
                    .title(getString(R.string.settings_about_terms_privacy_data_ads_btn))
                    .subtitle(getString(consentManager.hasConsent() ? R.string.settings_on_btn : R.string.settings_off_btn))
                    .onClick(this::openConsentDialog)
                    .build());
        }

        listAdapter.setHeaders(headers);
        itemAdapter.setItems(items);
    }

    private void openEula(View _view) {
        // Each document row passes its own LegalDocumentType in the arguments, so one
        // LegalDocumentFragment class serves all three documents.
        showFragment(LegalDocumentFragment.class, LegalDocumentFragment.createArguments(LegalDocumentFragment.LegalDocumentType.TERMS_AND_CONDITIONS));
    }

    private void openLegalNotices(View _view) {
        showFragment(LegalDocumentFragment.class, LegalDocumentFragment.createArguments(LegalDocumentFragment.LegalDocumentType.LEGAL_NOTICES));
    }

    private void openPrivacyPolicy(View _view) {
        showFragment(LegalDocumentFragment.class, LegalDocumentFragment.createArguments(LegalDocumentFragment.LegalDocumentType.PRIVACY_POLICY));
    }

    private void openConsentDialog(View _view) {
        // Opened without arguments, unlike the document rows.
        showFragment(XModeConsentDialogFragment.class);
    }
}
