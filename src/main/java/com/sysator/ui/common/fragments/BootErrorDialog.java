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

	// With confirm the only way on, a tap outside does not dismiss the dialog.
	@Override
	protected void onDialogRootClick() {
	}

	// Nor does Back, which would leave the splash with nothing to wait for.
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected TrackingEvents.MessageKey getScreenType() {
		return TrackingEvents.MessageKey.BOOT_ERROR;
	}
}
