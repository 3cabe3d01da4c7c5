/*
 * Binds the toolbar, WebView and spinner from the layout into AutomotiveWebViewFragment's fields,
 * and sets them back to null on unbind. No click listeners are attached.
 */
package com.sysator.automotive.ui.settings;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.ui.common.views.NSpinner;

public class AutomotiveWebViewFragment_ViewBinding implements Unbinder {
  private AutomotiveWebViewFragment target;

  public AutomotiveWebViewFragment_ViewBinding(AutomotiveWebViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", NSpinner.class);
  }

  @Override
  public void unbind() {
    AutomotiveWebViewFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.spinner = null;
  }
}
