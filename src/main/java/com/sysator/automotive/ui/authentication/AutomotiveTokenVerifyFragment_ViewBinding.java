/*
 * Looks up the six views of the token-verify layout in source and stores them in
 * AutomotiveTokenVerifyFragment's fields. unbind clears the same six fields, and it can run only
 * once. No click listeners are set here, because the fragment attaches its button listener itself
 * in showState.
 */
package com.sysator.automotive.ui.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public final class AutomotiveTokenVerifyFragment_ViewBinding implements Unbinder {
    private AutomotiveTokenVerifyFragment target;

    public AutomotiveTokenVerifyFragment_ViewBinding(AutomotiveTokenVerifyFragment target, View source) {
        super();
        this.target = target;
        // waitingLayout and waitingButton use findRequiredView because they are plain View fields.
        // The others use findRequiredViewAsType, which also throws if the view has another type.
        // Every lookup throws when its id is missing from source.
        target.waitingLayout = Utils.findRequiredView(source, R.id.atv_waiting, "field \'waitingLayout\'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.atv_image, "field \'icon\'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.atv_message, "field \'title\'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.atv_secondary_text, "field \'subtitle\'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.atv_button, "field \'button\'", Button.class);
        target.waitingButton = Utils.findRequiredView(source, R.id.atv_loading_map, "field \'waitingButton\'");
    }

    @Override
    public void unbind() {
        AutomotiveTokenVerifyFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            this.target = null;
            target.waitingLayout = null;
            target.icon = null;
            target.title = null;
            target.subtitle = null;
            target.button = null;
            target.waitingButton = null;
        }
    }
}
