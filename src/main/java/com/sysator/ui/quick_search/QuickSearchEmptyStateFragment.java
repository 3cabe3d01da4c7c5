/*
 * Empty-state screen for choosing a home or work location, whose image, two text lines and
 * analytics screen key all come from homeWorkSettings.getType(). HOME and SET_NAVIGATE_HOME give
 * the home variant. Every other type, including WORK and SET_NAVIGATE_WORK, gives the work
 * variant. QuickSearchFragment adds it as the empty-search child only for those four types.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.HomeWorkSettings.HomeWorkType;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.views.EmptyStateView;

public class QuickSearchEmptyStateFragment extends BaseFragment {
    @BindView(R.id.quick_search_empty_state_view)
    EmptyStateView emptyStateView;

    @Override
    protected MessageKey getScreenType() {
        // The type is read on each call, so the key reflects the setting at that moment, not at
        // creation.
        return homeWorkSettings.getType() == HomeWorkType.HOME || homeWorkSettings.getType() == HomeWorkType.SET_NAVIGATE_HOME ?
                MessageKey.FAVOURITES_HOME :
                MessageKey.FAVOURITES_WORK;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Image and texts are applied once, when the view is created; a later type change shows
        // only after the view is recreated.
        emptyStateView.setImage(homeWorkSettings.getType() == HomeWorkType.HOME || homeWorkSettings.getType() == HomeWorkType.SET_NAVIGATE_HOME ?
                R.drawable.empty_favorites_home :
                R.drawable.empty_favorites_work);

        emptyStateView.setFirstLine(homeWorkSettings.getType() == HomeWorkType.HOME || homeWorkSettings.getType() == HomeWorkType.SET_NAVIGATE_HOME ?
                R.string.favourites_home_lbl :
                R.string.favourites_work_lbl);

        emptyStateView.setSecondLine(homeWorkSettings.getType() == HomeWorkType.HOME || homeWorkSettings.getType() == HomeWorkType.SET_NAVIGATE_HOME ?
                R.string.favourites_home_call_to_action :
                R.string.favourites_work_call_to_action);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quick_search_empty_state_fragment;
    }
}
