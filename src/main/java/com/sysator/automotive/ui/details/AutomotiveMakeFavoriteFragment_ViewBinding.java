/*
 * Binds the make-favourite dialog. The parent binding handles the common dialog views first. This
 * class then stores the options container in the fragment and wires the home, work and custom
 * buttons to their handlers with debouncing listeners. The buttons are not stored in the fragment;
 * they are kept here so unbind can detach their listeners. unbind clears this level's state and
 * then calls the parent's unbind.
 */
package com.sysator.automotive.ui.details;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog_ViewBinding;

public class AutomotiveMakeFavoriteFragment_ViewBinding extends AutomotiveAbstractDialog_ViewBinding {
  /**
   * This is separate from the parent binding's target, so each level checks its own cleared state.
   */
  private AutomotiveMakeFavoriteFragment target;

  private View homeButtonView;
  private View workButtonView;
  private View customButtonView;

  public AutomotiveMakeFavoriteFragment_ViewBinding(final AutomotiveMakeFavoriteFragment target, View source) {
    // The parent binds the shared dialog views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // The options container must exist before onViewCreated adds the cancel button to it.
    target.containerForOptions = Utils.findRequiredViewAsType(source, R.id.dialog_container_for_buttons, "field 'containerForOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_btn, "method 'onHomeClicked'");
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_btn, "method 'onWorkClicked'");
    workButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_btn, "method 'onCustomClicked'");
    customButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveMakeFavoriteFragment target = this.target;
    // A second unbind throws here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerForOptions = null;

    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    
    workButtonView.setOnClickListener(null);
    workButtonView = null;
    
    customButtonView.setOnClickListener(null);
    customButtonView = null;

    // The parent's unbind runs last, after this level's fields and listeners are cleared.
    super.unbind();
  }
}
