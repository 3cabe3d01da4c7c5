/*
 * Shows a list row with an optional icon and two texts, each text with an optional colour, in a
 * list built from adapter delegates. Callers fill a ColorStringRowBuilder and build an immutable
 * ColorStringRowItem. The delegate is registered for that item class with the double-string row
 * layout; it creates a VH for each inflated row and binds items into it. The VH keeps the text
 * colours it first had, so items without a colour get them back after the row is recycled.
 */
package com.sysator.ui.details.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class IconAndColorStringAndColorStringAdapterDelegate extends AdapterDelegate<IconAndColorStringAndColorStringAdapterDelegate.ColorStringRowItem, IconAndColorStringAndColorStringAdapterDelegate.VH> {

    private Context context;

    public IconAndColorStringAndColorStringAdapterDelegate(Context context) {
        // Registers the delegate for ColorStringRowItem instances, inflating
        // details_single_row_double_string for each row.
        super(ColorStringRowItem.class, R.layout.details_single_row_double_string);
        this.context = context;
    }

    /**
     * Mutable builder in which zero ids and null values mean unset; build copies the current
     * values into a new item, so one builder can produce several items.
     */
    public static class ColorStringRowBuilder {
        int iconRes = 0;
        /**
         * Null gives the TextView's default color from the layout; bind sets the given
         * color when it is non-null.
         */
        Integer titleColor = null;
        /**
         * A positive id takes precedence over title in bindViewHolder; 0 means the CharSequence
         * title is used.
         */
        int titleResId = 0;
        Integer secondTitleColor = null;
        int secondTitleResId = 0;
        CharSequence title = null;
        CharSequence secondTitle = null;
        View.OnClickListener onClickListener = null;

        public ColorStringRowItem build() {
            return new ColorStringRowItem(iconRes,titleColor,titleResId,title,secondTitleColor,secondTitleResId,secondTitle,onClickListener);
        }

        public ColorStringRowBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ColorStringRowBuilder setTitleColor(Integer titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public ColorStringRowBuilder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public ColorStringRowBuilder setSecondTitleColor(Integer secondTitleColor){
            this.secondTitleColor = secondTitleColor;
            return this;
        }

        public ColorStringRowBuilder setSecondTitleResId(int secondTitleResId){
            this.secondTitleResId = secondTitleResId;
            return this;
        }

        public ColorStringRowBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }

    public static class ColorStringRowItem {
        final int iconRes;
        final Integer titleColor;
        final int titleResId;
        final Integer secondTitleColor;
        final int secondTitleResId;
        final CharSequence title;
        final CharSequence secondTitle;
        final View.OnClickListener onClickListener;

        protected ColorStringRowItem(int iconRes,
                                     Integer titleColor,
                                     int titleResId,
                                     CharSequence title,
                                     Integer secondTitleColor,
                                     int secondTitleResId,
                                     CharSequence secondTitle,
                                     View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.titleColor = titleColor;
            this.titleResId = titleResId;
            this.secondTitleColor = secondTitleColor;
            this.secondTitleResId = secondTitleResId;
            this.title = title;
            this.secondTitle = secondTitle;
            this.onClickListener = onClickListener;
        }
    }

    static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.second_title_text)
        TextView secondTitle;
        /**
         * Text colours read from the views on the first bind, before any item colour is applied;
         * bindViewHolder restores them when an item has no colour of its own.
         */
        ColorStateList defaultTitleColors;
        ColorStateList defaultSecondTitleColors;

        VH(View view) {
            super(view);
        }
    }

    public static IconAndColorStringAndColorStringAdapterDelegate.ColorStringRowBuilder builder() {
        return new IconAndColorStringAndColorStringAdapterDelegate.ColorStringRowBuilder();
    }

    @Override
    protected VH createViewHolder(View inflated) {
        return new VH(inflated);
    }

    @Override
    public void bindViewHolder(VH vh, IconAndColorStringAndColorStringAdapterDelegate.ColorStringRowItem item) {
        // A positive iconRes shows the icon, while 0 or a negative value hides it with GONE so it
        // takes no space; the old image stays set but is not seen.
        vh.icon.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
        if (item.iconRes > 0) {
            vh.icon.setImageResource(item.iconRes);
        }

        // A positive resource id takes precedence; otherwise the CharSequence is set, and null
        // leaves the view showing empty text.
        if(item.titleResId > 0) {
            vh.title.setText(item.titleResId);
        }
        else {
            vh.title.setText(item.title);
        }

        if(item.secondTitleResId > 0) {
            vh.secondTitle.setText(item.secondTitleResId);
        }
        else {
            vh.secondTitle.setText(item.secondTitle);
        }

        // The color is reset when this is null, so a recycled row cannot keep a color set for an
        // earlier item.
        if (vh.defaultTitleColors == null) {
            // Read only while the holder has no saved colours, which is on its first bind, before
            // any item colour has replaced the layout colours.
            vh.defaultTitleColors = vh.title.getTextColors();
        }
        if (vh.defaultSecondTitleColors == null) {
            vh.defaultSecondTitleColors = vh.secondTitle.getTextColors();
        }
        // Example: a titleColor of 0xFFFF0000 paints the title red, and a later item with null
        // sets the saved defaults back instead of keeping the red.
        if(item.titleColor != null){
            vh.title.setTextColor(item.titleColor);
        }
        else {
            vh.title.setTextColor(vh.defaultTitleColors);
        }

        if(item.secondTitleColor != null){
            vh.secondTitle.setTextColor(item.secondTitleColor);
        }
        else {
            vh.secondTitle.setTextColor(vh.defaultSecondTitleColors);
        }

        // Clickable follows the listener because setOnClickListener turns clicking on even when it
        // is given null.
        vh.getView().setOnClickListener(item.onClickListener);
        vh.getView().setClickable(item.onClickListener != null);
    }
}
