package com.sysator.ui.support;

import android.os.Bundle;

import com.sysator.ui.common.fragments.ExitHandler;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NDialogMessage;

/**
 * Asks before what the user typed is thrown away: confirming leaves the screen beneath as the
 * exit request asked; cancelling stays.
 */
public class DiscardConfirmationFragment extends NDialogMessage {

    private static final String ARG_EXIT = "exit_request";

    public static Bundle createArguments(ExitHandler.ExitRequest exitRequest, String title, String message, String confirmText) {
        final Bundle arguments = NDialogMessage.createArguments(title, message, confirmText, null, null);
        arguments.putSerializable(ARG_EXIT, exitRequest);
        return arguments;
    }

    @Override
    public void onConfirm() {
        final FragmentNavigation navigator = this.navigator;
        final ExitHandler.ExitRequest exitRequest = (ExitHandler.ExitRequest) getArguments().getSerializable(ARG_EXIT);
        super.onConfirm();
        exitRequest.proceed(navigator);
    }
}
