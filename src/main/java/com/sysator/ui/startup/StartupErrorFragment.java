/*
 * Startup connection error screen that shows either a retry button or a retrying indicator.
 * Tapping retry sets the retrying flag, swaps the views and asks the boot manager to retry. The
 * @State flag is saved and restored, so a recreated screen shows the same view. The screen type
 * depends on whether onboarding has completed.
 */
package com.sysator.ui.startup;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;

public class StartupErrorFragment extends BaseFragment
{
	@BindView(R.id.retry) View retryView;
	@BindView(R.id.retrying) View retryingView;

	/**
	 * Nothing in this class sets this back to false after a retry starts.
	 */
	@State boolean retrying = false;

	@Override
	protected TrackingEvents.MessageKey getScreenType()
	{
		return appSettings.onboarding().completed().get() ? TrackingEvents.MessageKey.BOOT_CONNECTION_ERROR : TrackingEvents.MessageKey.ONBOARDING_CONNECTION_ERROR_FIRST_LAUNCH;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		updateRetryViews();
	}

	private void updateRetryViews()
	{
		retryView.setVisibility(retrying ? View.GONE : View.VISIBLE);
		retryingView.setVisibility(retrying ? View.VISIBLE : View.GONE);
	}

	@OnClick
	void onRetryClicked()
	{
		// This guard makes repeated taps start only one retry.
		if (!this.retrying)
		{
			this.retrying = true;
			updateRetryViews();

			bootManager.retry();
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// Back closes the whole activity instead of stepping back to an earlier screen.
		getActivity().finish();
		return false;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.startup_network_error;
	}
}
