package com.sysator.ui.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.search2.SearchResult;

/**
 * Hands things over to other apps: the app store, the browser, the e-mail app.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    static boolean canOpenAppStore(String packageName) {
        return appStoreIntent(packageName).resolveActivity(Application.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the app's page in the app store; false when no app store is there.
     */
    public static boolean openAppStore(String packageName) {
        return start(appStoreIntent(packageName));
    }

    /**
     * Opens the address in the browser; the place, when given, is what the page is about.
     */
    static boolean openUrl(String url, SearchResult place) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Lets the user pick an e-mail app with the message written: to the address given, else to
     * support, with the subject, the body when given and the attached file.
     */
    static boolean sendEmail(String title, String to, String subject, CharSequence body, Uri attachment) {
        final Intent email = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to != null ? to : Application.getInstance().getString(R.string.moca_support_email)})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_STREAM, attachment)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (body != null) {
            email.putExtra(Intent.EXTRA_TEXT, body);
        }
        return start(Intent.createChooser(email, title));
    }

    private static Intent appStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    private static boolean start(Intent intent) {
        final Context context = Application.getInstance();
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
