/*
 * Presents a better-route offer with a timed countdown. Decisions from the route service go into
 * acceptSubject. That subject drives the view's alternative display and, through switchMap, starts
 * a new progress countdown for each decision. Progress reaches the view through progressSubject.
 * When the countdown runs out, the mode decides between accept() and dismiss(), which the UI can
 * also call earlier. Both push null, which cancels the countdown and resets progress to 0.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.config.ResourceHelper;
import com.sysator.engine.navigation.routing.model.RouteDecision;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BetterRouteDialogPresenter extends BasePresenter<BetterRouteDialogPresenter.BetterRouteView> {

    @Inject RouteCalculationService navigationService;
    @Inject ResourceHelper preferences;
    /**
     * At timeout, AUTO_ACCEPT calls accept(); any other value calls dismiss().
     */
    private final BetterRouteAcceptMode mode;

    public BetterRouteDialogPresenter(BetterRouteAcceptMode mode) {
        this.mode = mode;
    }

    public interface BetterRouteView {
        void showProgress(float percent);

        void showAlternative(RouteDecision decision);
    }

    /**
     * Latest decision, with null meaning no offer is active.
     */
    private final BehaviorSubject<RouteDecision> acceptSubject = BehaviorSubject.create();
    private final BehaviorSubject<Float> progressSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        acceptSubject
            .compose(this.<RouteDecision>applySchedulers())
            .compose(this.<RouteDecision>deliverLatestCache())
            .subscribe(split((view, decision) -> applyRouteDecision(view, decision)));

        progressSubject
            .compose(this.<Float>applySchedulers())
            .compose(this.<Float>deliverLatestCache())
            .subscribe(split(BetterRouteView::showProgress));

        // The countdown ticks every 100 ms until the configured timeout (in seconds) has passed
        final int delayInSeconds = preferences.getInteger(R.integer.moca_navigation_better_route_dismiss_timeout);
        // Seconds become 100 ms ticks, so a 10 second timeout gives 10 * 1000 / 100 = 100 ticks.
        final long delayInIntervals = delayInSeconds * 1000 / 100;
        // Progress step per tick: with 100 ticks each adds 0.01, and tick 100 reaches 1.0.
        final float quant = 1f / delayInIntervals;

        // switchMap drops the previous countdown whenever a new decision or a null arrives, so at
        // most one timer runs.
        acceptSubject
            .switchMap(decision -> countdownIfAccepted(delayInIntervals, quant, decision))
                .compose(this.<Float>applySchedulers()).compose(this.<Float>untilDestroyed())
                .subscribe(progressSubject::onNext);

        ObservableFactory.from(navigationService.observeBetterRoute())
                .compose(this.<RouteDecision>applySchedulers()).compose(this.<RouteDecision>untilDestroyed())
                .subscribe(acceptSubject::onNext);
    }

    /**
     * Every decision is shown, including null, but an impression is tracked only when a better
     * route is present.
     */
    private void applyRouteDecision(BetterRouteView view, RouteDecision decision) {
        view.showAlternative(decision);
        if (decision != null && decision.hasBetterRoute()) {
            taggingListener.trackBetterRouteShown();
        }
    }

    /**
     * A real offer starts ticking at once, with tick 0 giving progress 0; no offer emits a single
     * 0 that resets the indicator.
     */
    private Observable<Float> countdownIfAccepted(long countdownInIntervals, float increment, @Nullable RouteDecision decision) {
        if (decision != null && decision.hasBetterRoute()) {
            return Observable
                    .interval(0, 100, TimeUnit.MILLISECONDS)
                    .map(tick -> computeProgress(countdownInIntervals, increment, tick));
        } else {
            return Observable.just(0f);
        }
    }

    /**
     * With 100 total ticks, tick 50 returns 0.5 and tick 100 triggers the timeout action.
     */
    private Float computeProgress(long totalIntervals, float increment, Long intervalsElapsed) {
        // Once the tick count reaches the total, the offer ends. In AUTO_DISMISS mode it is only
        // dismissed, not accepted, and the route service is told.
        if (intervalsElapsed >= totalIntervals) {
            if (mode == BetterRouteAcceptMode.AUTO_ACCEPT) {
                accept();
            } else {
                dismiss();
            }
            // Clearing the decision makes switchMap unsubscribe the ticking interval.
            acceptSubject.onNext(null);
        }

        return intervalsElapsed * increment;
    }

    /**
     * Clears the offer first so the countdown stops, then sends the accept request;
     * onErrorComplete swallows its errors.
     */
    public void accept() {
        taggingListener.trackBetterRouteAccepted();
        acceptSubject.onNext(null);
        navigationService.routing().betterRoute().accept().onErrorComplete().subscribe();
    }

    /**
     * Same local clearing as accept() without tracking, then sends the dismiss request and ignores
     * its errors.
     */
    public void dismiss() {
        acceptSubject.onNext(null);
        navigationService.routing().betterRoute().dismiss().onErrorComplete().subscribe();
    }

    public enum BetterRouteAcceptMode {
        AUTO_ACCEPT,
        AUTO_DISMISS;
    }
}
