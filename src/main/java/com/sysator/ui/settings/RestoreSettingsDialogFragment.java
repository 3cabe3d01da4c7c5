/*
 * Confirmation dialog for restoring default settings, built on the shared message dialog.
 * onCreateView gives it no title, uppercase cancel and restore labels, and a two-part message.
 * onConfirm restores the defaults through the FeatureFlags singleton and then closes the dialog.
 */
package com.sysator.ui.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.NDialogMessage;

public class RestoreSettingsDialogFragment extends NDialogMessage {

    @Override
    protected MessageKey getScreenType() {
        // Reports this dialog under the restore-settings warning key of the tracking events.
        return MessageKey.SETTINGS_RESTORE_SETTINGS_WARNING;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle((CharSequence) null);
        setCancelTextRes(R.string.cancel_btn_uppercase);
        setConfirmTextRes(R.string.restore_btn_uppercase);

        String restoreSettingsTxt = getString(R.string.settings_general_restore_settings_confirmation_title)
                + " "
                + getString(R.string.settings_general_restore_settings_confirmation_msg);

        // the message part after the title is shown in bold
        SpannableStringBuilder spannableString = new SpannableStringBuilder(restoreSettingsTxt);
        // The span starts at the title length plus one to skip the joining space; with a
        // 7-character title it runs from index 8 to the end of the text. The title is fetched
        // again here, so it must match the text used in the concatenation. INCLUSIVE_INCLUSIVE
        // makes text later inserted at either edge bold as well.
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                getString(R.string.settings_general_restore_settings_confirmation_title).length() + 1,
                restoreSettingsTxt.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        setMessage(spannableString);

        return rootView;
    }

    @OnClick
    @Override
    public void onConfirm() {
        // The dialog is dismissed only after the restore call returns, so an exception thrown
        // there leaves it open.
        FeatureFlags.getInstance().restoreDefaultSettings();

        dismissDialog();
    }

}
