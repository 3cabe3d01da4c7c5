package com.sysator.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;

/**
 * The header of a details section (details_section_header): its title, the icon of the provider
 * whose content it shows, and an optional action such as "view all".
 */
public final class SectionHeader {

    private SectionHeader() {
    }

    public static void bind(View row, int titleRes, int iconRes, ColorStateList iconTint, int actionRes, View.OnClickListener action) {
        ((TextView) row.findViewById(R.id.section_title)).setText(titleRes);
        final ImageView icon = row.findViewById(R.id.section_provider_icon);
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            ImageViewCompat.setImageTintList(icon, iconTint);
        }
        final TextView button = row.findViewById(R.id.section_action);
        button.setVisibility(actionRes != 0 && action != null ? View.VISIBLE : View.GONE);
        if (actionRes != 0) {
            button.setText(actionRes);
        }
        button.setOnClickListener(action);
    }
}
