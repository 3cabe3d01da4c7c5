/*
 * Shows the current speed with its units and tints the dial and text when the presenter reports
 * overspeed. It also hosts a MINIMIZED SpeedLimitFragment in a child placeholder, so the speed
 * limit appears inside the speedometer.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.PresenterFragment;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SpeedometerPresenter.class)
public class SpeedometerFragment extends PresenterFragment<SpeedometerPresenter> implements SpeedometerPresenter.SpeedometerView {
	@BindView(R.id.speedometer_speed_text)
	TextView speedText;
	@BindView(R.id.speedometer_units_text)
	TextView speedUnitsText;
	@BindView(R.id.speedometer_background)
	ImageView speedometerImage;

	@Override
	protected int getLayoutId() {
		return R.layout.speedometer_widget;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		// Added only on first creation; after a restore the child fragment manager brings back the
		// existing child, and adding another would duplicate it.
		if (savedInstanceState == null) {
			SpeedLimitFragment speedLimitFragment= new SpeedLimitFragment();
			speedLimitFragment.setArguments(SpeedLimitFragment.createArguments(
					SpeedLimitFragment.SpeedLimitMode.MINIMIZED));

			transaction.add(R.id.speed_limit_place_holder, speedLimitFragment);
		}

		// Committed in both cases; after a restore the transaction is empty.
		transaction.commit();
	}

	@Override
	public void setSpeed(final String speed, final int unitsResId) {
		speedText.setText(speed);
		speedUnitsText.setText(unitsResId);
	}

	@Override
	public void setOverspeed(final boolean isOverspeed) {
		if (isOverspeed) {
			// SRC_IN replaces the drawable's colours with the overspeed colour and keeps its
			// shape; the else branch restores the normal colours.
			speedometerImage.setColorFilter(ViewUtils.resolveColor(getContext(), R.attr.speedometer_graph_overspeed_color), android.graphics.PorterDuff.Mode.SRC_IN);
			speedText.setTextColor(ViewUtils.resolveColor(getContext(), R.attr.speedometer_overspeed_text_color));
		} else {
			speedometerImage.setColorFilter(ViewUtils.resolveColor(getContext(), R.attr.speedometer_graph_color), android.graphics.PorterDuff.Mode.SRC_IN);
			speedText.setTextColor(ViewUtils.resolveColor(getContext(), R.attr.speedometer_text_color));
		}
	}
}
