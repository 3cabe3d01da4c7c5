/*
 * Shows the nearest safety camera ahead, using radar events from the monitor service. The monitor
 * service must be set through inject before onCreate runs. The latest event is cached, so a view
 * attached later still gets the current camera.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;

import com.sysator.common.services.signpost.MonitorService;
import com.sysator.common.services.signpost.events.radar.RadarEvent;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

/**
 * Shows the nearest safety camera ahead: its kind, how far it is and the limit it checks.
 */
public class RadarsPresenter extends BasePresenter<RadarsPresenter.RadarsView> {

	/**
	 * Set only through inject. It is read in onCreate, so a missing inject makes onCreate fail.
	 */
	private MonitorService monitorService;

	public void inject(final MonitorService monitorService) {
		this.monitorService = monitorService;
	}

	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		// Errors go to the presenter's error handler instead of ending with an unhandled error.
		add(ObservableFactory.from(monitorService.observeRadarEvents())
				.compose(this.<RadarEvent>applySchedulers())
				.compose(this.<RadarEvent>deliverLatestCache())
				.subscribe(split((view, radar) -> {
					// NONE means no camera ahead: the panel is hidden and its text is not updated.
					final boolean ahead = radar.getType() != RadarEvent.RadarType.NONE;
					if (ahead) {
						view.setDisplayMode(radar.getType());
						// Distance in meters: 350 shows as "350 m".
						view.setDistance(radar.getDistance() + " m");
						// A limit of 0 or less shows as blank, for a camera with no known limit.
						view.setVelocity(radar.getSpeedLimit() > 0 ? String.valueOf(radar.getSpeedLimit()) : "");
					}
					view.setRadarsVisible(ahead);
				}, (view, error) -> errorHandler().call(error))));
	}

	/**
	 * The safety camera panel.
	 */
	public interface RadarsView {

		void setDisplayMode(RadarEvent.RadarType radarMode);

		void setDistance(String distance);

		void setVelocity(String velocity);

		void setRadarsVisible(Boolean isVisible);
	}
}
