/*
 * Shows either a remote page or inline HTML in a WebView, under a toolbar with a back arrow.
 * createArguments packs the title, URL, content and analytics screen key into a bundle; onCreate
 * and getScreenType read them back. onViewCreated configures the WebView and its client. onStart
 * loads the page, and onPause and onStop stop any load in progress. The client toggles the
 * spinner, restyles the configured page once it finishes loading, and passes mailto links to
 * emailService instead of navigating.
 */
package com.sysator.automotive.ui.settings;

import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.actions.EmailSharer;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.views.NSpinner;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.WebViewUtils;
import com.sysator.util.text.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AutomotiveWebViewFragment extends BaseFragment {

  @BindView(R.id.toolbar)
  AutomotiveToolbar toolbar;
  @BindView(R.id.web_view)
  public WebView webView;
  @BindView(R.id.spinner)
  public NSpinner spinner;

  protected String title = null;
  protected String url = null;
  protected String content = null;

  /**
   * Writes the e-mails that the page's mailto links ask for.
   */
  EmailSharer emailService;

  /**
   * This overload passes null content, so callers that use it rely on the URL.
   */
  public static Bundle createArguments(final String title, final String url, final TrackingEvents.MessageKey section) {
    return createArguments(title, url, null, section);
  }

  public static Bundle createArguments(final String title, final String url, final String content, final TrackingEvents.MessageKey section) {
    // These keys must match the ones read in onCreate and getScreenType.
    return new BundleBuilder.ArgumentsBuilder().put("ARG_TITLE", title).put("ARG_URL", url).put("ARG_CONTENT", content).put("SCREEN", section).build();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This assumes the arguments were set, normally through createArguments; getScreenType, by
    // contrast, checks for null.
    title = getArguments().getString("ARG_TITLE");
    url = getArguments().getString("ARG_URL");
    content = getArguments().getString("ARG_CONTENT");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar.setTitle(title);
    toolbar.setMainMenuIcon(R.drawable.ai_action_arrow_back);
    // The toolbar's back arrow dismisses this fragment rather than navigating back inside the
    // page.
    toolbar.setMainMenuClickListener(view1 -> onToolbarBackClick(view1));
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSavePassword(false);
    webView.clearSslPreferences();
    webView.setWebViewClient(createWebViewClient());
    webView.setOnTouchListener((v, event) -> AutomotiveWebViewFragment.onWebViewTouch(v, event));
    applyWebViewBackground();
  }

  private void onToolbarBackClick(View view) {
    requestDismiss();
  }

  /**
   * On press or release the WebView takes focus if it lacks it. Returning false leaves the touch
   * for the WebView to handle normally.
   */
  private static boolean onWebViewTouch(final View v, final MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
        if (!v.hasFocus()) {
          v.requestFocus();
        }
        break;
    }
    return false;
  }

  private void applyWebViewBackground() {
    webView.setBackgroundColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_webview_bkg_color));
  }

  /**
   * Drops the alpha byte because CSS wants #RRGGBB, for example 0xFF336699 gives "#336699"; a
   * color with a zero high red byte is zero-padded to six digits.
   */
  private String toHexColor(int c) {
    return String.format(Locale.US, "#%06x", c & 0x00ffffff);
  }

  /**
   * Returns early when the fragment has no context, because resolving the theme colors needs one.
   * Otherwise it runs script that appends a style element. For example, it could set body text to
   * "#336699" and links to a second resolved color.
   */
  private void injectStyle(WebView webView) {
    if (getContext() == null) {
      return;
    }
    webView.loadUrl(
        "javascript:"
            + "var s = document.createElement(\"style\");"
            + "s.innerHTML = "
            + "\""
            + StringUtils.formatUs(
                "body { color:%s;} a{ color:%s;}",
                toHexColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_webview_body_text_color)),
                toHexColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_webview_link_color)))
            + "\";"
            + "document.getElementsByTagName(\"head\")[0].appendChild(s);");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Loading happens on every start, so returning to this fragment reloads the page.
    loadContent();
  }

  protected void loadContent() {
    Map<String, String> extraHeaders = new HashMap<>();
    // Locale.toString uses an underscore form such as "en_US". The header map is built even on the
    // content path, where it goes unused.
    extraHeaders.put("Accept-Language", Locale.getDefault().toString());
    // A null or empty URL means the inline content string is loaded instead.
    if (TextUtils.isEmpty(url)) {
      WebViewUtils.loadData(webView, content);
    } else {
      webView.loadUrl(url, extraHeaders);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    webView.stopLoading();
  }

  @Override
  public void onPause() {
    super.onPause();
    webView.stopLoading();
  }

  protected WebViewClient createWebViewClient() {
    return new WebViewClient() {

      @Override
      public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
        // The null check guards against the callback arriving after the bound views were cleared.
        if (spinner != null) {
          spinner.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageFinished(final WebView webView, final String url) {
        if (spinner != null) {
          spinner.setVisibility(View.GONE);
        }
        // Only the configured URL gets the injected colors, so pages reached through links keep
        // their own styling.
        if (TextUtils.equals(url, AutomotiveWebViewFragment.this.url)) {
          injectStyle(webView);
        }
      }

      @SuppressWarnings("deprecation")
      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The mailto address, cc, subject and body go to emailService. Returning true stops the
        // WebView from navigating; any other URL falls back to the default handling.
        if (MailTo.isMailTo(url)) {
          // special case for mailto links
          MailTo mailTo = MailTo.parse(url);
          emailService.sendEmail(mailTo.getTo(), mailTo.getCc(), mailTo.getSubject(), mailTo.getBody());
        } else {
          return super.shouldOverrideUrlLoading(view, url);
        }

        return true;
      }
    };
  }

  @Override
  protected TrackingEvents.MessageKey getScreenType() {
    // The screen key from the arguments is used when present; if the arguments or the key are
    // missing, the base class value is used.
    if (getArguments() != null) {
      final TrackingEvents.MessageKey mk = (TrackingEvents.MessageKey) getArguments().getSerializable("SCREEN");
      if (mk != null) {
        return mk;
      }
    }
    return super.getScreenType();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.automotive_webview_fragment;
  }
}
