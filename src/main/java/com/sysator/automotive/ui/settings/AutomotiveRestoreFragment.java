/*
 * Confirmation dialog for restoring default settings. It shows the confirmation title and message
 * joined by a space, with only the message in bold, and offers CANCEL and RESTORE buttons. Only
 * RESTORE carries an action string. When the dialog closes with that action, dismissWithResult
 * resets the settings after the base class has handled the dismissal.
 */
package com.sysator.automotive.ui.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog;

import java.util.Arrays;

public class AutomotiveRestoreFragment extends AutomotiveAbstractDialog
{

    @BindView(R.id.dialog_text) TextView text;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        String content = getString(R.string.settings_general_restore_settings_confirmation_title) + ' ' + getString(R.string.settings_general_restore_settings_confirmation_msg);
        SpannableStringBuilder spannableContent = new SpannableStringBuilder(content);
        // The bold span starts just past the title and its separating space. For example, with a
        // 7-character title the space sits at index 7, so the span runs from index 8 to the end of
        // the text.
        spannableContent.setSpan(
            new StyleSpan(Typeface.BOLD),
            getString(R.string.settings_general_restore_settings_confirmation_title).length() + 1,
            content.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(spannableContent);
        addOptionButtons(containerForOptions, Arrays.asList(
            new DialogOption(getString(R.string.cancel_btn_uppercase)),
            new DialogOption(getString(R.string.restore_btn_uppercase), "RESTORE")));
    }

    @Override
    protected void dismissWithResult(String action, int result)
    {
        super.dismissWithResult(action, result);
        if ("RESTORE".equals(action))
        {
            settings.restoreDefaultSettings();
        }
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.automotive_restore_message;
    }
}
