package com.sysator.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.app.Application;
import com.sysator.ui.common.fragments.BasePresenter;

/**
 * Remembers the address the user sends feedback from, to offer it the next time.
 */
public class SendFeedbackPresenter extends BasePresenter<Object> {

    public String getDefaultEmail() {
        return preferences().getString("email", "");
    }

    public void setEmail(String email) {
        preferences().edit().putString("email", email).apply();
    }

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }
}
