/*
 * Renders on/off settings rows whose state is read from a ValueSource at each bind and written
 * back through a ToggleListener, rather than stored in the item. ToggleBuilder collects these,
 * with setting() wiring both to a BooleanSetting, and build produces a ToggleItem bound into the
 * shared settings_row layout. A tap on the row calls toggle() on the switch, which fires the
 * checked listener, so row taps and switch changes both end in the ToggleListener.
 */
package com.sysator.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.settings.BooleanSetting;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.utils.ViewUtils;

public class SettingsToggleAdapterDelegate extends AdapterDelegate {

    /**
     * Queried on every bind, so a rebound row shows the currently stored value.
     */
    public interface ValueSource {
        boolean getValue();
    }

    /**
     * Called with the switch's new state whenever it changes while this item is bound.
     */
    public interface ToggleListener {
        void onToggleChanged(boolean checked);
    }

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

    public static ToggleBuilder builder() {
        return new ToggleBuilder();
    }

    public static class ToggleBuilder {
        public boolean showExtraPadding;
        public String title = null;
        public String subtitle = null;
        public Integer titleColor = null;
        public boolean enabled = true;
        /**
         * bind calls getValue without a null check, so every item needs a source set through
         * checked or setting.
         */
        public ValueSource valueSource = null;
        public ToggleListener toggleListener = null;

        public ToggleBuilder() {
        }

        public ToggleItem build() {
            return new ToggleItem(title, subtitle, titleColor, enabled, valueSource, toggleListener, showExtraPadding);
        }

        public ToggleBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ToggleBuilder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ToggleBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ToggleBuilder checked(ValueSource valueSource) {
            this.valueSource = valueSource;
            return this;
        }

        public ToggleBuilder onToggled(ToggleListener toggleListener) {
            this.toggleListener = toggleListener;
            return this;
        }

        // reads the toggle state from the setting and writes changes back to it
        public ToggleBuilder setting(BooleanSetting value) {
            checked(value::get);
            onToggled(value::set);
            return this;
        }
    }

    /**
     * All fields are final: the switch state is not kept here, unlike the plain row item.
     */
    public static class ToggleItem {

        public final String title;
        final String subtitle;
        final Integer titleColor;
        public final boolean enabled;
        final ValueSource valueSource;
        final ToggleListener toggleListener;
        final boolean showExtraPadding;

        protected ToggleItem(String title, String subtitle, Integer titleColor, boolean enabled, ValueSource valueSource, ToggleListener toggleListener, boolean showExtraPadding) {
            this.title = title;
            this.subtitle = subtitle;
            this.titleColor = titleColor;
            this.enabled = enabled;
            this.valueSource = valueSource;
            this.toggleListener = toggleListener;
            this.showExtraPadding = showExtraPadding;
        }
    }

    public SettingsToggleAdapterDelegate() {
        // Shares settings_row with SettingsAdapterDelegate; the two are told apart by item class,
        // ToggleItem here.
        super(ToggleItem.class, R.layout.settings_row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bind((VH) holder, (ToggleItem) item);
    }

    @Override
    protected AdapterDelegate.DelegateViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected VH newViewHolder(View view) {
        return new VH(view);
    }

    public void bind(VH holder, ToggleItem item) {
        // Disabled rows are dimmed to 30% opacity and show disabledView, but their listeners are
        // still attached.
        holder.root.setAlpha(item.enabled ? 1f : 0.3f);
        holder.disabledView.setVisibility(item.enabled ? View.GONE : View.VISIBLE);
        holder.extraPaddingTop.setVisibility(item.showExtraPadding ? View.VISIBLE : View.GONE);

        holder.title.setText(item.title);
        // titleColor may be null, in which case the theme's primary line text color is used.
        holder.title.setTextColor(item.titleColor != null ? item.titleColor : ViewUtils.resolveColor(holder.getContext(), R.attr.primary_line_text_color));

        if (TextUtils.isEmpty(item.subtitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.subtitle);
        }

        // The listener is removed before setChecked so that restoring the stored value on a
        // recycled holder is not reported back as a change, then reattached for this item.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(item.valueSource.getValue());
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));

        // setOnClickListener replaces any listener from a previous item, so no clearing is needed
        // first.
        holder.root.setOnClickListener((view) -> onRowClicked(holder, view));
    }

    private static void onCheckedChanged(ToggleItem item, CompoundButton buttonView, boolean isChecked) {
        // Without a listener the switch changes only on screen; nothing is written back.
        if (item.toggleListener != null) {
            item.toggleListener.onToggleChanged(isChecked);
        }
    }

    private static void onRowClicked(VH holder, View view) {
        // toggle() inverts the switch and so fires the checked listener; a stored true becomes
        // false and the ToggleListener receives false.
        holder.toggle.toggle();
    }
}
