/*
 * Shows the next maneuver's turn text, place name and distance from the route calculation
 * service's navigation states. When the mode allows, it also shows the signpost from the monitor
 * service. The mode comes from the arguments built by createArguments. SIGNPOST hides the maneuver
 * text, MANEUVER skips the signpost stream, and BOTH shows everything. Each stream runs on the
 * main thread and ends with the fragment's lifecycle.
 */
package com.sysator.ui.navigation.presenters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.base.optional.OptionalValue;
import com.sysator.common.services.guidance.signpost.model.MonitorData;
import com.sysator.common.services.navigation.signpost.model.SignpostContent;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.signpost.MonitorService;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.signpost.ShieldProvider;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.route_planner.RouteInfoFormatter;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.ObservableFactory;

import io.reactivex.Flowable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The next maneuver: the turn, the place it is at and the distance to it, and the signpost before
 * it while the guidance shows one. With signposts the signpost and the distance show in two of
 * these.
 */
public class ManeuverFragment extends BaseFragment {

    /**
     * Selects which parts this instance shows, so two instances can split the maneuver and the
     * signpost between them.
     */
    public enum Mode {
        BOTH,
        MANEUVER,
        SIGNPOST
    }

    /**
     * Turn strings by position. The turn enum's ordinal 0 maps to straight and ordinal 8 to
     * arrive, so the enum's constant order must match this array.
     */
    private static final int[] TURNS = {R.string.maneuver_straight, R.string.maneuver_slight_left, R.string.maneuver_left,
            R.string.maneuver_sharp_left, R.string.maneuver_slight_right, R.string.maneuver_right, R.string.maneuver_sharp_right,
            R.string.maneuver_u_turn, R.string.maneuver_arrive};

    public RouteCalculationService routeService;
    public RouteInfoFormatter routeInfoFormatter;
    public MonitorService monitorService;
    public ShieldProvider shieldProvider;

    private TextView turn;
    private TextView distance;
    private TextView place;

    /**
     * Arguments must come from here, because view creation reads the "mode" entry.
     */
    public static Bundle createArguments(Mode mode) {
        return new BundleBuilder.ArgumentsBuilder().put("mode", mode).build();
    }

    /**
     * The words for the maneuver's turn.
     */
    public static String describe(Context context, Route.Maneuver maneuver) {
        // Looks up the string by the turn's ordinal; an ordinal past 8 would throw an index error.
        return context.getString(TURNS[maneuver.turn.ordinal()]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maneuver_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        turn = view.findViewById(R.id.maneuver_turn);
        distance = view.findViewById(R.id.maneuver_distance);
        place = view.findViewById(R.id.maneuver_place);
        // Requires arguments to be set; without them getArguments() is null and view creation
        // fails.
        final Mode mode = (Mode) getArguments().getSerializable("mode");
        turn.setVisibility(mode == Mode.SIGNPOST ? View.GONE : View.VISIBLE);
        place.setVisibility(mode == Mode.SIGNPOST ? View.GONE : View.VISIBLE);
        // In SIGNPOST mode the text views are hidden, but the navigation state stream below still
        // updates them.
        distance.setVisibility(mode == Mode.SIGNPOST ? View.GONE : View.VISIBLE);
        // States without a next maneuver are dropped, so show never gets a null maneuver.
        ObservableFactory.from(routeService.observeNavigationState())
                .filter(state -> state.getNextManeuver() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NavigationState>bindToLifecycle())
                .subscribe(this::show);
        // MANEUVER mode never subscribes to monitor data, so no signpost lookups run.
        if (mode != Mode.MANEUVER) {
            final int shieldSize = getResources().getDimensionPixelSize(R.dimen.signpost_shield_size);
            // Ids are compared as strings, so two null ids count as equal and repeat updates for
            // the same signpost are skipped. switchMap drops a lookup still running when a new
            // signpost arrives.
            ObservableFactory.from(monitorService.listenForMonitorData()
                    .distinctUntilChanged((a, b) -> String.valueOf(a.getSignpostId()).equals(String.valueOf(b.getSignpostId())))
                    .switchMap(data -> signpost(data, shieldSize)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<OptionalValue<SignpostContent>>bindToLifecycle())
                    .subscribe(this::showSignpost);
        }
    }

    /**
     * Turns monitor data into an optional signpost. No id gives absent right away, and a failed
     * lookup also gives absent, so the stream keeps running and the panel hides.
     */
    private Flowable<OptionalValue<SignpostContent>> signpost(MonitorData data, int shieldSize) {
        if (data.getSignpostId() == null) {
            return Flowable.just(OptionalValue.<SignpostContent>absent());
        }
        return shieldProvider.getSignpostContent2(data.getSignpostId(), data.getManeuver(), null, shieldSize)
                .map(OptionalValue::of)
                .onErrorReturnItem(OptionalValue.<SignpostContent>absent())
                .toFlowable();
    }

    private void showSignpost(OptionalValue<SignpostContent> signpost) {
        // The panel is hidden whenever the signpost is absent.
        final View view = getView().findViewById(R.id.maneuver_signpost);
        view.setVisibility(signpost.isPresent() ? View.VISIBLE : View.GONE);
        if (signpost.isPresent()) {
            final SignpostContent content = signpost.get();
            view.setBackgroundColor(content.getColor().background);
            final TextView shield = view.findViewById(R.id.signpost_shield);
            // Only the first shield is shown. With none, the shield view is hidden.
            final SignpostContent.ShieldInfo first = content.getShields().isEmpty() ? null : content.getShields().get(0);
            shield.setVisibility(first != null ? View.VISIBLE : View.GONE);
            if (first != null) {
                shield.setText(first.getRouteNumber());
                // Without a bitmap the shield keeps its previous background.
                if (first.getBitmap() != null) {
                    shield.setBackground(new BitmapDrawable(getResources(), first.getBitmap()));
                }
            }
            ((TextView) view.findViewById(R.id.signpost_text)).setText(content.getMainDestination().trim());
        }
    }

    /**
     * Every update rewrites all three texts from the same state.
     */
    private void show(NavigationState state) {
        turn.setText(describe(getContext(), state.getNextManeuver()));
        place.setText(PlaceDisplayKt.getPlaceName(state.getNextManeuver().place));
        distance.setText(routeInfoFormatter.formatDistance(state.getDistanceToManeuver()));
    }
}
