/*
 * Shows a volume slider row from a VolumeItem built with the Builder. On each bind the slider is
 * set to the item's value, and drags by the user go to the item's ChangeListener.
 */
package com.sysator.ui.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A settings row with a slider for a volume from 0 to 100; moving it reports each new volume.
 */
public class VolumeSettingsAdapterDelegate extends SimpleAdapterDelegate<VolumeSettingsAdapterDelegate.VolumeItem> {

    public interface ChangeListener {
        void onVolumeChanged(int volume);
    }

    /**
     * Rows are matched by the VolumeItem class.
     */
    public VolumeSettingsAdapterDelegate() {
        super(VolumeItem.class, R.layout.settings_volume_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, VolumeItem item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        ((TextView) holder.findView(R.id.subtitle_text)).setText(item.message);
        final SeekBar slider = (SeekBar) holder.findView(R.id.volume_slider);
        // The old listener belongs to the item this row showed before; it is taken off before the
        // new value is set.
        slider.setOnSeekBarChangeListener(null);
        // SeekBar clamps the value to its range; an item built without a value starts at 0.
        slider.setProgress(item.value);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are reported; setProgress calls arrive with fromUser false and are
                // ignored.
                if (fromUser) {
                    // Called for every step of a drag, not only when the finger lifts.
                    item.listener.onVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public static class VolumeItem {
        final String title;
        final String message;
        final int value;
        final ChangeListener listener;

        VolumeItem(Builder builder) {
            title = builder.title;
            message = builder.message;
            value = builder.value;
            listener = builder.listener;
        }
    }

    /**
     * Defaults: value 0, with no title, message or listener.
     */
    public static class Builder {
        private String title;
        private String message;
        private int value;
        private ChangeListener listener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder value(int value) {
            this.value = value;
            return this;
        }

        public Builder changeListener(ChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public VolumeItem build() {
            return new VolumeItem(this);
        }
    }
}
