/*
 * Shows three checkboxes for tolls, motorways and ferries, checked from the EnumSet passed in the
 * arguments under "avoid_options". Every click on any box builds a new RouteOptions from the
 * current state of all three and sets it as the result under "changed". The toolbar button asks
 * for the screen to be dismissed.
 */
package com.sysator.automotive.ui.details;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.route_planner.RoutePlannerPresenter.AvoidOption;

import java.util.EnumSet;

/**
 * What the car's route is to keep off: tolls, motorways and ferries. Once one is changed, the
 * screen closes with the options under "changed", for the route planner to plan again.
 */
public class AutomotiveAvoidsFragment extends BaseFragment {

    /**
     * Stored as a Serializable under the key that onViewCreated reads back with an unchecked cast,
     * so the two keys must match.
     */
    public static Bundle createArguments(EnumSet<AvoidOption> avoidOptions) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("avoid_options", avoidOptions);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_avoids_fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AutomotiveToolbar) view.findViewById(R.id.toolbar)).setMainMenuClickListener(clicked -> requestDismiss());
        // Arguments must come from createArguments. A missing set gives null here, and the
        // contains calls below would throw.
        final EnumSet<AvoidOption> avoided = (EnumSet<AvoidOption>) getArguments().getSerializable("avoid_options");
        final CheckBox tolls = view.findViewById(R.id.avoid_tolls);
        final CheckBox motorways = view.findViewById(R.id.avoid_motorways);
        final CheckBox ferries = view.findViewById(R.id.avoid_ferries);
        tolls.setChecked(avoided.contains(AvoidOption.TOLLS));
        motorways.setChecked(avoided.contains(AvoidOption.MOTORWAYS));
        ferries.setChecked(avoided.contains(AvoidOption.FERRIES));
        // One listener serves all three boxes and reads every box, so the result always holds the
        // whole selection, not just the box clicked.
        final View.OnClickListener onChange = clicked -> {
            final Bundle result = new Bundle();
            // RouteOptions takes ferries, motorways, tolls, the reverse of the order above.
            // Example: only tolls checked gives RouteOptions(false, false, true).
            result.putSerializable("changed", new RouteOptions(ferries.isChecked(), motorways.isChecked(), tolls.isChecked()));
            setResult(result);
        };
        tolls.setOnClickListener(onChange);
        motorways.setOnClickListener(onChange);
        ferries.setOnClickListener(onChange);
    }
}
