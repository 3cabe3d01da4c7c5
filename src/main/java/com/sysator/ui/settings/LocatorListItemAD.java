/*
 * Adapter delegate that renders one settings row per locator, made of a title, a clickable root
 * and one radio button inside a radio group. The base class is given the data class and row layout
 * it handles. Binding casts the generic holder and item to this delegate's types, then copies the
 * title, click listener and selection state into the views.
 */
package com.sysator.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class LocatorListItemAD extends AdapterDelegate {

    public LocatorListItemAD() {
        super(LocatorListItemData.class, R.layout.settings_locator_row);
    }

    @Override
    protected DelegateViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    /**
     * Kept as a separate hook so a subclass can supply its own holder; createViewHolder only
     * forwards here.
     */
    protected VH newViewHolder(View view) {return new VH(view);}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindItem((VH) holder, (LocatorListItemData) data);
    }

    public void bindItem(VH holder, LocatorListItemData data) {
        holder.title.setText(data.title);
        // The same listener serves the row and its radio button, so tapping either one does the
        // same thing.
        holder.root.setOnClickListener(data.clickListener);
        holder.locatorSelected.setOnClickListener(data.clickListener);
        // The group is set explicitly in both cases because holders are recycled, and a row bound
        // earlier as selected would otherwise keep its check.
        if(data.selected) {
            holder.groupSelector.check(R.id.locator_selected);
        } else {
            holder.groupSelector.clearCheck();
        }
    }

    public static class VH extends DelegateViewHolder {
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.root)
        View root;
        @BindView(R.id.radiogroup_locator_selector)
        RadioGroup groupSelector;
        @BindView(R.id.locator_selected)
        RadioButton locatorSelected;

        VH(View itemView) {
            super(itemView);
        }
    }

    public static class LocatorListItemData {

        protected LocatorListItemData(String title, boolean selected, View.OnClickListener clickListener) {
            this.title = title;
            this.selected = selected;
            this.clickListener = clickListener;
        }

        final String title;
        final boolean selected;
        final View.OnClickListener clickListener;
    }

}
