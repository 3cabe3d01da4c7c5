/*
 * Butter Knife view binding for the expanded-reviews fragment. The constructor takes the toolbar,
 * recycler view and title icon from the root view by id and assigns them to the fragment, failing
 * fast when one is missing or of another type. unbind sets them back to null.
 */
package com.sysator.automotive.ui.details.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveExpandedReviewsFragment_ViewBinding implements Unbinder {
  private AutomotiveExpandedReviewsFragment target;

  public AutomotiveExpandedReviewsFragment_ViewBinding(AutomotiveExpandedReviewsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AutomotiveExpandedReviewsFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.titleIcon = null;
  }
}
