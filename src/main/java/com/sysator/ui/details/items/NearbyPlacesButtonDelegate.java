/*
 * Shows the nearby places button row with a separator. Binding attaches the item's listener to the
 * button and sets the second line to a fixed call-to-action string. The model holds only the
 * listener, so every row of this type shows the same text.
 */
package com.sysator.ui.details.items;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListItemHolder;

public class NearbyPlacesButtonDelegate extends SimpleAdapterDelegate<NearbyPlacesButtonDelegate.NearbyPlacesButtonModel> {

    public NearbyPlacesButtonDelegate() {
        super(NearbyPlacesButtonModel.class, R.layout.nearby_places_button_with_separator);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, NearbyPlacesButtonModel item) {
        holder.findView(R.id.nearby_places_btn).setOnClickListener(item.onClickListener);
        ((TextView) holder.findView(R.id.nearby_places_second_line)).setText(R.string.details_nearby_places_call_to_action);
    }
    public static class NearbyPlacesButtonModel {
        final View.OnClickListener onClickListener;

        public NearbyPlacesButtonModel(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
