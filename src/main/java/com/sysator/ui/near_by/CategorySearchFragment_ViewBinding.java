/*
 * Connects CategorySearchFragment to its inflated layout. Each view field is looked up by id in
 * the constructor, and clear_text_btn gets a listener that calls onClearTextClick. unbind sets the
 * view fields to null, detaches that listener and drops the held button. A second unbind throws
 * IllegalStateException.
 */
package com.sysator.ui.near_by;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.common.views.NSpinner;

public class CategorySearchFragment_ViewBinding implements Unbinder {
  private CategorySearchFragment target;

  private View clearTextButton;

  public CategorySearchFragment_ViewBinding(final CategorySearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.categories_empty_view, "field 'emptyView'", EmptyStateView.class);
    // Kept as a plain View because the fragment only toggles its visibility.
    target.searchEditLayout = Utils.findRequiredView(source, R.id.search_edit_layout, "field 'searchEditLayout'");
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", EditText.class);
    target.textButtons = Utils.findRequiredViewAsType(source, R.id.text_buttons, "field 'textButtons'", ViewGroup.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", NSpinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearTextClick'");
    clearTextButton = view;
    // The debouncing listener ignores taps that follow too closely after one it has already
    // handled, so a double tap clears the box only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategorySearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.emptyView = null;
    target.searchEditLayout = null;
    target.searchBox = null;
    target.textButtons = null;
    target.spinner = null;

    // The anonymous listener captures target, so it is removed here; otherwise the button would
    // keep the fragment reachable after unbind.
    clearTextButton.setOnClickListener(null);
    clearTextButton = null;
  }
}
