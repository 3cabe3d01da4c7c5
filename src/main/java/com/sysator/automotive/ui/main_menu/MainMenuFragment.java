package com.sysator.automotive.ui.main_menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;

/**
 * The car's main menu, beside the map: one row for each section. As the car's first screen it
 * marks no section; opened from a section's screen, it marks that section, and choosing it again
 * goes back to it. Another section's screen takes the place of every screen above the first.
 */
public class MainMenuFragment extends BaseFragment {

    private static final String ARG_SECTION = "SECTION";

    public static Bundle createArguments(MainMenuSection section) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_SECTION, section).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_main_menu_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MainMenuSection current = getArguments() == null ? null : (MainMenuSection) getArguments().getSerializable(ARG_SECTION);
        final ViewGroup sections = view.findViewById(R.id.main_menu_sections);
        for (MainMenuSection section : MainMenuSection.values()) {
            final View row = LayoutInflater.from(getContext()).inflate(R.layout.automotive_main_menu_item, sections, false);
            final int color = ViewUtils.resolveColor(getContext(), section == current
                    ? R.attr.automotive_modal_primary_color : R.attr.automotive_primary_line_text_color);
            final TextView title = row.findViewById(R.id.title_text);
            title.setText(section.title);
            title.setTextColor(color);
            final ImageView icon = row.findViewById(R.id.icon);
            icon.setImageResource(section.icon);
            icon.setColorFilter(color);
            row.setOnClickListener(clicked -> onSectionClicked(section, current));
            sections.addView(row);
        }
    }

    private void onSectionClicked(MainMenuSection section, MainMenuSection current) {
        if (section == current) {
            requestDismiss();
        } else if (section == MainMenuSection.SEARCH) {
            // The search opens with the keyboard, for the user to type at once.
            navigator.openSearch("", true, FragmentNavigation.FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
        } else {
            showFragment(section.screen, null, FragmentNavigation.FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
        }
    }
}
