/*
 * Connects the full-screen image fragment's layout to the fragment. It stores the layout, icon,
 * pager and counter views in the fragment's fields and wires previous, next and close to their
 * handlers with debouncing listeners. The three clickable views are kept in this object's own
 * fields, so unbind can detach their listeners after it has nulled the fragment's fields. unbind
 * clears the target first, which makes any second call throw.
 */
package com.sysator.automotive.ui.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.details.NViewPager;

public class AutomotiveFullScreenImageFragment_ViewBinding implements Unbinder {
  private AutomotiveFullScreenImageFragment target;

  private View previousView;
  private View nextView;
  private View closeView;

  public AutomotiveFullScreenImageFragment_ViewBinding(final AutomotiveFullScreenImageFragment target, View source) {
    this.target = target;

    View view;
    target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'fullScreenLayout'", ViewGroup.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.source_icon, "field 'icon'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NViewPager.class);
    target.screenNumber = Utils.findRequiredViewAsType(source, R.id.screen_number, "field 'screenNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'onPreviousClick'");
    // previous and next are stored in the fragment, because updateNavigationButtons enables and
    // disables them, and are also given click handlers.
    target.previous = view;
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClick'");
    target.next = view;
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    // The close view has no fragment field and is only kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.fullscreen_close, "method 'requestDismiss'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveFullScreenImageFragment target = this.target;
    // A repeated unbind throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullScreenLayout = null;
    target.icon = null;
    target.viewPager = null;
    target.screenNumber = null;
    target.previous = null;
    target.next = null;

    // The listeners are removed after the fields are nulled, using this object's own references to
    // the views.
    previousView.setOnClickListener(null);
    previousView = null;
    
    nextView.setOnClickListener(null);
    nextView = null;
    
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
