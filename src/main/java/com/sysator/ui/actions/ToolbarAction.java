package com.sysator.ui.actions;

import android.support.annotation.DrawableRes;

/**
 * An action a screen offers in its toolbar: an icon and what it does.
 */
public class ToolbarAction {
    @DrawableRes
    public final int iconRes;
    public final Runnable action;

    public ToolbarAction(@DrawableRes int iconRes, Runnable action) {
        this.iconRes = iconRes;
        this.action = action;
    }
}
