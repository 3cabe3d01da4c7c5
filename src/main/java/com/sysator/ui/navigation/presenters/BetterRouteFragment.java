/*
 * Shows a faster route offer from a presenter that this fragment creates. The presenter reports
 * the countdown as a fraction and the decision to show. The accept and dismiss buttons only
 * forward to the presenter, which decides what happens to the route.
 */
package com.sysator.ui.navigation.presenters;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.engine.navigation.routing.model.RouteDecision;
import com.sysator.ui.common.fragments.PresenterFragment;

/**
 * The offer of a faster route found on the way, with the time it saves and the countdown after
 * which the offer goes; the route changes only when the user takes it.
 */
public class BetterRouteFragment extends PresenterFragment<BetterRouteDialogPresenter> implements BetterRouteDialogPresenter.BetterRouteView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The factory runs when the base class needs the presenter. It builds one in auto-dismiss
        // mode and injects it through the app component before use.
        setPresenterFactory(() -> {
            final BetterRouteDialogPresenter presenter = new BetterRouteDialogPresenter(BetterRouteDialogPresenter.BetterRouteAcceptMode.AUTO_DISMISS);
            Application.getInstance().getAppComponent().inject(presenter);
            return presenter;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.better_route_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons leave the route change to the presenter.
        view.findViewById(R.id.better_route_accept).setOnClickListener(clicked -> getPresenter().accept());
        view.findViewById(R.id.better_route_dismiss).setOnClickListener(clicked -> getPresenter().dismiss());
    }

    @Override
    public void showProgress(float percent) {
        // Percent is a fraction scaled to the bar's maximum: 0.25 with a maximum of 100 sets 25.
        final ProgressBar progress = getView().findViewById(R.id.better_route_progress);
        progress.setProgress(Math.round(percent * progress.getMax()));
    }

    @Override
    public void showAlternative(RouteDecision decision) {
        // A null decision or one without a better route hides the offer.
        final boolean offered = decision != null && decision.hasBetterRoute();
        getView().findViewById(R.id.better_route_container).setVisibility(offered ? View.VISIBLE : View.GONE);
        // Time saved is formatted as elapsed seconds: 90 shows as "01:30".
        if (offered) {
            ((TextView) getView().findViewById(R.id.better_route_text)).setText(getString(R.string.better_route_offer,
                    DateUtils.formatElapsedTime((long) decision.getTimeSaved())));
        }
    }
}
