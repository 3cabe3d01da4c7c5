package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.signpost.MonitorService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;

/**
 * Shows the device's speed from its position updates, and whether it is above the road's limit.
 */
public class SpeedometerPresenter extends BasePresenter<SpeedometerPresenter.SpeedometerView> {

	private LocationService locationService;
	private MonitorService monitorService;

	public void inject(final LocationService locationService, final MonitorService monitorService) {
		this.locationService = locationService;
		this.monitorService = monitorService;
	}

	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		// The speed in km/h, rounded as the speedometer shows it, against the limit (0 when unknown).
		final Observable<Integer> speed = locationService.observeSpeed().map(metresPerSecond -> Math.round(metresPerSecond * 3.6f));
		add(Observable.combineLatest(speed, ObservableFactory.from(monitorService.observeSpeedLimit()), (kmh, limit) -> new int[] {kmh, limit})
				.compose(this.<int[]>applySchedulers())
				.compose(this.<int[]>deliverLatestCache())
				.subscribe(split((view, values) -> {
					view.setSpeed(String.valueOf(values[0]), R.string.speed_unit_kmh);
					view.setOverspeed(values[1] > 0 && values[0] > values[1]);
				}, (view, error) -> errorHandler().call(error))));
	}

	/**
	 * The speedometer.
	 */
	public interface SpeedometerView {

		void setSpeed(String speed, @StringRes int unitsResId);

		void setOverspeed(boolean isOverspeed);
	}
}
