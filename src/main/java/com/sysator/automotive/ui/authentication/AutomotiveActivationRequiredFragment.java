/*
 * Shows the activation-required screen. Back finishes the hosting activity and returns false, and
 * the enter-code click opens AutomotiveEnterCodeFragment through showFragment.
 */
package com.sysator.automotive.ui.authentication;

import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.BaseFragment;

public final class AutomotiveActivationRequiredFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_activation_required_layout;
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return false;
    }

    @OnClick
    public final void onEnterCodeClicked() {
        showFragment(AutomotiveEnterCodeFragment.class);
    }
}
