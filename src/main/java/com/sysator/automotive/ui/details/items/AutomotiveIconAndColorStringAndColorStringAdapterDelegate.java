/*
 * Renders a details row made of an optional icon, a title and a second title. Each text is given
 * either as a string resource or as plain text, with optional colours and a click listener.
 * Callers assemble an immutable DisplayItem through the Builder from newBuilder. bindRow then
 * copies it onto a holder whose views the generated binding has filled in.
 */
package com.sysator.automotive.ui.details.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class AutomotiveIconAndColorStringAndColorStringAdapterDelegate extends AdapterDelegate<AutomotiveIconAndColorStringAndColorStringAdapterDelegate.DisplayItem,
        AutomotiveIconAndColorStringAndColorStringAdapterDelegate.VH> {
    private Context context;

    public AutomotiveIconAndColorStringAndColorStringAdapterDelegate(Context context) {
        super(DisplayItem.class, R.layout.automotive_details_single_row_double_string);
        this.context = context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected VH createViewHolder(View itemView) {
        return new VH(itemView);
    }

    @Override
    public void bindRow(VH holder, DisplayItem item) {
        // A resource id of 0 or less means no icon. The view is then hidden as GONE, which also
        // frees its space.
        holder.icon.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
        if (item.iconRes > 0) {
            holder.icon.setImageResource(item.iconRes);
        }

        // A positive resource id wins over the plain text. With titleRes 0 the title text is used,
        // and a null text leaves the view empty.
        if (item.titleRes > 0) {
            holder.title.setText(item.titleRes);
        } else {
            holder.title.setText(item.title);
        }

        if (item.secondTitleRes > 0) {
            holder.secondTitle.setText(item.secondTitleRes);
        } else {
            holder.secondTitle.setText(item.secondTitle);
        }

        // A null colour leaves the view's current colour, so a reused holder keeps whatever colour
        // it was last given.
        if (item.titleColor != null) {
            holder.title.setTextColor(item.titleColor);
        }
        if (item.secondTitleColor != null) {
            holder.secondTitle.setTextColor(item.secondTitleColor);
        }

        // The listener goes on the second title only, and the root's clickable flag just reflects
        // whether one exists. A null listener clears any listener left from an earlier bind.
        holder.secondTitle.setOnClickListener(item.onClickListener);
        holder.getRootView().setClickable(item.onClickListener != null);

    }

    static class VH extends DelegateViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.second_title_text)
        TextView secondTitle;

        VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Immutable row data. Resource ids use 0 for not set, and colours use null.
     */
    public static class DisplayItem {
        final int iconRes;
        final Integer titleColor;
        final int titleRes;
        final Integer secondTitleColor;
        final int secondTitleRes ;
        final CharSequence title;
        final CharSequence secondTitle;
        final View.OnClickListener onClickListener;


        protected DisplayItem(int iconRes, Integer titleColor, int titleRes, CharSequence title, Integer secondTitleColor, int
                secondTitleRes, CharSequence secondTitle, View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.titleColor = titleColor;
            this.titleRes = titleRes;
            this.secondTitleColor = secondTitleColor;
            this.secondTitleRes = secondTitleRes;
            this.title = title;
            this.secondTitle = secondTitle;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Mutable builder in which every field starts unset, so build with no setters yields a row
     * with no icon and empty texts.
     */
    public static class Builder {
        int iconRes;
        Integer titleColor;
        int titleRes;
        Integer secondTitleColor;
        int secondTitleRes;
        CharSequence title;
        CharSequence secondTitle;
        View.OnClickListener onClickListener;


        public Builder() {
            iconRes = 0;
            titleColor = null;
            titleRes = 0;
            secondTitleColor = null;
            secondTitleRes = 0;
            title = null;
            secondTitle = null;
            onClickListener = null;
        }

        public DisplayItem build() {
            // The constructor takes the title text before the second-title colour, unlike the
            // field order here, so the arguments are passed in that positional order.
            return new DisplayItem(iconRes, titleColor, titleRes, title, secondTitleColor, secondTitleRes, secondTitle,
                    onClickListener);
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitleColor(Integer titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setSecondTitleColor(Integer secondTitleColor) {
            this.secondTitleColor = secondTitleColor;
            return this;
        }

        public Builder setSecondTitleRes(int secondTitleRes) {
            this.secondTitleRes = secondTitleRes;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }
}
