/*
 * Connects the custom-name fragment's layout: it stores the toolbar and text box in the fragment
 * and wires the clear and save buttons to their handlers with debouncing listeners. unbind works
 * once, clearing the target first and then detaching both listeners through this object's own view
 * references.
 */
package com.sysator.automotive.ui.details;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveMakeFavoriteCustomFragment_ViewBinding implements Unbinder {
  private AutomotiveMakeFavoriteCustomFragment target;

  private View clearButtonView;
  private View saveButtonView;

  public AutomotiveMakeFavoriteCustomFragment_ViewBinding(final AutomotiveMakeFavoriteCustomFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.textBox = Utils.findRequiredViewAsType(source, R.id.text_box, "field 'textBox'", EditText.class);
    // The clear button has no fragment field; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearClicked'");
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
    // Like clear, the save button exists only as a click target, routed to onSave.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveMakeFavoriteCustomFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textBox = null;

    // Detaching the listeners drops the handlers that still refer to the fragment.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
