/*
 * Draws the lanes before the next maneuver as a row of icons, one for each item the lane presenter
 * sends. Each new list replaces the row, and an empty list hides it. This fragment creates the
 * presenter and injects it through the app component.
 */
package com.sysator.ui.navigation.presenters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.ui.common.fragments.PresenterFragment;

import java.util.List;

/**
 * The lanes before the next maneuver, the ones that lead to it highlighted; hidden when there are
 * none to show.
 */
public class LanesFragment extends PresenterFragment<LaneGuidancePresenter> implements LaneGuidancePresenter.LaneListView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created lazily and injected before the base class uses it.
        setPresenterFactory(() -> {
            final LaneGuidancePresenter presenter = new LaneGuidancePresenter();
            Application.getInstance().getAppComponent().inject(presenter);
            return presenter;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lanes_fragment;
    }

    @Override
    public void showLanes(List<LaneGuidancePresenter.LaneItem> laneList) {
        final LinearLayout lanes = getView().findViewById(R.id.lanes_container);
        // Clears the previous icons; without this each update would append to the old lanes.
        lanes.removeAllViews();
        for (LaneGuidancePresenter.LaneItem item : laneList) {
            final ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            // The selected state lets the icon's drawable show its highlighted look.
            icon.setSelected(item.highlighted);
            // A lane that does not lead to the maneuver shows faded.
            icon.setAlpha(item.highlighted || item.visible ? 1f : 0.4f);
            // A negative horizontal scale mirrors a left-hand icon into its right-hand form, so
            // one drawable serves both.
            icon.setScaleX(item.mirrored ? -1 : 1);
            lanes.addView(icon);
        }
        // An empty list hides the container, so no blank strip stays on screen.
        lanes.setVisibility(laneList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
