package com.sysator.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.app.Application;
import com.sysator.common.services.support.SupportAttachment;
import com.sysator.common.services.support.SupportService;
import com.sysator.ui.common.fragments.BasePresenter;

import java.io.File;

import rx.Observable;

/**
 * Remembers what the user chose when asked to rate the app (rated, later, feedback instead) and
 * when, and prepares the feedback's attachment.
 */
public class RateMyAppPresenter extends BasePresenter<Object> {

    public SupportService supportService;

    public void onRateApp() {
        remember("rated");
    }

    public void onMaybeLater() {
        remember("later");
    }

    public void onSendFeedback() {
        remember("feedback");
    }

    public SupportService.ContactChannel getContactChannel() {
        return supportService.getContactChannel();
    }

    /**
     * The attachment holds the device's details only when asked to.
     */
    public Observable<File> prepareFeedbackAttachment(boolean withDevice) {
        return SupportAttachment.prepare(Application.getInstance(), withDevice);
    }

    private static void remember(String choice) {
        final SharedPreferences preferences = Application.getInstance().getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        preferences.edit().putString("choice", choice).putLong("time", System.currentTimeMillis()).apply();
    }
}
