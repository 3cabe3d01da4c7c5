/*
 * Butter Knife view binding for the expanded-description fragment. The constructor looks up the
 * toolbar, recycler view and title icon by id in the given root view and stores them on the
 * fragment, throwing if one is absent or has another type. unbind nulls them again.
 */
package com.sysator.automotive.ui.details.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveExpandedDescriptionFragment_ViewBinding implements Unbinder {
  private AutomotiveExpandedDescriptionFragment target;

  public AutomotiveExpandedDescriptionFragment_ViewBinding(AutomotiveExpandedDescriptionFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AutomotiveExpandedDescriptionFragment target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.titleIcon = null;
  }
}
