package com.sysator.ui.common.fragments;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * The activity that holds the side navigation drawer: the drawer looks its views up in it, and
 * the screens' menu buttons reach the drawer through it.
 */
public interface DrawerHost {

    <T extends View> T findViewById(@IdRes int id);

    Context getContext();

    /**
     * Opens the drawer, or closes it when it is open.
     */
    void onMenuButtonPressed();
}
