package com.sysator.ui.common.fragments;

import android.os.Bundle;

import com.sysator.common.services.analytics.TrackingEvents;

public class BootErrorDialog extends NDialogMessage {
	public static Bundle createArguments(String message) {
		// Null title hides the title. The empty cancel text hides cancel, so confirm is the only
		// button.
		return NDialogMessage.createArguments(null, message, null, "", null);
	}

	// The app cannot continue after a boot error, so confirming terminates the process.
	@Override
	public void onConfirm() {
		System.exit(-1);
	}

	@Override
	protected TrackingEvents.MessageKey getScreenType() {
		return TrackingEvents.MessageKey.BOOT_ERROR;
	}
}
