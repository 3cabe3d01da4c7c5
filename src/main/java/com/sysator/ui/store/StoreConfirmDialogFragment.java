/*
 * A message dialog that carries a pending navigation request in its arguments. On confirm it stops
 * the store's downloads, lets NDialogMessage finish its own confirm, and then shows the requested
 * fragment with the requested arguments and mode. Cancelling is left to NDialogMessage.
 */
package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NDialogMessage;

/**
 * Asks before the store's downloads are stopped by leaving the store: confirming stops them and
 * goes on to the screen that was asked for; cancelling stays.
 */
public class StoreConfirmDialogFragment extends NDialogMessage {

    private static final String ARG_CLASS = "request_class";
    private static final String ARG_ARGUMENTS = "request_arguments";
    private static final String ARG_MODE = "request_mode";

    /**
     * The request's class, arguments and mode are stored under their own keys next to the base
     * dialog's values, so they live as long as the dialog's argument bundle.
     */
    public static Bundle createArguments(FragmentNavigation.NavigationRequest request, String message, String confirmText) {
        final Bundle arguments = NDialogMessage.createArguments(null, message, confirmText, null, null);
        arguments.putSerializable(ARG_CLASS, request.fragmentClass);
        arguments.putBundle(ARG_ARGUMENTS, request.arguments);
        arguments.putSerializable(ARG_MODE, request.mode);
        return arguments;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onConfirm() {
        // Arguments and navigator are taken into locals before super.onConfirm, so the navigation
        // afterwards uses the values as they were when the dialog was confirmed.
        final Bundle arguments = getArguments();
        final FragmentNavigation navigator = this.navigator;
        // Downloads stop before the dialog finishes and before the requested screen opens.
        Application.getInstance().getAppComponent().storeService().stopDownloads();
        super.onConfirm();
        navigator.showFragment((Class<? extends BaseFragment>) arguments.getSerializable(ARG_CLASS),
                arguments.getBundle(ARG_ARGUMENTS),
                (FragmentNavigation.FragmentTransactionMode) arguments.getSerializable(ARG_MODE));
    }
}
