/*
 * Opens a packaged HTML document in the web view. createArguments stores the document's title and
 * raw resource id in the fragment's arguments, and load later reads that resource whole as UTF-8
 * text and hands it to the page.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.webkit.WebView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;

import java.io.InputStream;
import java.util.Scanner;

/**
 * One of the legal documents, shown as the page the app ships it as.
 */
public class LegalDocumentFragment extends WebViewFragment {

    private static final String ARG_DOCUMENT = "document";

    /**
     * Each document pairs the string id of its title with the raw resource that holds its HTML.
     */
    public enum LegalDocumentType {
        LEGAL_NOTICES(R.string.settings_about_legal_notices_btn, R.raw.legal_notices),
        PRIVACY_POLICY(R.string.settings_about_privacy_policy_btn, R.raw.privacy_policy),
        TERMS_AND_CONDITIONS(R.string.settings_about_eula_btn, R.raw.terms_and_conditions);

        final int title;
        final int document;

        LegalDocumentType(int title, int document) {
            this.title = title;
            this.document = document;
        }
    }

    /**
     * The title is resolved to text here, through the application, so the arguments carry a string
     * rather than a resource id.
     */
    public static Bundle createArguments(LegalDocumentType type) {
        final Bundle arguments = WebViewFragment.createArguments(Application.getInstance().getString(type.title), null,
                TrackingEvents.MessageKey.SETTINGS_ABOUT_LEGAL_TERMS, true);
        // Read back by load to choose the resource to open.
        arguments.putInt(ARG_DOCUMENT, type.document);
        return arguments;
    }

    @Override
    protected void load(WebView page) {
        // The delimiter \\A matches only at the start of the input, so the first token is the
        // whole stream; stream and scanner are both closed when the block ends.
        try (InputStream document = getResources().openRawResource(getArguments().getInt(ARG_DOCUMENT));
             Scanner text = new Scanner(document, "UTF-8").useDelimiter("\\A")) {
            // An empty resource yields no token, so the page gets an empty string; a null base URL
            // loads the content as about:blank.
            page.loadDataWithBaseURL(null, text.hasNext() ? text.next() : "", "text/html", "UTF-8", null);
        } catch (java.io.IOException e) {
            // The only checked exception here comes from closing the stream; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
