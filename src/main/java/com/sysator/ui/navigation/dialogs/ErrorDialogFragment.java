package com.sysator.ui.navigation.dialogs;

import android.os.Bundle;

import com.sysator.ui.common.fragments.NDialogMessage;

/**
 * Tells of an error with a single button; the screen beneath hears when it was seen.
 */
public class ErrorDialogFragment extends NDialogMessage {

    public static Bundle createArguments(String title, String message) {
        return createArguments(title, message, null, "", "acknowledged");
    }
}
