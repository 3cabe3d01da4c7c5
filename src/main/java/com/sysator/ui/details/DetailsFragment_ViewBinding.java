/*
 * Connects the details screen's layout to DetailsFragment. The constructor finds each required
 * view by id, casts it and stores it in the fragment's field, and it attaches click listeners that
 * call onMiniHeaderPressed, onFabPressed and onMiniNavigatePressed. The three clickable views are
 * also kept in this object so unbind can remove their listeners after nulling the fragment's
 * fields. The constructor and unbind are meant to run once each, in that order, and a second
 * unbind throws.
 */
package com.sysator.ui.details;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.views.DragDetectorFrame;
import com.sysator.ui.common.views.InlineNBannerContainer;

public class DetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind clears it first, which makes a repeat call fail.
   */
  private DetailsFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment's own miniHeaderCard field is
   * nulled separately.
   */
  private View miniHeaderCardView;

  private View fabView;

  /**
   * This view has no fragment field, so this is the only reference the binding holds to it.
   */
  private View miniNavigateView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that gets a listener.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, with the
    // quoted field name in the message, so a layout mismatch fails here at construction.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.detailsList = Utils.findRequiredViewAsType(source, R.id.details_list, "field 'detailsList'", RecyclerView.class);
    // Plain View lookups need no cast because the field type is View.
    target.headerComponents = Utils.findRequiredView(source, R.id.header_fixed_components, "field 'headerComponents'");
    target.backdropImage = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdropImage'", ImageView.class);
    target.backdropImageBlur = Utils.findRequiredViewAsType(source, R.id.backdrop_blur, "field 'backdropImageBlur'", ImageView.class);
    target.collapsedOverlay = Utils.findRequiredView(source, R.id.collapsed_overlay, "field 'collapsedOverlay'");
    target.headerIcon = Utils.findRequiredViewAsType(source, R.id.header_icon, "field 'headerIcon'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerSubtitle = Utils.findRequiredViewAsType(source, R.id.header_subtitle, "field 'headerSubtitle'", TextView.class);
    target.maximizedDetails = Utils.findRequiredViewAsType(source, R.id.maximized_details, "field 'maximizedDetails'", ViewGroup.class);
    target.maximizedDetailsDragDetector = Utils.findRequiredViewAsType(source, R.id.maximized_details_drag_detector, "field 'maximizedDetailsDragDetector'", DragDetectorFrame.class);
    target.miniHeader = Utils.findRequiredView(source, R.id.mini_header, "field 'miniHeader'");
    // The description names both the field and the handler, so a missing view is reported for
    // both.
    view = Utils.findRequiredView(source, R.id.mini_header_card, "field 'miniHeaderCard' and method 'onMiniHeaderPressed'");
    target.miniHeaderCard = view;
    miniHeaderCardView = view;
    // Debounced listener, so a burst of taps triggers the handler once instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls straight into the fragment, so the handler must not be private for this code to
        // compile.
        target.onMiniHeaderPressed();
      }
    });
    target.minimizedToolbarContainer = Utils.findRequiredViewAsType(source, R.id.minimized_toolbar_container, "field 'minimizedToolbarContainer'", ViewGroup.class);
    target.minimizedToolbar = Utils.findRequiredViewAsType(source, R.id.minimized_toolbar, "field 'minimizedToolbar'", Toolbar.class);
    target.dragDetector = Utils.findRequiredViewAsType(source, R.id.drag_detector, "field 'dragDetector'", DragDetectorFrame.class);
    target.miniHeaderTitle = Utils.findRequiredViewAsType(source, R.id.mini_header_title_text, "field 'miniHeaderTitle'", TextView.class);
    target.miniHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.mini_header_subtitle_text, "field 'miniHeaderSubtitle'", TextView.class);
    target.miniHeaderIcon = Utils.findRequiredViewAsType(source, R.id.mini_header_icon, "field 'miniHeaderIcon'", ImageView.class);
    target.miniHeaderDistance = Utils.findRequiredViewAsType(source, R.id.mini_header_distance, "field 'miniHeaderDistance'", TextView.class);
    target.miniHeaderActionIconBig = Utils.findRequiredViewAsType(source, R.id.mini_header_action_icon_big, "field 'miniHeaderActionIconBig'", ImageView.class);
    target.miniHeaderActionIconSmall = Utils.findRequiredViewAsType(source, R.id.mini_header_action_icon_small, "field 'miniHeaderActionIconSmall'", ImageView.class);
    target.miniHeaderActionWithDistanceContainer = Utils.findRequiredView(source, R.id.mini_header_action_with_distance_container, "field 'miniHeaderActionWithDistanceContainer'");
    target.ratingLayoutWithText = Utils.findRequiredView(source, R.id.rating_with_text, "field 'ratingLayoutWithText'");
    target.ratingLayoutWithoutText = Utils.findRequiredView(source, R.id.rating_without_text, "field 'ratingLayoutWithoutText'");
    target.ratingIconWithText = Utils.findRequiredViewAsType(source, R.id.rating_icon_with_text, "field 'ratingIconWithText'", ImageView.class);
    target.ratingIconWithoutText = Utils.findRequiredViewAsType(source, R.id.rating_icon_without_text, "field 'ratingIconWithoutText'", ImageView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.contactInitialsText = Utils.findRequiredViewAsType(source, R.id.contact_initials_text, "field 'contactInitialsText'", TextView.class);
    target.nBanner = Utils.findRequiredViewAsType(source, R.id.nbanner, "field 'nBanner'", NBanner.class);
    target.bannerContainer = Utils.findRequiredView(source, R.id.nbanner_container, "field 'bannerContainer'");
    target.bannerInlineBanner = Utils.findRequiredViewAsType(source, R.id.inline_banner, "field 'bannerInlineBanner'", InlineNBannerContainer.class);
    target.bannerSeparator = Utils.findRequiredView(source, R.id.banner_separator, "field 'bannerSeparator'");
    target.scrollViewPadding = Utils.findRequiredView(source, R.id.scroll_view_padding, "field 'scrollViewPadding'");
    target.miniBannerPadding = Utils.findRequiredView(source, R.id.mini_banner_padding, "field 'miniBannerPadding'");
    // Looked up as a plain View first so the same reference can take the listener, then cast for
    // the typed fab field.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabPressed'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabPressed();
      }
    });
    target.mapGesturesView = Utils.findRequiredView(source, R.id.map_gestures_view, "field 'mapGesturesView'");
    // Bound only for its click handler; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.mini_header_navigate_layout, "method 'onMiniNavigatePressed'");
    miniNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiniNavigatePressed();
      }
    });
  }

  /**
   * Clears the fragment's fields first, then detaches each listener and drops the stored view.
   */
  @Override
  public void unbind() {
    DetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.toolbarTitle = null;
    target.scrollView = null;
    target.detailsList = null;
    target.headerComponents = null;
    target.backdropImage = null;
    target.backdropImageBlur = null;
    target.collapsedOverlay = null;
    target.headerIcon = null;
    target.headerTitle = null;
    target.headerSubtitle = null;
    target.maximizedDetails = null;
    target.maximizedDetailsDragDetector = null;
    target.miniHeader = null;
    target.miniHeaderCard = null;
    target.minimizedToolbarContainer = null;
    target.minimizedToolbar = null;
    target.dragDetector = null;
    target.miniHeaderTitle = null;
    target.miniHeaderSubtitle = null;
    target.miniHeaderIcon = null;
    target.miniHeaderDistance = null;
    target.miniHeaderActionIconBig = null;
    target.miniHeaderActionIconSmall = null;
    target.miniHeaderActionWithDistanceContainer = null;
    target.ratingLayoutWithText = null;
    target.ratingLayoutWithoutText = null;
    target.ratingIconWithText = null;
    target.ratingIconWithoutText = null;
    target.ratingText = null;
    target.contactInitialsText = null;
    target.nBanner = null;
    target.bannerContainer = null;
    target.bannerInlineBanner = null;
    target.bannerSeparator = null;
    target.scrollViewPadding = null;
    target.miniBannerPadding = null;
    target.fab = null;
    target.mapGesturesView = null;

    // Listeners must be removed here because they capture the fragment; nulling the fields alone
    // would leave these views pointing at it.
    miniHeaderCardView.setOnClickListener(null);
    miniHeaderCardView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    miniNavigateView.setOnClickListener(null);
    miniNavigateView = null;
  }
}
