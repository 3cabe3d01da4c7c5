/*
 * Wires the compass popup view into CompassPresenter and routes its clicks to onBackgroundClicked;
 * unbind undoes both. findRequiredView throws if the layout lacks the popup id, and the debouncing
 * listener drops rapid repeat taps.
 */
package com.sysator.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class CompassPresenter_ViewBinding implements Unbinder {
    private CompassPresenter target;
    private View compassCalibrationPopupView;

    public CompassPresenter_ViewBinding(final CompassPresenter target, View view) {
        this.target = target;
        View findRequiredView = Utils.findRequiredView(view, R.id.compass_calibration_popup, "field 'compassCalibrationPopup' and method 'onBackgroundClicked'");
        target.compassCalibrationPopup = findRequiredView;
        // The view is also kept here, so unbind can still clear its listener after nulling the
        // presenter's field.
        this.compassCalibrationPopupView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackgroundClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CompassPresenter compassPresenter = this.target;
        if (compassPresenter != null) {
            this.target = null;
            compassPresenter.compassCalibrationPopup = null;
            this.compassCalibrationPopupView.setOnClickListener(null);
            this.compassCalibrationPopupView = null;
            return;
        }
        // A second unbind call finds target already null and throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
