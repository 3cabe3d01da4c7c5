/*
 * Binds the opening-hours fragment's list, its two provider icons and its two layouts to their
 * view ids, and routes clicks on the close button to onClosePressed. Binding fails if any of these
 * ids is absent from the inflated layout or has another type. unbind nulls those fields and the
 * listener, and clears the stored target, so a second call throws.
 */
package com.sysator.ui.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class OpeningHoursFragment_ViewBinding implements Unbinder {
  private OpeningHoursFragment target;

  private View closeButtonView;

  public OpeningHoursFragment_ViewBinding(final OpeningHoursFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.openHoursProviderIconSmall = Utils.findRequiredViewAsType(source, R.id.open_hours_provider_icon_small, "field 'openHoursProviderIconSmall'", ImageView.class);
    target.openHoursProviderIconLarge = Utils.findRequiredViewAsType(source, R.id.open_hours_provider_icon_large, "field 'openHoursProviderIconLarge'", ImageView.class);
    target.openHoursLayout = Utils.findRequiredViewAsType(source, R.id.open_hours_layout, "field 'openHoursLayout'", ViewGroup.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClosePressed'");
    closeButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap does not start the hide animation twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePressed();
      }
    });
  }

  @Override
  public void unbind() {
    OpeningHoursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.openHoursProviderIconSmall = null;
    target.openHoursProviderIconLarge = null;
    target.openHoursLayout = null;
    target.contentLayout = null;

    // The listener is cleared before the reference is dropped, so the button no longer holds the
    // fragment through this anonymous class.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
