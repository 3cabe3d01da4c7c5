/*
 * Fills seven of the search fragment's view fields from its layout and gives the search and
 * clear-text buttons debouncing click listeners. Those listeners call onShowSearchClick and
 * onClearTextClick. The two clicked views are also kept here, since the clear button has no field
 * on the fragment. That lets unbind detach both listeners after nulling the fragment's fields.
 */
package com.sysator.automotive.ui.nearby;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveDiscoverSearchFragment_ViewBinding implements Unbinder {
  private AutomotiveDiscoverSearchFragment target;

  private View searchButtonView;

  private View clearTextButtonView;

  public AutomotiveDiscoverSearchFragment_ViewBinding(AutomotiveDiscoverSearchFragment target,
                                                      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutomotiveRecyclerView.class);
    target.spinner = Utils.findRequiredView(source, R.id.waiting_spinner, "field 'spinner'");
    target.noResultsContainer = Utils.findRequiredView(source, R.id.empty_view, "field 'noResultsContainer'");
    target.noInternetContainer = Utils.findRequiredView(source, R.id.no_internet, "field 'noInternetContainer'");
    target.searchEditLayout = Utils.findRequiredView(source, R.id.search_edit_layout, "field 'searchEditLayout'");
    // The search button is both a bound field and a click target, so one lookup serves both, and
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchButton' and method 'onShowSearchClick'");
    target.searchButton = view;
    searchButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearTextClick'");
    clearTextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveDiscoverSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.spinner = null;
    target.noResultsContainer = null;
    target.noInternetContainer = null;
    target.searchEditLayout = null;
    target.searchButton = null;

    // Removing the listeners drops their hold on the fragment through the captured target.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearTextButtonView.setOnClickListener(null);
    clearTextButtonView = null;
  }
}
