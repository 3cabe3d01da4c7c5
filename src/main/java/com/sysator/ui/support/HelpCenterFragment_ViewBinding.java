package com.sysator.ui.support;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.common.views.NSpinner;

/**
 * Butter Knife binding for HelpCenterFragment. The constructor looks up each bound view by id in
 * the source view, assigns it to the fragment field of the same name, and routes clicks on
 * clear_text_btn to onClearTextClick. unbind nulls every one of those fields and detaches the
 * click listener. Calling unbind a second time throws.
 */
public class HelpCenterFragment_ViewBinding implements Unbinder {
  private HelpCenterFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View clearTextButton;

  public HelpCenterFragment_ViewBinding(final HelpCenterFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_empty_view, "field 'emptyView'", EmptyStateView.class);
    target.structureEmptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.structure_empty_view, "field 'structureEmptyView'", EmptyStateView.class);
    target.noNetView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_net_view, "field 'noNetView'", EmptyStateView.class);
    target.searchEditLayout = butterknife.internal.Utils.findRequiredView(source, R.id.search_edit_layout, "field 'searchEditLayout'");
    target.searchBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", EditText.class);
    target.textButtons = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_buttons, "field 'textButtons'", ViewGroup.class);
    target.searchSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.spinner, "field 'searchSpinner'", NSpinner.class);
    target.mainSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_spinner, "field 'mainSpinner'", NSpinner.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearTextClick'");
    clearTextButton = view;
    // The listener calls the fragment through the constructor's final target parameter, so it
    // keeps working until unbind removes the listener.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied locally and the field is cleared first, so a second unbind finds null
    // and throws IllegalStateException.
    HelpCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.emptyView = null;
    target.structureEmptyView = null;
    target.noNetView = null;
    target.searchEditLayout = null;
    target.searchBox = null;
    target.textButtons = null;
    target.searchSpinner = null;
    target.mainSpinner = null;

    // Removing the listener stops the button from holding a reference to the fragment once the
    // bindings are cleared.
    clearTextButton.setOnClickListener(null);
    clearTextButton = null;
  }
}
