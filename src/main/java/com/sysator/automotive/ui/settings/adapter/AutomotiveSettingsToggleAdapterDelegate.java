package com.sysator.automotive.ui.settings.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A car settings row with a switch. The switch shows the state the item reads when bound, and a
 * tap on the row or the switch hands the new state to the item.
 */
public class AutomotiveSettingsToggleAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSettingsToggleAdapterDelegate.ToggleItem> {

    /**
     * Reads the state the switch shows.
     */
    public interface CheckedState {
        boolean isChecked();
    }

    public interface ToggleListener {
        void onToggle(boolean enabled);
    }

    public AutomotiveSettingsToggleAdapterDelegate() {
        super(ToggleItem.class, R.layout.automotive_settings_toggle_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ToggleItem item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        final SwitchCompat toggle = (SwitchCompat) holder.findView(R.id.setting_toggle);
        // A recycled row must not tell the old item of the state set here.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(item.checked.isChecked());
        toggle.setOnCheckedChangeListener((button, isChecked) -> item.listener.onToggle(isChecked));
        holder.getView().setOnClickListener(view -> toggle.toggle());
    }

    public static class ToggleItem {
        final String title;
        final CheckedState checked;
        final ToggleListener listener;

        ToggleItem(Builder builder) {
            title = builder.title;
            checked = builder.checked;
            listener = builder.listener;
        }
    }

    public static class Builder {
        private String title;
        private CheckedState checked;
        private ToggleListener listener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder checked(CheckedState checked) {
            this.checked = checked;
            return this;
        }

        public Builder onToggle(ToggleListener listener) {
            this.listener = listener;
            return this;
        }

        public ToggleItem build() {
            return new ToggleItem(this);
        }
    }
}
