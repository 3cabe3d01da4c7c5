/*
 * Connects the details fragment's layout to the fragment. The constructor looks up each required
 * view in the source view by its id, stores it in a field of the fragment and gives four views a
 * click listener that calls a fragment handler. Both the navigate FAB and the snack button lead to
 * onNavigateToClick. The clickable views are also kept in this object's own fields, so unbind can
 * still remove their listeners after it has nulled the fragment's fields. unbind works once per
 * binding: it clears the target first, and any later call finds it null and throws.
 */
package com.sysator.automotive.ui.details;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.common.views.AutomotiveToolbarIcon;
import com.sysator.common.views.CustomYelpRatingView;

public class AutomotiveDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings have already been cleared.
   */
  private AutomotiveDetailsFragment target;

  /**
   * These four references exist only so unbind can detach the click listeners; the snack button
   * has no fragment field at all.
   */
  private View fabNavigateToView;
  private View fabDetailsInfoView;
  private View actionBarStarView;
  private View snackNavigateToView;

  public AutomotiveDetailsFragment_ViewBinding(final AutomotiveDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the id is not found in the
    // layout, so a missing view fails right away with the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.fab_navigate_to, "field 'fabNavigateTo' and method 'onNavigateToClick'");
    // castView checks the found view against FloatingActionButton and fails with the field name if
    // the type does not match.
    target.fabNavigateTo = Utils.castView(view, R.id.fab_navigate_to, "field 'fabNavigateTo'", FloatingActionButton.class);
    fabNavigateToView = view;
    // The debouncing listener drops taps that arrive right after an accepted one, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigateToClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_details_info, "field 'fabDetailsInfo' and method 'onFabDetailsInfoClick'");
    target.fabDetailsInfo = Utils.castView(view, R.id.fab_details_info, "field 'fabDetailsInfo'", FloatingActionButton.class);
    fabDetailsInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabDetailsInfoClick();
      }
    });
    target.minimizedDetails = Utils.findRequiredViewAsType(source, R.id.minimized_details, "field 'minimizedDetails'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'cardIcon'", ImageView.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitle'", TextView.class);
    target.cardDetails = Utils.findRequiredViewAsType(source, R.id.card_details, "field 'cardDetails'", TextView.class);
    target.cardDistance = Utils.findRequiredViewAsType(source, R.id.card_distance, "field 'cardDistance'", TextView.class);
    // The rating layout is bound as a plain View with no type check, because only View methods are
    // needed for it.
    target.cardRatingLayout = Utils.findRequiredView(source, R.id.card_rating, "field 'cardRatingLayout'");
    target.cardRatingIcon = Utils.findRequiredViewAsType(source, R.id.card_rating_icon, "field 'cardRatingIcon'", ImageView.class);
    target.cardRatingText = Utils.findRequiredViewAsType(source, R.id.card_rating_text, "field 'cardRatingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_fav, "field 'actionBarStar' and method 'onActionBarFavoriteClick'");
    target.actionBarStar = Utils.castView(view, R.id.actionbar_fav, "field 'actionBarStar'", AutomotiveToolbarIcon.class);
    actionBarStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBarFavoriteClick();
      }
    });
    target.starRatingContainer = Utils.findRequiredViewAsType(source, R.id.card_star_rating, "field 'starRatingContainer'", ViewGroup.class);
    target.starRatingText = Utils.findRequiredViewAsType(source, R.id.card_star_rating_text, "field 'starRatingText'", TextView.class);
    target.customYelpRatingView = Utils.findRequiredViewAsType(source, R.id.custom_rating_view, "field 'customYelpRatingView'", CustomYelpRatingView.class);
    target.maximizedDetails = Utils.findRequiredViewAsType(source, R.id.maximized_details, "field 'maximizedDetails'", ViewGroup.class);
    target.detailsList = Utils.findRequiredViewAsType(source, R.id.details_list, "field 'detailsList'", RecyclerView.class);
    target.navigateToImg = Utils.findRequiredViewAsType(source, R.id.details_action_navigate_to_img, "field 'navigateToImg'", ImageView.class);
    target.navigateToTxt = Utils.findRequiredViewAsType(source, R.id.details_action_navigate_to_txt, "field 'navigateToTxt'", TextView.class);
    // This view is found with only a method description because it is not stored in the fragment;
    // it shares onNavigateToClick with the FAB, so both start the same navigation.
    view = Utils.findRequiredView(source, R.id.snack_navigate_to_btn, "method 'onNavigateToClick'");
    snackNavigateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigateToClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveDetailsFragment target = this.target;
    // Calling unbind a second time is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a failure later in unbind still leaves the
    // binding marked as cleared.
    this.target = null;

    target.fabNavigateTo = null;
    target.fabDetailsInfo = null;
    target.minimizedDetails = null;
    target.toolbar = null;
    target.cardImage = null;
    target.cardIcon = null;
    target.cardTitle = null;
    target.cardDetails = null;
    target.cardDistance = null;
    target.cardRatingLayout = null;
    target.cardRatingIcon = null;
    target.cardRatingText = null;
    target.actionBarStar = null;
    target.starRatingContainer = null;
    target.starRatingText = null;
    target.customYelpRatingView = null;
    target.maximizedDetails = null;
    target.detailsList = null;
    target.navigateToImg = null;
    target.navigateToTxt = null;

    // Removing the listeners stops the anonymous listeners from keeping the fragment reachable
    // through views that may outlive it.
    fabNavigateToView.setOnClickListener(null);
    fabNavigateToView = null;
    fabDetailsInfoView.setOnClickListener(null);
    fabDetailsInfoView = null;
    actionBarStarView.setOnClickListener(null);
    actionBarStarView = null;
    snackNavigateToView.setOnClickListener(null);
    snackNavigateToView = null;
  }
}
