/*
 * Looks up the fragment's list, toolbar and street name views by id, assigns them to its fields
 * and nulls them on unbind.
 */
package com.sysator.ui.details;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class CrossingStreetsFragment_ViewBinding implements Unbinder {
  private CrossingStreetsFragment target;

  public CrossingStreetsFragment_ViewBinding(CrossingStreetsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and names the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.crossing_streets_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.streetName = Utils.findRequiredViewAsType(source, R.id.street_name_text, "field 'streetName'", TextView.class);
  }

  @Override
  public void unbind() {
    CrossingStreetsFragment target = this.target;
    // Guards against unbinding twice; target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.streetName = null;
  }
}
