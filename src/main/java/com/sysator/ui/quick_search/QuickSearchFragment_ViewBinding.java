/*
 * Looks up, in the given root view, each view the search screen's fragment needs and stores it in
 * that fragment's fields. Utils.findRequiredView fails at once if an id is absent. It also wires
 * taps on the microphone, the clear button and the search box area to fragment methods through
 * debouncing listeners. unbind nulls those fields and removes the listeners; it may run only once,
 * and a second call throws.
 */
package com.sysator.ui.quick_search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;

/**
 * Binds the search screen's views and its clear, search box and microphone taps.
 */
public class QuickSearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private QuickSearchFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners; clearText and
   * searchBoxArea have no field on the fragment.
   */
  private View clearText;

  private View searchBoxArea;

  private View microphone;

  public QuickSearchFragment_ViewBinding(final QuickSearchFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", EditText.class);
    target.textFragmentContainer = Utils.findRequiredViewAsType(source, R.id.text_fragment, "field 'textFragmentContainer'", ViewGroup.class);
    target.emptyTextFragmentContainer = Utils.findRequiredViewAsType(source, R.id.empty_text_fragment, "field 'emptyTextFragmentContainer'", ViewGroup.class);
    target.textButtons = Utils.findRequiredViewAsType(source, R.id.text_buttons, "field 'textButtons'", ViewGroup.class);
    // The microphone is both a fragment field and a click source, so the failure text names both.
    target.microphone = Utils.findRequiredView(source, R.id.microphone, "field 'microphone' and method 'onMicrophoneClick'");
    target.nBanner = Utils.findRequiredViewAsType(source, R.id.nbanner, "field 'nBanner'", NBanner.class);
    target.waitingSpinner = Utils.findRequiredView(source, R.id.waiting_spinner, "field 'waitingSpinner'");
    // Kept apart from the fragment field, which unbind nulls before it removes this view's
    // listener.
    microphone = target.microphone;
    microphone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMicrophoneClick();
      }
    });
    clearText = Utils.findRequiredView(source, R.id.clear_text, "method 'onClearTextClick'");
    clearText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearTextClick();
      }
    });
    searchBoxArea = Utils.findRequiredView(source, R.id.search_box_area, "method 'onExtendedSearchBoxAreaClicked'");
    searchBoxArea.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onExtendedSearchBoxAreaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuickSearchFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchBox = null;
    target.textFragmentContainer = null;
    target.emptyTextFragmentContainer = null;
    target.textButtons = null;
    target.microphone = null;
    target.nBanner = null;
    target.waitingSpinner = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it.
    microphone.setOnClickListener(null);
    microphone = null;
    clearText.setOnClickListener(null);
    clearText = null;
    searchBoxArea.setOnClickListener(null);
    searchBoxArea = null;
  }
}
