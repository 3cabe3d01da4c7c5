/*
 * Lists the host's screens by reading the support fragment manager again on every call, so nothing
 * is cached. Each index or size is only valid until the next fragment transaction.
 */
package com.sysator.ui.common.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.kartatech.karta.gps.huawei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a host, bottom first.
 */
public class FragmentStack {

    private final FragmentActivity host;

    public FragmentStack(FragmentActivity host) {
        this.host = host;
    }

    private List<BaseFragment> screens() {
        final List<BaseFragment> screens = new ArrayList<>();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // Keeps only BaseFragments placed in the main container that are not being removed.
            // Fragments in other containers, or ones leaving, neither count nor shift indexes.
            if (fragment instanceof BaseFragment && fragment.getId() == R.id.fragment_container && !fragment.isRemoving()) {
                screens.add((BaseFragment) fragment);
            }
        }
        return screens;
    }

    /**
     * The screen that holds the fragment, which may be a page or a part of it.
     */
    public BaseFragment getEntry(Fragment fragment) {
        // Climbs the parent chain to the top-level fragment; the cast throws ClassCastException if
        // that root is not a BaseFragment.
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return (BaseFragment) fragment;
    }

    public int indexOf(BaseFragment screen) {
        // Returns -1 when the screen is not in the filtered stack.
        return screens().indexOf(screen);
    }

    public int size() {
        return screens().size();
    }

    public BaseFragment get(int index) {
        return screens().get(index);
    }
}
