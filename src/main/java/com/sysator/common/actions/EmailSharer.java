package com.sysator.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.search2.SearchResult;

import java.text.DateFormat;
import java.util.Calendar;

import rx.Single;

/**
 * Actions of the details screen that leave it: sending a text by e-mail, or any app the user
 * picks, and acting on the route to a place.
 */
public class EmailSharer {

    private final Context context;
    private final HomeWorkSettings homeWorkSettings;

    public EmailSharer(Context context, HomeWorkSettings homeWorkSettings) {
        this.context = context.getApplicationContext();
        this.homeWorkSettings = homeWorkSettings;
    }

    /**
     * Offers the text with its subject to the apps that send text, under the chooser's title;
     * succeeds once the chooser is up.
     */
    public Single<Void> sendEmail(String chooserTitle, String subject, String text) {
        return Single.fromCallable(() -> {
            final Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(send, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return null;
        });
    }

    /**
     * Opens the e-mail app with a message written to the address, copied to cc when given, with
     * the subject and the body, as a mailto link asks.
     */
    public void sendEmail(String to, String cc, String subject, String body) {
        final Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        if (cc != null) {
            email.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        context.startActivity(email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The route actions hand the target over as the details screen's main action does, to the
     * route planner, which plans, simulates or previews the route.
     */
    public void navigate(SearchResult target, SearchResult origin, SearchResult result) {
        homeWorkSettings.select(target);
    }

    public void simulate(SearchResult target, SearchResult result) {
        homeWorkSettings.select(target);
    }

    public void preview(SearchResult target, SearchResult result) {
        homeWorkSettings.select(target);
    }

    /**
     * Offers the time of arrival at the place to the apps that send text.
     */
    public void shareEta(String placeName, Calendar arrival) {
        final String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(arrival.getTime());
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_eta_text, placeName, time));
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_eta_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
