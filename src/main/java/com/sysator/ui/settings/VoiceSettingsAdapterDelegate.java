/*
 * Binds voice rows built with the Builder. The view holder looks up the title, subtitle and radio
 * group once, and bindViewHolder sets every piece of row state on each bind, because holders are
 * reused for other voices.
 */
package com.sysator.ui.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

/**
 * The row of a voice: its name and language and a radio button that shows whether it is the chosen
 * voice; a disabled row is dimmed and does not react.
 */
public class VoiceSettingsAdapterDelegate extends AdapterDelegate<VoiceSettingsAdapterDelegate.VoiceRow, VoiceSettingsAdapterDelegate.VH> {

    /**
     * Rows are matched by the VoiceRow class.
     */
    public VoiceSettingsAdapterDelegate() {
        super(VoiceRow.class, R.layout.settings_voice_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected VH createViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public void bindViewHolder(VH holder, VoiceRow item) {
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        // Hides the subtitle when it is null or empty.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        // Both branches are needed: a reused row would otherwise keep the previous voice's check.
        if (item.selected) {
            holder.groupSelector.check(R.id.voice_selected);
        } else {
            holder.groupSelector.clearCheck();
        }
        // 0.3 dims disabled rows; enabled rows are set back to full opacity.
        holder.getView().setAlpha(item.enabled ? 1f : 0.3f);
        // Null on a disabled row also removes a listener left by the voice the row showed before.
        holder.getView().setOnClickListener(item.enabled ? item.clickListener : null);
        // The radio button gets the same listener, so a tap on it runs the same action as a tap on
        // the row.
        holder.getView().findViewById(R.id.voice_selected).setOnClickListener(item.enabled ? item.clickListener : null);
    }

    /**
     * Finds the three views once for each created row.
     */
    public static class VH extends AdapterDelegate.DelegateViewHolder {
        final TextView title;
        final TextView subtitle;
        final RadioGroup groupSelector;

        VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_text);
            subtitle = itemView.findViewById(R.id.subtitle_text);
            groupSelector = itemView.findViewById(R.id.radiogroup_voice_selector);
        }
    }

    /**
     * Values copied from the builder; they do not change after build.
     */
    public static class VoiceRow {
        final String title;
        final String subtitle;
        final boolean selected;
        final boolean enabled;
        final View.OnClickListener clickListener;

        VoiceRow(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            selected = builder.selected;
            enabled = builder.enabled;
            clickListener = builder.clickListener;
        }
    }

    /**
     * Defaults: no title or subtitle, not selected, enabled, no listener.
     */
    public static class Builder {
        private String title;
        private String subtitle;
        private boolean selected;
        /**
         * Rows are enabled unless the caller says otherwise.
         */
        private boolean enabled = true;
        private View.OnClickListener clickListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder clickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public VoiceRow build() {
            return new VoiceRow(this);
        }
    }
}
