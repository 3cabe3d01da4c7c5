/*
 * Gives the screen stack a view painted in the colour of a theme attribute: createArguments stores
 * the attribute's id under one key, and onCreateView reads it back, resolves it against the
 * current theme and sets the result as the background.
 */
package com.sysator.ui.common.blur;

import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;

/**
 * The backdrop under a dialog: fills its place with the theme colour that its argument names, so
 * the screen beneath reads as dimmed.
 */
public class BlurFragment extends BaseFragment {

    private static final String ARG_SOURCE = "source";

    public static Bundle createArguments(@AttrRes int colorAttr) {
        return new BundleBuilder.ArgumentsBuilder()
                .put(ARG_SOURCE, colorAttr)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = new View(getContext());
        final TypedValue value = new TypedValue();
        // Missing arguments or a missing key both give 0, which skips resolving and leaves the
        // view with no background.
        final int attr = getArguments() != null ? getArguments().getInt(ARG_SOURCE) : 0;
        // Passing true follows references, so an attribute that points to a colour resource still
        // yields its value in data.
        if (attr != 0 && getContext().getTheme().resolveAttribute(attr, value, true)) {
            view.setBackgroundColor(value.data);
        }
        return view;
    }
}
