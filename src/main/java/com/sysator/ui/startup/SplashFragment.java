/*
 * Splash screen that slides and fades in the logo and spinner on first creation. It then waits for
 * app startup to report ready and asks to be dismissed, unless the boot manager is in an error
 * state. The ready subscription is made in onResume and bound to the lifecycle, so it is made
 * again on each resume and is delivered on the main thread.
 */
package com.sysator.ui.startup;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.rx.ObservableFactory;

import rx.android.schedulers.AndroidSchedulers;

public class SplashFragment extends BaseFragment
{
	@BindView(R.id.logo) View logo;
	@BindView(R.id.spinner) View spinner;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The animation runs only on a fresh creation; a restored view keeps its plain layout
		// values.
		if (savedInstanceState == null)
		{
			animateIn();
		}

	}

	private void animateIn()
	{
		// The logo starts 24dp above its place, fully transparent, and slides down while fading in
		// over 700 ms. The spinner fades in over 300 ms after a 400 ms delay, so both finish at
		// 700 ms.
		final float animationOffset = DisplayUtils.dpToPx(24f, getContext());
		logo.setTranslationY(-animationOffset);
		logo.setAlpha(0f);
		logo.animate()
				.translationY(0f)
				.alpha(1f)
				.setDuration(700)
				.setInterpolator(AnimationUtils.defaultInterpolator());

		spinner.setAlpha(0f);
		spinner.animate()
				.alpha(1f)
				.setDuration(300)
				.setStartDelay(400);
	}

	@Override
	public void onHideSpinner()
	{
		super.onHideSpinner();

		// The spinner field can be null when this runs while the views are not bound.
		if (spinner != null)
		{
			spinner.animate().alpha(0f).setDuration(200);
		}
	}

	@Override
	protected TrackingEvents.MessageKey getScreenType()
	{
		return TrackingEvents.MessageKey.SPLASH;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		ObservableFactory.from(appStartup.observeReady())
				.filter(aBoolean -> (aBoolean))
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(this::onBootChecked);
	}

	private void onBootChecked(final Boolean aBoolean)
	{
		// In an error state the splash is not dismissed here.
		if(!bootManager.isInErrorState())
		{
			Log.d("AppBoot", "dismiss splash");
			requestDismiss();
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.splash_fragment;
	}
}
