/*
 * Reads the mode from the arguments and shows the fields and texts for it. Each button tap starts
 * a login or logout single; its reply comes back on the main thread and, bound to the view's
 * lifecycle, closes the screen or shows the failure text.
 */
package com.sysator.ui.meo_login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.login.LoginService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Signs the user in to the operator's account, or out of it: in LOGIN mode it asks for the
 * account's name and password, in LOGOUT mode it asks to confirm. It closes once done; a refused
 * sign-in shows why and stays open.
 */
public class MeoLoginFragment extends BaseFragment {

    private static final String ARG_MODE = "mode";

    public enum Mode {
        LOGIN,
        LOGOUT
    }

    private LoginService loginService;
    private EditText user;
    private EditText password;
    private TextView message;

    /**
     * The only way shown to set the mode; onViewCreated reads it back under the same key.
     */
    public static Bundle createArgs(Mode mode) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_MODE, mode).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meo_login_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginService = Application.getInstance().getAppComponent().loginService();
        // A missing mode reads as null, which is not LOGIN, so the screen falls back to logout.
        final boolean login = getArguments().getSerializable(ARG_MODE) == Mode.LOGIN;
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(login ? R.string.sign_in_menu_btn : R.string.sign_out_menu_btn);
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        user = view.findViewById(R.id.meo_login_user);
        password = view.findViewById(R.id.meo_login_password);
        message = view.findViewById(R.id.meo_login_message);
        final Button button = view.findViewById(R.id.meo_login_button);
        user.setVisibility(login ? View.VISIBLE : View.GONE);
        password.setVisibility(login ? View.VISIBLE : View.GONE);
        // A null text clears the message in login mode, where it only ever shows a failure.
        message.setText(login ? null : getString(R.string.meo_logout_message));
        button.setText(login ? R.string.sign_in_menu_btn : R.string.sign_out_menu_btn);
        // The fields are read at tap time, so each tap sends what is typed then. Delivery on the
        // main thread is needed because both outcomes touch views, and the lifecycle binding drops
        // a reply that arrives after the view is gone. Every error, whatever its cause, shows the
        // same text.
        button.setOnClickListener(v -> (login ? loginService.login(user.getText().toString(), password.getText().toString())
                : loginService.logout())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle().forSingle())
                .subscribe(done -> requestDismiss(), error -> message.setText(R.string.meo_login_failed)));
    }
}
