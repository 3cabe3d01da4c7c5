package com.sysator.ui.settings;

import android.os.Bundle;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;

/**
 * One of the legal documents, shown as its web page from the address the product is configured
 * with.
 */
public class LegalDocumentFragment extends WebViewFragment {

    public enum LegalDocumentType {
        LEGAL_NOTICES(R.string.settings_about_legal_notices_btn, R.string.legal_notices_url),
        PRIVACY_POLICY(R.string.settings_about_privacy_policy_btn, R.string.privacy_policy_url),
        TERMS_AND_CONDITIONS(R.string.settings_about_eula_btn, R.string.terms_and_conditions_url);

        final int title;
        final int url;

        LegalDocumentType(int title, int url) {
            this.title = title;
            this.url = url;
        }
    }

    public static Bundle createArguments(LegalDocumentType type) {
        final Application app = Application.getInstance();
        return WebViewFragment.createArguments(app.getString(type.title), app.getString(type.url),
                TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS, true);
    }
}
