/*
 * Links PeoplesListFragment's view fields and its clear-button click to views inside the given
 * source view, and unbind undoes that link. The constructor looks up each id with ButterKnife's
 * required lookups, which throw when a view is missing or of the wrong type. It keeps the clear
 * button in a field, so unbind can remove the listener it set.
 */
package com.sysator.ui.people;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.ui.common.views.EmptyStateView;

public class PeoplesListFragment_ViewBinding implements Unbinder {
  private PeoplesListFragment target;

  private View clearTextButton;

  public PeoplesListFragment_ViewBinding(final PeoplesListFragment target, View source) {
    this.target = target;

    View view;
    // Fields are assigned before the fragment's onViewCreated code can use them, since that code
    // reads them without null checks.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.contacts_empty_view, "field 'emptyView'", EmptyStateView.class);
    target.searchEditLayout = Utils.findRequiredView(source, R.id.search_edit_layout, "field 'searchEditLayout'");
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", EditText.class);
    target.textButtons = Utils.findRequiredViewAsType(source, R.id.text_buttons, "field 'textButtons'", ViewGroup.class);
    target.nBanner = Utils.findRequiredViewAsType(source, R.id.nbanner, "field 'nBanner'", NBanner.class);
    view = Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearTextClick'");
    clearTextButton = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the
    // previous one is handled, so a quick double tap clears once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearTextClick();
      }
    });
  }

  /**
   * Works once: the target is set to null first, so a second call throws instead of clearing
   * twice.
   */
  @Override
  public void unbind() {
    PeoplesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.emptyView = null;
    target.searchEditLayout = null;
    target.searchBox = null;
    target.textButtons = null;
    target.nBanner = null;

    // Removing the listener drops the click handler, which refers to the fragment.
    clearTextButton.setOnClickListener(null);
    clearTextButton = null;
  }
}
