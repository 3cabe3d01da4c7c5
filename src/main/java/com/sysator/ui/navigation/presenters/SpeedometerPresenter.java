package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.signpost.MonitorService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.settings.FeatureFlags;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;

/**
 * Shows the device's speed from its position updates, and whether it is above the road's limit.
 */
public class SpeedometerPresenter extends BasePresenter<SpeedometerPresenter.SpeedometerView> {

	private LocationService locationService;
	private MonitorService monitorService;
	private FeatureFlags.UnitSettings units;

	public void inject(final LocationService locationService, final MonitorService monitorService, final FeatureFlags.UnitSettings units) {
		this.locationService = locationService;
		this.monitorService = monitorService;
		this.units = units;
	}

	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		// The speed and the limit (0 when unknown) in the units that distances are shown in, rounded
		// as the speedometer shows them, and that unit's name.
		final Observable<Float> kmh = locationService.observeSpeed().map(metresPerSecond -> metresPerSecond * 3.6f);
		add(Observable.combineLatest(kmh, ObservableFactory.from(monitorService.observeSpeedLimit()), units.distanceUnit().observe(),
				(speed, limit, unit) -> new int[] {units.speed(speed), units.speed(limit), units.isMetric() ? R.string.speed_unit_kmh : R.string.speed_unit_mph})
				.compose(this.<int[]>applySchedulers())
				.compose(this.<int[]>deliverLatestCache())
				.subscribe(split((view, values) -> {
					view.setSpeed(String.valueOf(values[0]), values[2]);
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
