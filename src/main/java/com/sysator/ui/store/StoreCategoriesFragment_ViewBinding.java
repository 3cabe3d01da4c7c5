/*
 * Binding for StoreCategoriesFragment. It looks up the required toolbar, tab layout and view pager
 * and assigns them to the fragment's fields. unbind clears those three fields and throws if called
 * again.
 */
package com.sysator.ui.store;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class StoreCategoriesFragment_ViewBinding implements Unbinder {
  private StoreCategoriesFragment target;

  public StoreCategoriesFragment_ViewBinding(StoreCategoriesFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StoreCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind fails at the check above, not with a null field
    // access.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
