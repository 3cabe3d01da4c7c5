/*
 * Connects AutomotiveSettingsUnitsFragment to its layout's three unit buttons and undoes that
 * connection on unbind. The constructor looks up each button by id and casts it into the
 * fragment's TextView field. It then attaches a debouncing click listener that calls the matching
 * fragment handler. unbind clears the fields and listeners, then lets the dialog base class
 * release its own bindings.
 */
package com.sysator.automotive.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog_ViewBinding;

public class AutomotiveSettingsUnitsFragment_ViewBinding extends AutomotiveAbstractDialog_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AutomotiveSettingsUnitsFragment target;

  private View automaticBtnView;

  private View imperialBtnView;

  private View metricBtnView;

  public AutomotiveSettingsUnitsFragment_ViewBinding(AutomotiveSettingsUnitsFragment target, View source) {
    // The base dialog's views are bound first here, and in unbind they are released last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and the handler involved.
    view = Utils.findRequiredView(source, R.id.automatic_btn, "field 'automaticBtn' and method 'onAutoClick'");
    target.automaticBtn = Utils.castView(view, R.id.automatic_btn, "field 'automaticBtn'", TextView.class);
    automaticBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs onAutoClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imperial_btn, "field 'imperialBtn' and method 'onImperialClick'");
    target.imperialBtn = Utils.castView(view, R.id.imperial_btn, "field 'imperialBtn'", TextView.class);
    imperialBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImperialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.metric_btn, "field 'metricBtn' and method 'onMetricClick'");
    target.metricBtn = Utils.castView(view, R.id.metric_btn, "field 'metricBtn'", TextView.class);
    metricBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMetricClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveSettingsUnitsFragment target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.automaticBtn = null;
    target.imperialBtn = null;
    target.metricBtn = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    automaticBtnView.setOnClickListener(null);
    automaticBtnView = null;
    imperialBtnView.setOnClickListener(null);
    imperialBtnView = null;
    metricBtnView.setOnClickListener(null);
    metricBtnView = null;

    super.unbind();
  }
}
