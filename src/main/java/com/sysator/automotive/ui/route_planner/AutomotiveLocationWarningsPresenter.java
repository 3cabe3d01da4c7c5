/*
 * Adds location warnings to a host fragment. When the host's view is created, it inflates a
 * warnings layout into a given container and binds that layout's views. It shows the
 * waiting-for-location panel while no location is obtained, and the location-services panel while
 * location is disabled. A FragmentListener drives the lifecycle: it injects and binds in
 * onViewCreated and unbinds in onDestroyView. Both status subscriptions are tied to the host's
 * lifecycle.
 */
package com.sysator.automotive.ui.route_planner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.common.base.Callback;
import com.sysator.common.services.location.GpsStatus;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.system.LocationSettingsOpener;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentListener;

import javax.inject.Inject;

import rx.functions.Action1;

public class AutomotiveLocationWarningsPresenter {

  @BindView(R.id.location_services_layout) View locationServicesLayout;
  @BindView(R.id.waiting_for_location_layout) AutomotiveEmptyStateView waitingForLocationLayout;

  @Inject LocationService locationStatus;
  @Inject GpsStatus gpsStatus;
  @Inject LocationSettingsOpener locationSettingsOpener;

  private final BaseFragment fragment;

  /**
   * containerId must name a ViewGroup inside the host's view. firstLine and secondLine are handed
   * to the waiting panel's two text lines.
   */
  public AutomotiveLocationWarningsPresenter(BaseFragment fragment, final int containerId, final int firstLine, final int secondLine) {
    this.fragment = fragment;
    fragment.addFragmentListener(new FragmentListener() {
      // Holds the binding for the current view so onDestroyView can release it. It is replaced
      // each time the host's view is created again.
      private Unbinder unbinder;

      @Override
      public void onViewCreated(BaseFragment present, View view, Bundle savedState) {
        // Injection runs here rather than in the constructor, so the services are only present
        // once the host's view has been created.
        Application.getComponent().inject(AutomotiveLocationWarningsPresenter.this);
        // The cast requires containerId to be a ViewGroup. A missing id gives null, and the next
        // line then fails.
        ViewGroup container = (ViewGroup) ButterKnife.findById(view, containerId);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // With attachToRoot true, the layout is added to the container and the container is
        // returned, so the binding below searches the whole container.
        View layout = inflater.inflate(R.layout.automotive_locations_warnings, container, true);
        unbinder = ButterKnife.bind(AutomotiveLocationWarningsPresenter.this, layout);
        waitingForLocationLayout.setFirstLine(firstLine);
        waitingForLocationLayout.setSecondLine(secondLine);
        observeLocationStatus();
      }

      @Override
      public void onDestroyView(BaseFragment future) {
        // This assumes onViewCreated already set unbinder for the same view.
        unbinder.unbind();
        super.onDestroyView(future);
      }
    });
  }

  /**
   * The click wiring to turn_location_on_btn is made by the view binding class, not by an id here.
   */
  @OnClick void onTurnOnLocationServices() {
    gpsStatus.requestEnable(new Callback<Boolean>() {
      @Override
      public void onCallback(Boolean result) {
        // Falls back to the system location settings only when the enable request returns false
        // and a GPS provider exists but is off. With no GPS provider, nothing opens.
        if (!result && locationStatus.hasGpsProvider() && !locationStatus.isGpsEnabled()) {
          locationSettingsOpener.open();
        }
      }
    });
  }

  private void observeLocationStatus() {
    // Both streams are bound to the host's lifecycle, so they stop with it instead of updating
    // views that have been unbound.
    locationStatus.observeLocationObtained()
        .compose(fragment.<Boolean>bindToLifecycle())
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean isLocationObtained) {
            // Each panel is visible exactly while its own condition is false, so both panels can
            // show at once.
            waitingForLocationLayout.setVisibility(isLocationObtained ? View.GONE : View.VISIBLE);
          }
        });

    locationStatus.observeLocationEnabled()
        .compose(fragment.<Boolean>bindToLifecycle())
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean isLocationEnabled) {
            locationServicesLayout.setVisibility(isLocationEnabled ? View.GONE : View.VISIBLE);
          }
        });
  }

}
