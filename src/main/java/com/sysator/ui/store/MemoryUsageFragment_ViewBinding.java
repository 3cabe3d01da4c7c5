/*
 * Butter Knife binding for MemoryUsageFragment. The constructor looks up the required
 * available_memory_view and assigns it to the fragment's field. unbind clears that field and
 * throws if it is called a second time.
 */
package com.sysator.ui.store;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.LabelProgressView;

public class MemoryUsageFragment_ViewBinding implements Unbinder {
  private MemoryUsageFragment target;

  public MemoryUsageFragment_ViewBinding(MemoryUsageFragment target, View source) {
    this.target = target;

    target.availableMemoryView = Utils.findRequiredViewAsType(source, R.id.available_memory_view, "field 'availableMemoryView'", LabelProgressView.class);
  }

  @Override
  public void unbind() {
    MemoryUsageFragment target = this.target;
    // Clearing target marks the binding as spent, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableMemoryView = null;
  }
}
