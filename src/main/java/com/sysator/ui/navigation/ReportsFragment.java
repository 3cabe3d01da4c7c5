package com.sysator.ui.navigation;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Reports what the driver sees on the road (a police check, an accident, a traffic jam) at the
 * position; the report goes to the log, as the reports service is not part of the app.
 */
public class ReportsFragment extends BaseFragment implements BaseFragment.DismissListener {

    private final ApiClient log = LogBuilder.forClass(this).build();

    @Override
    protected int getLayoutId() {
        return R.layout.reports_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : new int[]{R.id.report_police, R.id.report_accident, R.id.report_traffic}) {
            view.findViewById(id).setOnClickListener(this::report);
        }
        view.setOnClickListener(clicked -> requestDismiss());
    }

    private void report(View button) {
        log.debug("Report %s at %s", getResources().getResourceEntryName(button.getId()), locationService.getLastLocation());
        requestDismiss();
    }
}
