/*
 * Binds the volume row built with the Builder into an immutable VolumeItem. bindViewHolder shows
 * the item's volume on the slider and as a percent label, then installs a listener that keeps the
 * label in step with the slider and passes only the user's moves on to the item's VolumeListener.
 */
package com.sysator.automotive.ui.settings.adapter;

import android.widget.SeekBar;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.util.text.StringUtils;

/**
 * The car's volume row: a slider from 0 to 100 with the volume in percent beside it; moving the
 * slider reports each new volume.
 */
public class AutomotiveVolumeSettingsAdapterDelegate extends SimpleAdapterDelegate<AutomotiveVolumeSettingsAdapterDelegate.VolumeItem> {

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    public AutomotiveVolumeSettingsAdapterDelegate() {
        super(VolumeItem.class, R.layout.automotive_settings_volume_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, VolumeItem item) {
        final TextView value = (TextView) holder.findView(R.id.value_text);
        final SeekBar slider = (SeekBar) holder.findView(R.id.volume_slider);
        // The pattern gives the number followed by a percent sign, so a volume of 42 shows as 42%.
        value.setText(StringUtils.formatLocal("%d%%", item.volume));
        // Clearing the listener first keeps the previous item's listener from seeing the progress
        // set for this item.
        slider.setOnSeekBarChangeListener(null);
        slider.setProgress(item.volume);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(StringUtils.formatLocal("%d%%", progress));
                // setProgress from code arrives with fromUser false, so only drags reach the
                // listener; the item's listener must be set for any row the user can drag.
                if (fromUser) {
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
        final int volume;
        final VolumeListener listener;

        VolumeItem(Builder builder) {
            volume = builder.volume;
            listener = builder.listener;
        }
    }

    public static class Builder {
        /**
         * Stays 0 when volume is never called.
         */
        private int volume;
        private VolumeListener listener;

        public Builder volume(int volume) {
            this.volume = volume;
            return this;
        }

        public Builder onVolumeChanged(VolumeListener listener) {
            this.listener = listener;
            return this;
        }

        public VolumeItem build() {
            return new VolumeItem(this);
        }
    }
}
