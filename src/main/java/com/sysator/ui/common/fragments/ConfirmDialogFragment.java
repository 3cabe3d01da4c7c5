package com.sysator.ui.common.fragments;

import android.os.Bundle;

import com.sysator.app.Application;

/**
 * Asks the user to confirm an action of the navigation: that the screen that asked may close, or
 * that the next stop goes.
 */
public class ConfirmDialogFragment extends NDialogMessage {

    /**
     * Confirming closes the screen that made the request.
     */
    public static Bundle createArguments(String title, String message, DialogEvents.ConfirmRequest request) {
        final Bundle arguments = createArguments(title, message, null, null, null);
        arguments.putSerializable("request", request);
        return arguments;
    }

    /**
     * Confirming, under the button's text, removes the next stop of the route.
     */
    public static Bundle createArguments(String title, String message, String confirmText) {
        return createArguments(title, message, confirmText, null, null);
    }

    @Override
    public void onConfirm() {
        final DialogEvents.ConfirmRequest request = (DialogEvents.ConfirmRequest) getArguments().getSerializable("request");
        super.onConfirm();
        if (request != null) {
            dialogBus.post(new DialogEvents.DialogResult(request.tag, true));
        } else {
            Application.getInstance().getAppComponent().routing().removeNextStop();
        }
    }
}
