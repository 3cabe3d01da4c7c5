/*
 * Binds NavigationDrawerItem values to rows of the navigation drawer list. The constructor ties
 * the item type to the navigation_drawer_item layout, and createViewHolder wraps each row in a VH.
 * bindViewHolder then copies the icon, text, click listener, selection state and extra text onto
 * that VH's views. A row can be rebound to another item, so every view is set on each bind.
 */
package com.sysator.ui.navigation_drawer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.views.TintableImageView;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class NavigationDrawerItemAdapter extends AdapterDelegate<NavigationDrawerItem, NavigationDrawerItemAdapter.VH> {

    public NavigationDrawerItemAdapter() {
        super(NavigationDrawerItem.class, R.layout.navigation_drawer_item);
    }

    @Override
    protected VH createViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public void bindViewHolder(VH viewHolder, NavigationDrawerItem item) {
        viewHolder.icon.setImageResource(item.iconRes);
        viewHolder.text.setText(item.text);
        viewHolder.getView().setOnClickListener(item.onClickListener);
        viewHolder.getView().setSelected(item.selected);
        // INVISIBLE keeps the indicator's space in the layout, unlike the GONE used for extraInfo
        // below.
        viewHolder.indicator.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.extraInfo.setText(item.extraInfo);
        // A null or empty extraInfo removes the view from layout entirely rather than showing a
        // blank line.
        viewHolder.extraInfo.setVisibility(TextUtils.isEmpty(item.extraInfo) ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the row's four views; NavigationDrawerItemAdapter$VH_ViewBinding assigns them and sets
     * them back to null on unbind.
     */
    static class VH extends AdapterDelegate.DelegateViewHolder {

        @BindView(R.id.image_view_indicator)
        ImageView indicator;

        @BindView(R.id.image_view_icon)
        TintableImageView icon;

        @BindView(R.id.text_view)
        TextView text;

        @BindView(R.id.extra_info)
        TextView extraInfo;

        VH(View itemView) {
            super(itemView);
        }
    }
}
