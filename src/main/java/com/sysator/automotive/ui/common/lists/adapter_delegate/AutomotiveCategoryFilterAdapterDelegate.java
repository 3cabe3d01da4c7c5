/*
 * Shows CategoryItem labels as single-line text rows. The delegate registers the item class and
 * layout, and each bind sets the label, its colour and a click listener on the whole row.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class AutomotiveCategoryFilterAdapterDelegate extends AdapterDelegate<AutomotiveCategoryFilterAdapterDelegate.CategoryItem, AutomotiveCategoryFilterAdapterDelegate.VH> {

    static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.root) ViewGroup dialogRoot;
        @BindView(R.id.title_text) TextView text;

        VH(View itemView) {
            super(itemView);
        }
    }

    public AutomotiveCategoryFilterAdapterDelegate() {
        super(CategoryItem.class, R.layout.automotive_single_line_text_row_item);
    }


    @Override
    protected VH createViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public void bindViewHolder(VH holder, CategoryItem item) {
        holder.text.setText(item.label);
        // A null textColor falls back to the theme's primary line colour. The colour is set on
        // every bind, so a reused row drops an earlier item's colour.
        holder.text.setTextColor(item.textColor!=null ? item.textColor : ViewUtils.resolveColor(holder.getContext(),R.attr.automotive_primary_line_text_color));
        // The listener goes on the row root, so a tap anywhere on the row triggers it.
        holder.dialogRoot.setOnClickListener(item.clickListener);
    }

    public static class CategoryItem {

        private final String label;
        /**
         * Boxed so that null can mean the theme colour; a non-null value is passed straight to
         * setTextColor as a colour int, not a resource id.
         */
        private final Integer textColor;

        private final View.OnClickListener clickListener;

        public CategoryItem(final String label, @Nullable final Integer textColor, final View.OnClickListener clickListener) {
            this.label = label;
            this.clickListener = clickListener;
            this.textColor = textColor;
        }

    }
}
