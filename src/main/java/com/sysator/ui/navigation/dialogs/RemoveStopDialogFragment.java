package com.sysator.ui.navigation.dialogs;

import android.os.Bundle;

import com.sysator.ui.common.fragments.ConfirmDialogFragment;

/**
 * Asks whether the next stop of the route goes; confirming removes it.
 */
public class RemoveStopDialogFragment extends ConfirmDialogFragment {

    public static Bundle createArguments(String title, String message, String confirmText) {
        return ConfirmDialogFragment.createArguments(title, message, confirmText);
    }
}
