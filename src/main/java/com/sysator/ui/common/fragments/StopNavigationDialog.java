/*
 * Asks the user to confirm stopping navigation. On confirm, it closes itself through the injected
 * transition helper, optionally starts a follow-up transition without animation, and reports the
 * stop to the ad manager. Both injected fields must be set before confirm is tapped.
 */
package com.sysator.ui.common.fragments;

import android.os.Bundle;

import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.analytics.TrackingEvents;

public class StopNavigationDialog extends NDialogMessage {

	/* Set by the app component */
	public DialogTransitions transitionHelper;
	public AdConstants adManager;

	@Override
	protected TrackingEvents.MessageKey getScreenType() {
		return TrackingEvents.MessageKey.STOP_NAVIGATION_WARNING;
	}

	public static Bundle createArguments(String title, String message, DialogTransitions.Transition transition) {
		Bundle arguments = NDialogMessage
				.createArguments(title, message, null, null, null);
		// The transition is stored alongside the message arguments; passing null just skips the
		// follow-up step on confirm.
		arguments.putParcelable("transition", transition);
		return arguments;
	}

	@Override
	public void onConfirm() {
		// Closes through the transition helper by this fragment's tag rather than through
		// dismissDialog, and sets no result.
		transitionHelper.closeFragment(getTag(), false);

		final DialogTransitions.Transition transition = getArguments().getParcelable("transition");
		if (transition != null) {
			// The follow-up transition is forced to run without animation.
			transition.setAnimated(false);
			transitionHelper.startTransition(transition);
		}
		adManager.onEvent(AdConstants.AdEvent.STOP_NAVIGATION);
	}
}
