package com.sysator.automotive.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.ui.common.fragments.BaseFragment;

/**
 * Where the user types the car's activation code. Submitting keeps the code, as typed, for the
 * activation and goes on to its verification; the licence server judges the code.
 */
public final class AutomotiveEnterCodeFragment extends BaseFragment {

    EditText codeEditText;
    Button enterCodeButton;
    AutomotiveToolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_enter_code_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.product_activation_enter_code_title);
        toolbar.setMainMenuIcon(R.drawable.ai_action_arrow_back);
        toolbar.setMainMenuClickListener(clicked -> requestDismiss());
    }

    public void onClearClicked() {
        codeEditText.setText("");
    }

    public void onSubmitClicked() {
        Application.getInstance().getAppComponent().persistentSettings().getLicenseSettings().getActivationCode()
                .set(codeEditText.getText().toString().trim());
        hideKeyboard();
        showFragment(AutomotiveTokenVerifyFragment.class);
    }
}
