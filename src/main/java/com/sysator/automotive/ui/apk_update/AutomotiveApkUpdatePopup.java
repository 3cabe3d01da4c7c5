/*
 * Sets the base dialog's title, message and two options when its view is built, and acts on the
 * option the user picks before passing the choice on to the base dialog's own handling.
 */
package com.sysator.automotive.ui.apk_update;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog;
import com.sysator.ui.support.IntentUtils;

import java.util.Arrays;

/**
 * Tells of a new version of the app: Update opens the app's page where it is offered, Later
 * closes the dialog.
 */
public class AutomotiveApkUpdatePopup extends AutomotiveAbstractDialog {

    /**
     * Return value carried only by the Update option; dismissWithResult compares against it to
     * decide whether to open the store page.
     */
    private static final String UPDATE = "UPDATE";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.apk_update_title);
        ((TextView) view.findViewById(R.id.dialog_subtitle)).setText(R.string.apk_update_msg);
        // Options in display order: index 0 is Later, built with a label only, and index 1 is
        // Update, the one option given a return value.
        setOptions(Arrays.asList(
                new DialogOption(getString(R.string.later_btn_uppercase)),
                new DialogOption(getString(R.string.update_btn_uppercase), UPDATE)));
    }

    @Override
    protected void dismissWithResult(String returnValue, int index) {
        // The constant is the receiver of equals, so a null return value, as an option built
        // without one may give, just compares false.
        if (UPDATE.equals(returnValue)) {
            // Runs before the base handling, while the fragment is still attached and getContext()
            // gives a context; the store page is looked up by this app's own package name.
            IntentUtils.openAppStore(getContext().getPackageName());
        }
        // Every choice, Update included, still goes on to the base dialog's handling.
        super.dismissWithResult(returnValue, index);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.automotive_n_dialog_message;
    }
}
