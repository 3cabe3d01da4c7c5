/*
 * Renders generic settings rows: callers describe a row through a RowBuilder, build a RowItem, and
 * this delegate binds it into the settings_row layout. A row is either a plain row whose taps go
 * straight to the item's click listener, or, once setChecked was called on the builder, a toggle
 * row whose switch state lives in the item's mutable checked field. In a toggle row, a tap on the
 * row flips the switch, and every switch change first updates the item and then calls the same
 * click listener with the switch as its view.
 */
package com.sysator.ui.settings;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.utils.ViewUtils;

public class SettingsAdapterDelegate extends AdapterDelegate {

    public static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.extra_padding_top)
        View extraPaddingTop;
        @BindView(R.id.root)
        View root;
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.subtitle_text)
        TextView subtitle;
        @BindView(R.id.setting_toggle)
        SwitchCompat toggle;
        @BindView(R.id.disabled_view)
        View disabledView;

        VH(View itemView) {
            super(itemView);
        }
    }

    public static RowBuilder builder() {
        return new RowBuilder();
    }

    /**
     * Fields are public with defaults, setters chain in any order, and each build call makes a
     * separate item from the current values.
     */
    public static class RowBuilder {
        public boolean showExtraPadding;
        public String title = null;
        public String subtitle = null;
        public Integer titleColor = null;
        public boolean toggleable = false;
        public boolean checked = false;
        public boolean enabled = true;
        public View.OnClickListener onClickListener = null;
        public boolean highlighted = false;

        public RowBuilder() {
        }

        public RowItem build() {
            // highlighted is not a constructor parameter, so it is copied onto the item after
            // construction.
            final RowItem item = new RowItem(title, subtitle, titleColor, toggleable, checked, enabled, onClickListener, showExtraPadding);
            item.highlighted = highlighted;
            return item;
        }

        public RowBuilder title(String title) {
            this.title = title;
            return this;
        }

        public RowBuilder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RowBuilder titleColor(Integer titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        // setting a checked state turns the row into a toggle row
        public RowBuilder setChecked(boolean checked) {
            this.toggleable = true;
            this.checked = checked;
            return this;
        }

        public RowBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RowBuilder onClick(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * A highlighted row stands out from the others by its bold title.
         */
        public RowBuilder highlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        public RowBuilder setShowExtraPadding(boolean showExtraPadding) {
            this.showExtraPadding = showExtraPadding;
            return this;
        }
    }

    /**
     * checked and highlighted are not final; checked is rewritten by the switch callbacks, so a
     * rebound holder shows the last state the user chose.
     */
    public static class RowItem {

        public final String title;
        final String subtitle;
        final Integer titleColor;
        final boolean toggleable;
        boolean checked;
        public final boolean enabled;
        final View.OnClickListener onClickListener;
        final boolean showExtraPadding;
        boolean highlighted;

        protected RowItem(String title, String subtitle, Integer titleColor, boolean toggleable, boolean checked, boolean enabled, View.OnClickListener onClickListener, boolean showExtraPadding) {
            this.title = title;
            this.subtitle = subtitle;
            this.titleColor = titleColor;
            this.toggleable = toggleable;
            this.checked = checked;
            this.enabled = enabled;
            this.onClickListener = onClickListener;
            this.showExtraPadding = showExtraPadding;
        }
    }

    public SettingsAdapterDelegate() {
        // Registered for RowItem instances, each inflated from settings_row.
        super(RowItem.class, R.layout.settings_row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bind((VH) holder, (RowItem) item);
    }

    @Override
    protected AdapterDelegate.DelegateViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected VH newViewHolder(View view) {
        return new VH(view);
    }

    public void bind(VH holder, RowItem item) {
        // A disabled row is dimmed to 30% opacity and its disabledView is shown; the listeners
        // below are still attached either way.
        holder.root.setAlpha(item.enabled ? 1f : 0.3f);
        holder.disabledView.setVisibility(item.enabled ? View.GONE : View.VISIBLE);
        holder.extraPaddingTop.setVisibility(item.showExtraPadding ? View.VISIBLE : View.GONE);

        holder.title.setText(item.title);
        holder.title.setTypeface(null, item.highlighted ? Typeface.BOLD : Typeface.NORMAL);
        // titleColor may be null, in which case the theme's primary line text color is resolved on
        // every bind.
        holder.title.setTextColor(item.titleColor != null ? item.titleColor : ViewUtils.resolveColor(holder.getContext(), R.attr.primary_line_text_color));

        // A null or empty subtitle hides the view; the old text remains in it but is not shown.
        if (TextUtils.isEmpty(item.subtitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.subtitle);
        }

        // Both listeners are cleared before setChecked so that restoring a recycled holder's
        // switch does not fire the previous item's callback.
        holder.root.setOnClickListener(null);
        holder.toggle.setOnCheckedChangeListener(null);

        if (item.toggleable) {
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(item.checked);
            // Toggle rows report changes through onClickListener, handing it the switch rather
            // than the row.
            holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));
            holder.root.setOnClickListener((view) -> onRowClicked(item, holder, view));
        } else {
            holder.toggle.setVisibility(View.GONE);
            // Plain rows pass the item's listener straight to the row; a null listener leaves the
            // row with none.
            holder.root.setOnClickListener(item.onClickListener);
        }
    }

    /**
     * The new state is stored on the item before the listener runs, so the item already holds it
     * during the callback.
     */
    private static void onCheckedChanged(RowItem item, CompoundButton buttonView, boolean isChecked) {
        item.checked = isChecked;
        item.onClickListener.onClick(buttonView);
    }

    /**
     * Flips the item's state and pushes it to the switch: with checked false, the item becomes
     * true, setChecked(true) fires onCheckedChanged, which writes true again and calls the click
     * listener.
     */
    private static void onRowClicked(RowItem item, VH holder, View view) {
        item.checked = !item.checked;
        holder.toggle.setChecked(item.checked);
    }
}
