/*
 * Shows the route planner's options dialog. Each of its three click handlers closes the dialog and
 * sends a result Bundle holding one true flag: change_origin, reverse_direction or start_demo. The
 * debug options section is visible only when debug mode is enabled in the app config. Cancel is
 * the only bottom option.
 */
package com.sysator.automotive.ui.route_planner;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog;

import java.util.Collections;

public class AutomotiveRoutePlannerOptionsDialog extends AutomotiveAbstractDialog
{

    @BindView(R.id.debug_options)
    protected View debugOptions;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // GONE rather than INVISIBLE, so the hidden debug section takes no space in the layout.
        debugOptions.setVisibility(appConfig.debug().isEnabled() ? View.VISIBLE : View.GONE);
        setOptions(Collections.singletonList(new DialogOption(getString(R.string.cancel_btn_uppercase))));
    }

    @OnClick
    void editStartPointClick()
    {
        // Dismissal is requested before the result is sent. The receiver tells the three actions
        // apart by which single key the Bundle holds.
        requestDismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_origin", true);
        sendResult(bundle);
    }

    @OnClick
    void reverseDirectionClick()
    {
        requestDismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("reverse_direction", true);
        sendResult(bundle);
    }

    @OnClick
    void startDemoClick()
    {
        requestDismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("start_demo", true);
        sendResult(bundle);
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.automotive_route_planner_options_dialog;
    }

}
