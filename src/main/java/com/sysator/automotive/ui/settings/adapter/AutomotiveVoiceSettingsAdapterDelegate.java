/*
 * Binds voice rows through its own view holder rather than the plain list holder. VH looks up the
 * title, subtitle and radio group once when the row view is created, and bindViewHolder then only
 * sets them from an immutable VoiceItem made by the Builder, reusing the settings row's rule for
 * hiding empty text.
 */
package com.sysator.automotive.ui.settings.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

/**
 * The row of a voice in the car's voice list: its name, its language and a radio button that
 * marks the chosen voice; a row that is not selectable has no button.
 */
public class AutomotiveVoiceSettingsAdapterDelegate extends AdapterDelegate<AutomotiveVoiceSettingsAdapterDelegate.VoiceItem, AutomotiveVoiceSettingsAdapterDelegate.VH> {

    public AutomotiveVoiceSettingsAdapterDelegate() {
        super(VoiceItem.class, R.layout.automotive_settings_voice_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected VH createViewHolder(View view) {
        // Called once per created row view; the views it finds are reused for every item later
        // bound to that view.
        return new VH(view);
    }

    @Override
    public void bindViewHolder(VH holder, VoiceItem item) {
        holder.title.setText(item.title);
        AutomotiveSettingsAdapterDelegate.showText(holder.subtitle, item.subtitle);
        // Hiding the group does not change its check state, which is still set below.
        holder.groupSelector.setVisibility(item.selectable ? View.VISIBLE : View.GONE);
        // Both branches are needed: a recycled row may still be checked from its last voice, so an
        // unselected item clears the group.
        if (item.selected) {
            holder.groupSelector.check(R.id.voice_selected);
        } else {
            holder.groupSelector.clearCheck();
        }
        holder.getView().setOnClickListener(item.onClick);
        // The radio button takes its own taps, so it gets the same listener as the row; otherwise
        // a tap on the button would not reach onClick.
        holder.getView().findViewById(R.id.voice_selected).setOnClickListener(item.onClick);
    }

    public static class VH extends AdapterDelegate.DelegateViewHolder {
        final TextView title;
        final TextView subtitle;
        /**
         * Public, unlike the other views, so the radio group can be read outside this package.
         */
        public final RadioGroup groupSelector;

        VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_text);
            subtitle = itemView.findViewById(R.id.subtitle_text);
            groupSelector = itemView.findViewById(R.id.radiogroup_voice_selector);
        }
    }

    public static class VoiceItem {
        final String title;
        final String subtitle;
        final boolean selected;
        final boolean selectable;
        final View.OnClickListener onClick;

        VoiceItem(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            selected = builder.selected;
            selectable = builder.selectable;
            onClick = builder.onClick;
        }
    }

    public static class Builder {
        private String title;
        private String subtitle;
        /**
         * Both flags default to false, so a voice built with neither set shows no button and is
         * not checked.
         */
        private boolean selected;
        private boolean selectable;
        private View.OnClickListener onClick;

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

        public Builder selectable(boolean selectable) {
            this.selectable = selectable;
            return this;
        }

        public Builder onClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public VoiceItem build() {
            return new VoiceItem(this);
        }
    }
}
