package com.sysator.ui.navigation.presenters;

import android.os.Bundle;

import com.sysator.common.services.signpost.MonitorService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.settings.FeatureFlags;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;

/**
 * Shows the speed limit of the road the device is on, while it is known, in the units that
 * distances are shown in.
 */
public class SpeedLimitPresenter extends BasePresenter<SpeedLimitPresenter.SpeedLimitView> {

	private MonitorService monitorService;
	private FeatureFlags.UnitSettings units;

	public void inject(final MonitorService monitorService, final FeatureFlags.UnitSettings units) {
		this.monitorService = monitorService;
		this.units = units;
	}

	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		add(Observable.combineLatest(ObservableFactory.from(monitorService.observeSpeedLimit()), units.distanceUnit().observe(), (limit, unit) -> units.speed(limit))
				.distinctUntilChanged()
				.compose(this.<Integer>applySchedulers())
				.compose(this.<Integer>deliverLatestCache())
				.subscribe(split((view, limit) -> {
					// A limit of 0 is an unknown one.
					if (limit > 0) {
						view.setSpeedLimitText(String.valueOf(limit));
						view.setContainerVisible(true);
						view.animateContainer(true);
					} else {
						view.setContainerVisible(false);
					}
				}, (view, error) -> errorHandler().call(error))));
	}

	/**
	 * The speed limit sign.
	 */
	public interface SpeedLimitView {

		void setContainerVisible(boolean isVisible);

		void setSpeedLimitText(String text);

		void animateContainer(boolean isVisible);
	}
}
