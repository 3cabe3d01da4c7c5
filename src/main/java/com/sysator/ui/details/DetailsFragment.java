/*
 * Shows one search result's details as a sheet over the map, which the user drags between a
 * minimized mini-header card and a maximized full-screen view with a collapsing app bar. A
 * DetailsPresenter built from the fragment arguments pushes DetailsState into render, which fills
 * the mini header, the RecyclerView of detail rows, the backdrop images and the header. Both drag
 * listeners, the release and toggle animations, banner changes and visible-rect changes all end in
 * applyMaximizedPercentage. That method stores maximizedPercentage, moves several views through
 * the shared Range objects, and at either end flips the maximized flag and the touch detectors.
 * The @State fields are written to and read from the saved Bundle by the companion StateSaver
 * class, so the sheet position survives recreation.
 */
package com.sysator.ui.details;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PhotoWrapper;
import com.sysator.common.services.search2.SearchOptions;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.search2.Tip;
import com.sysator.common.services.search2.TransportStop;
import com.sysator.common.views.DragDetectorFrame;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DeviceUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.DrawableUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.VisibilityAnimator;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.StateSerializer;
import com.sysator.util.text.StringUtils;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NDialogMessage;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapter_delegate.AddressAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.BasicImageViewListAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.DescriptionAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.RatingAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.ReviewItemAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.ReviewsHeaderAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.gallery.DetailsThumbnailsAdapterDelegate;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.common.lists.decorations.InsetDivider;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.items.PhotosItem;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.places.ProviderIconsKt;
import com.sysator.ui.common.places.TransportIcons;
import com.sysator.ui.common.views.InlineNBannerContainer;
import com.sysator.ui.details.items.IconAndColorStringAndColorStringAdapterDelegate;
import com.sysator.ui.details.items.IconAndStringAdapterDelegate;
import com.sysator.ui.details.items.NearbyPlacesButtonDelegate;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.image_loader.transformations.BlurTransformation;
import com.sysator.ui.near_by.NearByFragment;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.subjects.BehaviorSubject;

/**
 * Implements the presenter's view callbacks (render, showDistance, showPlace, showCreateFavourite,
 * showSameStopError) and owns all the sheet geometry; the presenter is asked only for titles,
 * favourite state, primary actions and map highlighting.
 */
public class DetailsFragment extends PresenterFragment<DetailsPresenter> implements DetailsPresenter.DetailsView {
    /**
     * Argument keys: createArguments writes them, and onCreate and createPresenter read them back
     * from getArguments().
     */
    public static final String SEARCH_RESULT = "searchResult";
    public static final String FROM_PICK = "fromPick";
    public static final String SAVE_RECENT = "saveRecent";

    private static final String TAG = "DetailsFragment";

    /**
     * dragDetector takes drags on the mini header while minimized; maximizedDetailsDragDetector
     * takes drags below the app bar while maximized. updateTouchDetectors enables at most one of
     * them at a time.
     */
    @BindView(R.id.drag_detector) DragDetectorFrame dragDetector;
    @BindView(R.id.maximized_details_drag_detector) DragDetectorFrame maximizedDetailsDragDetector;

    @BindView(R.id.details_list) RecyclerView detailsList;

    @BindView(R.id.maximized_details) ViewGroup maximizedDetails;

    @BindView(R.id.appbar) AppBarLayout appBarLayout;

    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.collapsed_overlay) View collapsedOverlay;

    @BindView(R.id.header_icon) ImageView headerIcon;
    @BindView(R.id.header_title) TextView headerTitle;
    @BindView(R.id.header_subtitle) TextView headerSubtitle;

    @BindView(R.id.toolbar_title) TextView toolbarTitle;

    @BindView(R.id.mini_banner_padding) View miniBannerPadding;
    @BindView(R.id.scroll_view_padding) View scrollViewPadding;

    @BindView(R.id.minimized_toolbar_container) ViewGroup minimizedToolbarContainer;
    @BindView(R.id.minimized_toolbar) Toolbar minimizedToolbar;

    @BindView(R.id.scroll_view) NestedScrollView scrollView;

    @BindView(R.id.backdrop) ImageView backdropImage;
    @BindView(R.id.backdrop_blur) ImageView backdropImageBlur;
    @BindView(R.id.header_fixed_components) View headerComponents;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.fab) FloatingActionButton fab;

    @BindView(R.id.mini_header) View miniHeader;
    @BindView(R.id.mini_header_card) View miniHeaderCard;
    @BindView(R.id.mini_header_icon) ImageView miniHeaderIcon;
    @BindView(R.id.mini_header_title_text) TextView miniHeaderTitle;
    @BindView(R.id.mini_header_subtitle_text) TextView miniHeaderSubtitle;
    @BindView(R.id.mini_header_distance) TextView miniHeaderDistance;
    @BindView(R.id.mini_header_action_with_distance_container) View miniHeaderActionWithDistanceContainer;
    @BindView(R.id.mini_header_action_icon_small) ImageView miniHeaderActionIconSmall;
    @BindView(R.id.mini_header_action_icon_big) ImageView miniHeaderActionIconBig;

    @BindView(R.id.inline_banner) InlineNBannerContainer bannerInlineBanner;
    @BindView(R.id.nbanner_container) View bannerContainer;
    @BindView(R.id.nbanner) NBanner nBanner;
    @BindView(R.id.banner_separator) View bannerSeparator;

    @BindView(R.id.map_gestures_view) View mapGesturesView;

    @BindView(R.id.contact_initials_text) TextView contactInitialsText;

    @BindView(R.id.rating_icon_with_text) ImageView ratingIconWithText;
    @BindView(R.id.rating_with_text) View ratingLayoutWithText;
    @BindView(R.id.rating_text) TextView ratingText;
    @BindView(R.id.rating_icon_without_text) ImageView ratingIconWithoutText;
    @BindView(R.id.rating_without_text) View ratingLayoutWithoutText;

    /**
     * Flips only when maximizedPercentage reaches 0 or 1 inside applyMaximizedPercentage, so
     * during a drag it still holds the state the drag started from and selects which remapping is
     * used.
     */
    @State boolean maximized = false;
    /**
     * Starts with the field initializer value false and emits on every flip of maximized; it is
     * restored by replacing the whole subject object.
     */
    @State(StateSerializer.class) BehaviorSubject<Boolean> maximizedSubject = BehaviorSubject.create(maximized);
    /**
     * Raw sheet position from 0 (minimized) to 1 (maximized), before applyMaximizedPercentage
     * remaps it; it is kept so banner and layout changes can reapply the same position.
     */
    @State float maximizedPercentage = 0f;
    /**
     * True only while the app bar offset is zero; the offset listener keeps it current, and it
     * gates the maximized drag detector.
     */
    @State boolean appBarExpanded = true;
    /**
     * Seeded from FROM_PICK only on a fresh start, consumed by the first onVisibleRectChanged and
     * then cleared, so later layout changes highlight without refitting the map.
     */
    @State boolean shouldFitToBox = true;
    /**
     * Survives recreation so that rows rebuilt by buildDetailItems keep the user's expand or
     * collapse choice for the description.
     */
    @State boolean isDescriptionCollapsed = true;

    /**
     * Not saved; it is recomputed from the banner state stream that onViewCreated subscribes to.
     */
    boolean bannerVisible = false;

    private DelegateAdapter adapter;

    /**
     * Built in onCreateView and given a new section map on every buildDetailItems call; it is null
     * after onDestroyView.
     */
    private ListDecoration<Object> sectionDecoration = null;

    /**
     * The search result is stored as a Serializable, and createPresenter casts it back from the
     * same key.
     */
    public static Bundle createArguments(SearchResult searchResult, boolean saveRecent, boolean fromPick) {
        return new BundleBuilder.ArgumentsBuilder()
                .put(SEARCH_RESULT, searchResult)
                .put(SAVE_RECENT, saveRecent)
                .put(FROM_PICK, fromPick)
                .build();
    }

    /**
     * The presenter factory is registered before super.onCreate runs, and the presenter reads its
     * search result and saveRecent flag from the arguments.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        setPresenterFactory(this::createPresenter);
        super.onCreate(savedInstanceState);
        // Only a fresh start takes FROM_PICK; on recreation the restored @State value of
        // shouldFitToBox is kept.
        if (savedInstanceState == null) {
            shouldFitToBox = getArguments().getBoolean(FROM_PICK);
        }
    }

    private DetailsPresenter createPresenter() {
        SearchResult searchResult = (SearchResult) getArguments().getSerializable(SEARCH_RESULT);
        boolean saveRecent = getArguments().getBoolean(SAVE_RECENT);
        return new DetailsPresenter(searchResult, saveRecent);
    }

    /**
     * Binds the views, wires toolbars, drag detectors and the app bar listener, builds the
     * delegate adapter and its section decoration, then lays the view out once before returning
     * it.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.details_fragment, container, false);
        ButterKnife.bind(this, view);

        // The minimized toolbar's navigation button dismisses the fragment, while the expanded
        // toolbar's goes through onBack, which first collapses a maximized sheet.
        minimizedToolbar.setNavigationOnClickListener(this::onNavigationClicked);
        ViewUtils.tintToolbar(minimizedToolbar, R.attr.app_bar_icon_color);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The expanded toolbar becomes the activity's support action bar; the options menu is
        // enabled only when that yields a non-null ActionBar.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            setHasOptionsMenu(true);
        }

        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClicked);
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_secondary_color);

        // Only vertical drags matter, because the sheet moves only up and down.
        dragDetector.setDetectHorizontalDrag(false);

        maximizedDetailsDragDetector.setDetectHorizontalDrag(false);
        maximizedDetailsDragDetector.setAcceptDisallowInterceptEvents(false);

        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        // The action icons depend on the current AppMode, and the fab reuses the small icon
        // further down.
        miniHeaderActionIconSmall.setImageResource(homeWorkSettings.getType().actionIconSmall);
        miniHeaderActionIconBig.setImageResource(homeWorkSettings.getType().actionIconLarge);

        // Restores the saved expanded state without animation, so a recreated fragment does not
        // visibly re-expand the app bar.
        appBarLayout.setExpanded(appBarExpanded, false);

        // Every model type that buildDetailItems adds needs a matching delegate here; the
        // thumbnail and review delegates share the fragment's imageLoader.
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
            .add(new RatingAdapterDelegate())
            .add(new AddressAdapterDelegate())
            .add(new IconAndStringAdapterDelegate())
            .add(new NearbyPlacesButtonDelegate())
            .add(new DetailsThumbnailsAdapterDelegate(imageLoader))
            .add(new DescriptionAdapterDelegate())
            .add(new ReviewsHeaderAdapterDelegate())
            .add(new ReviewItemAdapterDelegate(imageLoader))
            .add(new IconAndColorStringAndColorStringAdapterDelegate(getContext()))
            .build();

        // Focus on child rows is blocked and nested scrolling is off, which leaves vertical
        // scrolling to the enclosing NestedScrollView.
        detailsList.setHasFixedSize(true);
        detailsList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsList.setAdapter(adapter);
        detailsList.setItemAnimator(new DefaultItemAnimator());
        detailsList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        detailsList.setNestedScrollingEnabled(false);

        ListDivider listDivider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.detail_list_cells_divider_color),
            DisplayUtils.dpToPx(1, getContext()));
        // The decoration draws section dividers by looking up each item in the section map that
        // buildDetailItems installs.
        sectionDecoration = new ListDecoration.ListDecorationBuilder<>(adapter, listDivider).setSections(true).build();
        detailsList.addItemDecoration(sectionDecoration);

        // Downward drag distance over the sheet height gives the new percentage; for example,
        // dragging 250 px down on a 1000 px sheet gives 1 - 0.25 = 0.75, clamped to 0..1. It
        // returns true only while the drag is not upward.
        maximizedDetailsDragDetector.setListener(new DragDetectorFrame.Listener() {
            @Override public boolean onDrag(float dx, float dy) {
                applyMaximizedPercentage(1 - AnimationUtils.clamp(0, 1, dy / maximizedDetails.getHeight()));
                return dy >= 0;
            }

            // On release, velocity and the current translation decide whether to settle maximized
            // or minimized.
            @Override public void onDragRelease(float velocityX, float velocityY) {
                animateDragRelease(velocityY);

            }
        });
        // Upward drag distance over the sheet height gives the percentage; for example, dragging
        // 300 px up on 1200 px gives 0.25. It always returns true.
        dragDetector.setListener(new DragDetectorFrame.Listener() {
            @Override public boolean onDrag(float dx, float dy) {
                applyMaximizedPercentage(AnimationUtils.clamp(0, 1, -dy / maximizedDetails.getHeight()));
                return true;
            }

            @Override public void onDragRelease(float velocityX, float velocityY) {
                animateDragRelease(velocityY);

            }
        });

        // Measure and lay out the view early, bounded by the container's size
        view.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.AT_MOST));
        // The early layout gives the bound views real sizes, which the Range getters and the
        // height-based drag math read before the first regular layout pass.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        fab.setImageResource(homeWorkSettings.getType().actionIconSmall);

        return view;
    }

    private void onNavigationClicked(View v) {
        requestDismiss();
    }

    private void onToolbarNavigationClicked(View v) {
        onBackPressed();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nBanner.setContainer(this);
        // A null ad unit is passed when the user is ad-free.
        nBanner.setAdUnitBanner(isAdFree() ? null : AdConstants.Placement.DETAILS);

        // Each banner state is mapped to "not COLLAPSED", and the result is delivered through
        // the main thread, while the screen lives, to updateBannerState.
        ObservableFactory.from(nBanner.getStates())
            .map(DetailsFragment::isBannerNotCollapsed)
            .distinctUntilChanged()
            .compose(bindToLifecycleOnMainThread())
            .subscribe(this::updateBannerState);
    }

    private static Boolean isBannerNotCollapsed(NBanner.State state) {
        return state != NBanner.State.COLLAPSED;
    }

    /**
     * Banner height feeds maximizedDetailsRange and miniHeaderCardRange, so after resizing the
     * paddings the current percentage is applied again to move the views to the new limits.
     */
    private void updateBannerState(Boolean bannerVisible) {
        this.bannerVisible = bannerVisible;
        bannerSeparator.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
        ViewUtils.setHeight(miniBannerPadding, getBannerHeight());
        ViewUtils.setHeight(scrollViewPadding, getBannerAndSeparatorHeight());
        applyMaximizedPercentage(maximizedPercentage);
    }

    /**
     * The argument is ignored; the base class always receives this fragment's bound
     * mapGesturesView.
     */
    @Override protected void attachMapGestures(View mapGesturesView) {
        super.attachMapGestures(this.mapGesturesView);
    }

    @Override protected List<TouchInput> getTouchInputs() {
        return getDefaultActionItems();
    }

    /**
     * Zero while the banner is collapsed, so the ranges fall back to sizes without a banner.
     */
    private int getBannerHeight() {
        return bannerVisible ? bannerInlineBanner.getHeightWithBanner() : 0;
    }

    private int getBannerAndSeparatorHeight() {
        return bannerVisible ? bannerInlineBanner.getHeightWithBanner() + bannerSeparator.getHeight() : 0;
    }

    /**
     * pct is 1 when the app bar is fully expanded and 0 when fully collapsed; for example, offset
     * -150 with a total scroll range of 300 gives 0.5. The header and initials use
     * progressBetween(0.4, 1, pct), while the blurred backdrop and the dark overlay fade in as 1 -
     * pct.
     */
    private final AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (getView() == null) return;
            float pct = 1 - Math.abs(verticalOffset) / ((float) appBarLayout.getTotalScrollRange());
            // appBarExpanded changes only when "fully expanded" changes, so touch detectors are
            // updated on crossings and not on every offset event.
            if (pct >= 1 != appBarExpanded) {
                appBarExpanded = !appBarExpanded;
                updateTouchDetectors();
            }
            headerComponents.setAlpha(AnimationUtils.progressBetween(0.4f, 1, pct));
            contactInitialsText.setAlpha(AnimationUtils.progressBetween(0.4f, 1, pct));
            backdropImageBlur.setAlpha(1 - pct);
            collapsedOverlay.setAlpha(1 - pct);

            // pct is reused for the toolbar title: it is inverted over the first 60% of the
            // collapse, so the title appears as the header fades and slides down from a third of
            // its height above its place.
            pct = 1 - AnimationUtils.progressBetween(0, 0.6f, pct);
            toolbarTitle.setAlpha(pct);
            toolbarTitle.setTranslationY(AnimationUtils.lerp(toolbarTitle.getHeight() * -0.33f, 0, pct));
        }
    };

    /**
     * Each Range reads view sizes on every call, so it follows the current layout and banner. This
     * one runs from minus the container height to 0.
     */
    private AnimationUtils.Range minimizedToolbarRange = new AnimationUtils.Range() {

        @Override public int getStart() {
            return -minimizedToolbarContainer.getHeight();
        }

        @Override public int getEnd() {
            return 0;
        }
    };

    /**
     * Sheet translation range from 0 to the space left below the app bar and banner; for example,
     * 1920 - 600 - 100 = 1220 px.
     */
    private AnimationUtils.Range maximizedDetailsRange = new AnimationUtils.Range() {
        @Override public int getEnd() {
            return maximizedDetails.getHeight() - appBarLayout.getHeight() - getBannerHeight();
        }

        @Override public int getStart() {
            return 0;
        }
    };

    /**
     * The app bar moves from 0 up to minus the full sheet height.
     */
    private AnimationUtils.Range appBarRange = new AnimationUtils.Range() {
        @Override public int getEnd() {
            return -maximizedDetails.getHeight();
        }

        @Override public int getStart() {
            return 0;
        }
    };

    /**
     * The mini header card moves between 0 and minus the sheet height plus the app bar, banner and
     * separator heights; for example, -1920 + 600 + 110 = -1210.
     */
    private AnimationUtils.Range miniHeaderCardRange = new AnimationUtils.Range() {

        @Override public int getStart() {
            return -maximizedDetails.getHeight() + appBarLayout.getHeight() + getBannerAndSeparatorHeight();
        }

        @Override public int getEnd() {
            return 0;
        }
    };

    /**
     * Turns the current sheet translation into a fraction of maximizedDetailsRange and passes 1
     * minus it, the velocity and 300 to computeRelease. The negation of the first value of the
     * result is the target maximized state, and the second value is the duration.
     */
    private void animateDragRelease(float velocityY) {
        final int offset = (int) maximizedDetails.getTranslationY();
        final float pos = AnimationUtils.fractionOf(maximizedDetailsRange, offset);
        Pair<Boolean, Long> computed = AnimationUtils.computeRelease(getContext(), velocityY, 300, 1 - pos);
        animateMaximized(!computed.getFirst(), computed.getSecond());
    }

    /**
     * Before minimizing, the app bar is expanded instantly and the scroll view reset to the top,
     * so the sheet settles showing its header and not a scrolled list. The animation then runs
     * from the current maximizedPercentage.
     */
    private void animateMaximized(boolean maximized, long duration) {
        if (!maximized) {
            if (!appBarExpanded) {
                appBarLayout.setExpanded(true, false);
            }
            scrollView.smoothScrollTo(0, 0);
            scrollView.scrollTo(0, 0);
        }
        VisibilityAnimator.animate(maximized, maximizedPercentage, this, duration, this::applyMaximizedPercentage);
    }

    /**
     * The raw percentage is remapped by linear interpolation depending on the current state. While
     * maximized, lerp(-1, 1, p) clamped keeps views pinned until p drops below 1 and reaches 0 at
     * p = 0.5 (0.75 maps to 0.5). While minimized, lerp(0, 1.5, p) reaches 1 at about p = 0.67
     * (0.4 maps to 0.6).
     */
    private void applyMaximizedPercentage(float pct) {
        maximizedPercentage = pct;
        if (maximized) {
            pct = AnimationUtils.clamp(0, 1, AnimationUtils.lerp(-1, 1, pct));
        } else {
            pct = AnimationUtils.clamp(0, 1, AnimationUtils.lerp(0, 1.5f, pct));
        }
        appBarLayout.setTranslationY(AnimationUtils.valueAt(appBarRange, pct));
        // The minimized toolbar completes its slide in the first quarter of the remapped progress.
        minimizedToolbarContainer.setTranslationY(AnimationUtils.valueAt(minimizedToolbarRange,
            AnimationUtils.progressBetween(0, 0.25f, pct)));
        maximizedDetails.setTranslationY(AnimationUtils.valueAt(maximizedDetailsRange, pct));
        miniHeaderCard.setTranslationY(AnimationUtils.valueAt(miniHeaderCardRange, pct));
        // Card alpha uses the raw percentage, not the remapped one, so the card fades evenly along
        // the whole drag.
        miniHeaderCard.setAlpha(1 - maximizedPercentage);
        // The state flips only at the ends. Reaching 0 from maximized also scrolls back to the top
        // and re-expands the app bar, so the next maximize starts from the header.
        if (maximized && maximizedPercentage <= 0) {
            maximized = false;
            maximizedSubject.onNext(false);
            scrollView.scrollTo(0, 0);

            if (!appBarExpanded) {
                appBarLayout.setExpanded(true, false);
            }
        } else if (!maximized && maximizedPercentage >= 1) {
            maximized = true;
            maximizedSubject.onNext(true);
        }
        // Runs on every call that lands exactly on 0 or 1, including repeated ones from
        // updateBannerState, onVisibleRectChanged or onMapShown, so each such call refreshes the
        // detectors and logs an analytics event.
        if (maximizedPercentage <= 0 || maximizedPercentage >= 1) {
            updateTouchDetectors();

            tracker.trackEvent(maximized ? TrackingEvents.MessageKey.DETAILS_MAXIMIZED : TrackingEvents.MessageKey.DETAILS_MINIMIZED);
        }
    }

    /**
     * Each resume subscribes to the root view's visible-rect heights, skips zero heights and
     * reacts to each delivered height on the main thread.
     */
    @Override public void onResume() {
        super.onResume();
        ViewUtils.observeVisibleRect(maximizedDetails.getRootView())
            .map(DetailsFragment::getRectHeight)
            .filter(DetailsFragment::isNonZero)
            .distinctUntilChanged()
            .compose(bindToLifecycleOnMainThread())
            .subscribe(this::onVisibleRectChanged);
    }

    private static Integer getRectHeight(Rect rect) {
        return Math.abs(rect.height());
    }

    private static Boolean isNonZero(Integer integer) {
        return integer != 0;
    }

    /**
     * Snaps the views to the settled state and recomputes the drag areas. It then asks the
     * presenter to highlight the place inside the region between the minimized toolbar and the
     * mini header, with 20 dp padding; the map is fitted only on the first call.
     */
    private void onVisibleRectChanged(Integer rectHeight) {
        applyMaximizedPercentage(maximized ? 1 : 0);
        updateDraggableRects();
        Rect rect = new Rect(0, minimizedToolbarContainer.getHeight(), maximizedDetails.getWidth(),
            maximizedDetails.getHeight() - miniHeader.getHeight());
        getPresenter().highlightOnMap(rect, shouldFitToBox,
                DisplayUtils.dpToPx(20, Application.getInstance()));
        shouldFitToBox = false;
    }

    /**
     * Reapplies the current state with zero duration so the views match it when the map is shown.
     */
    @Override protected void onMapShown() {
        super.onMapShown();
        animateMaximized(maximized, 0);
    }

    /**
     * Minimized: only the mini header drag works. Maximized with the app bar fully expanded: only
     * the sheet drag works. Maximized with the app bar collapsed: neither works, so the list
     * scrolls freely.
     */
    private void updateTouchDetectors() {
        dragDetector.setDetectorEnabled(!maximized);
        maximizedDetailsDragDetector.setDetectorEnabled(appBarExpanded && maximized);
    }

    /**
     * The minimized drag area is the mini header's vertical band across the full width. The
     * maximized drag area is everything below the app bar's measured height.
     */
    private void updateDraggableRects() {
        RectF draggable = new RectF(ViewUtils.getRelativeBounds(miniHeader, dragDetector));
        draggable.left = 0;
        draggable.right = Float.MAX_VALUE;
        dragDetector.setDraggableRect(draggable);

        draggable = new RectF(0, 0, Float.MAX_VALUE, Float.MAX_VALUE);
        draggable.top = appBarLayout.getMeasuredHeight();
        maximizedDetailsDragDetector.setDraggableRect(draggable);
    }

    @OnClick
    public void onFabPressed() {
        getPresenter().onPrimaryAction();
    }

    @OnClick
    public void onMiniNavigatePressed() {
        getPresenter().onPrimaryAction();
    }

    /**
     * Tapping the mini header toggles between the two states over 300 ms.
     */
    @OnClick
    public void onMiniHeaderPressed() {
        animateMaximized(!maximized, 300);
    }

    /**
     * The title comes from the presenter's favourite title for both toolbar and header. A
     * contact's icon goes through SearchOptions with defaults, and other places pass the icon
     * directly.
     */
    private void updateHeader(SearchResult place) {
        String title = getPresenter().getFavouriteTitle(place);
        toolbarTitle.setText(title);
        headerTitle.setText(title);
        int tintAttr = R.attr.detail_screen_category_icon_color;
        final int tintColor = ViewUtils.resolveColor(getContext(), tintAttr);
        if (place.getOwnerPlace() == FavouriteSource.CONTACTS) {
            imageLoader.loadImage(headerIcon, new SearchOptions.Builder(PlaceDisplayKt.getFavoriteListIcon(place)).withDefaults().build(),
                tintColor);
        } else {
            imageLoader.display(headerIcon, PlaceDisplayKt.getFavoriteListIcon(place), tintColor);
        }

        // The header rating chip appears only when a rating exists but is not enabled; an enabled
        // rating becomes a row in buildDetailItems instead. One owner source gets a fixed
        // drawable, and the others get their provider icon.
        if (place.getRating() != null && !place.getRating().enabled) {
            int iconRes;

            if (FavouriteSource.FOURSQUARE == place.getOwnerPlace()) {
                iconRes = R.drawable.ic_foursquare;
            } else {
                iconRes = ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes;
            }

            if (TextUtils.isEmpty(place.getRating().text)) {
                ratingLayoutWithText.setVisibility(View.GONE);
                ratingLayoutWithoutText.setVisibility(View.VISIBLE);
                ratingIconWithoutText.setImageResource(iconRes);
            } else {
                ratingLayoutWithText.setVisibility(View.VISIBLE);
                ratingLayoutWithoutText.setVisibility(View.GONE);
                ratingIconWithText.setImageResource(iconRes);
                ratingText.setText(place.getRating().text);
            }

        } else {
            ratingLayoutWithText.setVisibility(View.GONE);
            ratingLayoutWithoutText.setVisibility(View.GONE);
        }

        // Makes onPrepareOptionsMenu run again, so the favourite star matches the newly rendered
        // place.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * A photo is loaded from a contact URI for contacts or from a URL otherwise, with a listener
     * that blurs it on success or falls back on failure. Without a photo, the place icon, when its
     * id is non-zero, is loaded plain and blurred into the two backdrop views. Without either,
     * nothing is loaded.
     */
    private void loadBackdropImage(SearchResult place) {
        RequestListener<Bitmap> bitmapRequestListener = createBackdropImageListener(place);
        PhotoWrapper photo = place.getBackdropPhoto();
        if (photo != null) {
            if (place.getOwnerPlace() == FavouriteSource.CONTACTS) {
                imageLoader.loaderFor(getContext())
                    .asBitmap()
                    .load(Uri.parse(photo.source.getContactUri()))
                    .centerCrop()
                    .listener(bitmapRequestListener)
                    .into(backdropImage);
            } else {
                imageLoader.loaderFor(getContext())
                    .asBitmap()
                    .load(photo.source.getUrl())
                    .centerCrop()
                    .listener(bitmapRequestListener)
                    .into(backdropImage);
            }
        } else if (PlaceDisplayKt.getCategoryIcon(place) != 0) {
            imageLoader.loaderFor(getContext())
                .asBitmap()
                .load(PlaceDisplayKt.getCategoryIcon(place))
                .centerCrop()
                .into(backdropImage);
            imageLoader.loaderFor(getContext())
                .asBitmap()
                .load(PlaceDisplayKt.getCategoryIcon(place))
                .centerCrop()
                .transforms(new CenterCrop(), new BlurTransformation(DisplayUtils.dpToPx(2, getContext()),
                    4))
                .into(backdropImageBlur);
            // Contacts without a photo show initials built from the subtitle over the icon
            // backdrop.
            if (FavouriteSource.CONTACTS == place.getOwnerPlace()){
                updateContactInitials(place.getSubtitle());
            }
        }
    }

    /**
     * The listener captures the place, so the fallback can reload that place's icon into the same
     * target.
     */
    private RequestListener<Bitmap> createBackdropImageListener(SearchResult place) {
        return new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                boolean isFirstResource) {
                // The fragment's view may be gone by the time the request finishes; returning
                // false then lets Glide handle the failure itself.
                if (getView() == null) {
                    return false;
                }
                // Without an icon there is no fallback; passing null returns early from
                // updateContactInitials, leaving the initials unchanged.
                if (PlaceDisplayKt.getCategoryIcon(place) == 0) {
                    updateContactInitials(null);
                    return false;
                }
                if (FavouriteSource.CONTACTS == place.getOwnerPlace()) {
                    updateContactInitials(place.getSubtitle());
                } else {
                    updateContactInitials(null);
                }
                // The fallback is posted, so the new load starts after this callback returns.
                // Returning true tells Glide the failure is handled, so the error is not delivered
                // to the target.
                new Handler().post(() -> {
                    loadBackdrop(place, target);
                });
                return true;
            }

            /**
             * Loads the place's icon as backdrop and blurred backdrop.
             */
            private void loadBackdrop(SearchResult place, Target<Bitmap> target) {
                // The view is checked again because this runs later on the posted Handler
                // callback.
                if (getView() == null) {
                    return;
                }
                imageLoader.loaderFor(getContext())
                    .asBitmap()
                    .load(PlaceDisplayKt.getCategoryIcon(place))
                    .centerCrop()
                    .into(target);
                if (backdropImageBlur != null) {
                    imageLoader.loaderFor(getContext())
                        .asBitmap()
                        .load(PlaceDisplayKt.getCategoryIcon(place))
                        .centerCrop()
                        .transforms(new CenterCrop(), new BlurTransformation(
                            DisplayUtils.dpToPx(2, getContext()), 4))
                        .into(backdropImageBlur);
                }
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
                // Returns false whenever it finishes, so Glide still sets the bitmap on the
                // backdrop view.
                if (getView() == null) {
                    return false;
                }
                // The same model is loaded again with the blur transformation into the blurred
                // view, using the application context through getDefault().
                Application application = Application.getInstance();
                imageLoader.defaultLoader()
                    .asBitmap()
                    .load(model)
                    .transforms(new CenterCrop(), new BlurTransformation(DisplayUtils.dpToPx(2, application),
                        4))
                    .into(backdropImageBlur);
                return false;
            }
        };

    }

    /**
     * Takes the first character of the first non-empty word and of the last non-empty word,
     * because every later word overwrites the second initial. For example, " ana maria silva"
     * gives "AS" and "ana" gives "A". Null or empty input, or a missing view, returns without
     * changing visibility.
     */
    private void updateContactInitials(String contactName) {
        if (contactInitialsText == null || TextUtils.isEmpty(contactName)) return;
        String[] namePieces = contactName.split(" ");
        Character initialPiece = null;
        Character secondInitialPiece = null;
        for (String namePiece : namePieces) {
            if (initialPiece == null && !TextUtils.isEmpty(namePiece)) {
                initialPiece = namePiece.charAt(0);
            } else if (initialPiece != null && !TextUtils.isEmpty(namePiece)){
                secondInitialPiece = namePiece.charAt(0);
            }
        }
        String initials = "";
        if (initialPiece != null) {
            initials += initialPiece;
            if (secondInitialPiece != null) {
                initials += secondInitialPiece;
            }
        }
        if (!TextUtils.isEmpty(initials)) {
            contactInitialsText.setText(initials.toUpperCase(Locale.getDefault()));
            contactInitialsText.setVisibility(View.VISIBLE);
        } else {
            contactInitialsText.setVisibility(View.GONE);
        }
    }

    /**
     * The mini header and minimized toolbar use the mini place's name, address and icon, which can
     * differ from the place shown in the full view.
     */
    private void updateMiniHeader(SearchResult place) {
        minimizedToolbar.setTitle(PlaceDisplayKt.getPlaceName(place));
        miniHeaderTitle.setText(PlaceDisplayKt.getPlaceName(place));
        miniHeaderSubtitle.setText(place.getAddress());
        imageLoader.display(miniHeaderIcon, PlaceDisplayKt.getFavoriteListIcon(place));
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_details, menu);
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_secondary_color);
    }

    /**
     * The star is filled and titled for deletion when the place is a favourite, and the item is
     * hidden in app modes that set favouriteHidden.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuFavorite = menu.findItem(R.id.action_favorite);
        boolean isFavorite = getPresenter().isFavourite();
        Drawable icon = getResources().getDrawable(isFavorite ? R.drawable.ic_star_filled : R.drawable.ic_star);
        menuFavorite.setIcon(DrawableUtils.tint(getContext(), icon, R.attr.app_bar_icon_secondary_color));
        menuFavorite.setTitle(isFavorite ? R.string.favourites_delete_lbl : R.string.favourites_add_new_lbl);
        menuFavorite.setVisible(!homeWorkSettings.getType().favouriteHidden);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_favorite:
            getPresenter().toggleFavourite();
            return true;
        case R.id.action_share:
            tracker.trackShare();
            getPresenter().share(getString(R.string.details_share_btn));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The current fragment is dismissed first, then the new place replaces it in the fragment
     * stack.
     */
    @Override public void showPlace(SearchResult destination) {
        requestDismiss();
        navigator.openResult(destination, FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    /**
     * When maximized, back only minimizes the sheet and cancels any touch in progress; otherwise
     * the base class decides.
     */
    @Override public boolean onBackPressed() {
        if (maximized) {
            animateMaximized(false, 300);
            dispatchCancelTouch();
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * A synthetic ACTION_CANCEL at the current time makes views in the middle of a gesture, such
     * as the drag detectors, drop it while the sheet animates away.
     */
    private void dispatchCancelTouch() {
        long time = SystemClock.uptimeMillis();
        final MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        View v = getView();
        if (v != null) {
            v.dispatchTouchEvent(cancelEvent);
        }
    }

    /**
     * Builds the rows in a fixed order: nearby button, enabled rating, address, transport stops,
     * price, categories, opening hours, photos, description, reviews. The per-item section map is
     * installed on sectionDecoration as a side effect, so it must be called on the main path after
     * onCreateView.
     */
    private List<Object> buildDetailItems(SearchResult place, List<Cor3CrossingSearchResult> crossingStreets) {
        List<Object> out = new ArrayList<>();
        HashMap<Object, ItemDecoration> sectionMap = new HashMap<>();

        // The nearby-places button is always the first row.
        out.add(new NearbyPlacesButtonDelegate.NearbyPlacesButtonModel(view -> {
            onNearByClicked(place, view);
        }));

        // The enabled rating row opens the place's website when clicked.
        if (place.getRating() != null && place.getRating().enabled) {
            out.add(RatingAdapterDelegate.builder()
                .setRating(place.getRating())
                .setOnClickListener(view -> onTransportClicked(place, view))
                .build());
        }

        // Crossing streets make the address row clickable only when the list is non-empty;
        // otherwise the listener is null.
        if (!TextUtils.isEmpty(place.getDisplayName())) {
            out.add(new AddressAdapterDelegate.Model(place.getDisplayName(), place.getFormattedAddress(),
                !crossingStreets.isEmpty(),
                crossingStreets.isEmpty() ? null
                    : view -> {
                        onCrossingStreetsClicked(place, crossingStreets, view);
                    }));
        }

        for (TransportStop stop : place.getStops()) {
            out.add(IconAndStringAdapterDelegate.builder()
                .setIconRes(TransportIcons.getIconRes(stop))
                .setTitle(stop.getName())
                .setOnClickListener(view -> onStopClicked(place, stop, view))
                .build());
        }

        // Writes count symbols and colours them from start to the end in the disabled colour. For
        // example, count 4, symbol "$" and start 2 give "$$$$" with the last two greyed.
        if (place.getPriceInfo() != null) {
            SpannableStringBuilder prices = new SpannableStringBuilder();
            for (int i = 0; i < place.getPriceInfo().count; i++) {
                prices.append(place.getPriceInfo().symbol);
            }
            prices.setSpan(
                new ForegroundColorSpan(ViewUtils.resolveColor(getContext(), R.attr.details_price_text_disabled_color)),
                place.getPriceInfo().start, prices.length(), 0);

            out.add(IconAndStringAdapterDelegate.builder()
                .setIconRes(R.drawable.ic_wallet)
                .setTitle(prices, TextView.BufferType.SPANNABLE)
                .setRightIconRes(ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes)
                .setRightIconColor(ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr)
                .build());
        }

        if (!place.getCategories().isEmpty()) {
            out.add(IconAndStringAdapterDelegate.builder()
                .setIconRes(R.drawable.ic_category)
                .setTitle(StringUtils.join(place.getCategories(), ", "))
                .setRightIconRes(ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes)
                .setRightIconColor(ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr)
                .build());
        }

        // When open-now is known, the title reads open or closed in its matching colour; otherwise
        // it falls back to a generic label. The "view all" part always opens the opening hours
        // screen.
        if (place.getOpeningHours() != null) {
            IconAndColorStringAndColorStringAdapterDelegate.ColorStringRowBuilder builder = IconAndColorStringAndColorStringAdapterDelegate.builder()
                .setIconRes(R.drawable.ic_calendar)
                .setSecondTitleResId(R.string.details_view_all_btn)
                .setSecondTitleColor(ViewUtils.resolveColor(getContext(), R.attr.primary_text_color))
                .setOnClickListener(view -> onOpeningHoursClicked(place, view));
            if (place.getOpeningHours().openNowKnown) {
                builder.setTitleResId(place.getOpeningHours().openNow ? R.string.details_opening_hours_open_now
                    : R.string.details_opening_hours_closed_now)
                    .setTitleColor(ViewUtils.resolveColor(getContext(), place.getOpeningHours().openNow
                        ? R.attr.detail_screen_open_now_text_color : R.attr.detail_screen_closed_now_text_color));
            } else {
                builder.setTitleResId(R.string.details_opening_hours_lbl)
                    .setTitleColor(ViewUtils.resolveColor(getContext(), R.attr.primary_line_text_color));
            }
            out.add(builder.build());
        }

        // One owner source gets a "view all" label that opens the website; for the others the
        // label id is 0 and the click is null.
        if (!place.getPhotos().isEmpty()) {
            PhotosItem model = new PhotosItem(
                R.string.details_photos_lbl,
                ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes,
                ViewUtils.resolveColorStateList(getContext(), ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr),
                FavouriteSource.YELP == place.getOwnerPlace()
                    ? R.string.details_view_all_btn
                    : 0,
                FavouriteSource.YELP == place.getOwnerPlace()
                    ? view -> onWebsiteClicked(place, view)
                    : null,
                place.getPhotos(),
                (position, photo) -> onPhotoClicked(place, position, photo)
            );
            out.add(model);
        }

        // The row is created with the stored collapsed flag, so a rebuild keeps the user's choice.
        if (!TextUtils.isEmpty(place.getDescription())) {
            DescriptionAdapterDelegate.Model model = new DescriptionAdapterDelegate.Model(
                    R.string.details_description_lbl,
                    ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes,
                    ViewUtils.resolveColorStateList(getContext(), ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr),
                    R.string.details_see_more_btn,
                    R.string.details_see_less_btn,
                    this::onDescriptionToggled,
                    place.getDescription(),
                    isDescriptionCollapsed);
            out.add(model);
        }

        // The header is marked as a section HEADER. Up to five reviews are shown, and every one
        // except the last gets an inset divider keyed by its Tip. For example, 7 reviews give 4
        // divided rows plus a fifth row with no entry; 1 review skips the loop and adds only
        // reviews.get(0).
        List<Tip> reviews = place.getReviews();
        if (reviews != null && !reviews.isEmpty()) {
            ReviewsHeaderAdapterDelegate.Model model = new ReviewsHeaderAdapterDelegate.Model(
                R.string.details_reviews_lbl,
                ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes,
                ViewUtils.resolveColorStateList(getContext(), ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr),
                R.string.details_view_all_btn,
                () -> onReviewsViewAllClicked(place));
            out.add(model);
            sectionMap.put(model, DecorationStyles.HEADER);

            InsetDivider divider = new InsetDivider(
                ViewUtils.resolveColor(getContext(), R.attr.detail_reviews_list_cells_divider_color),
                    DisplayUtils.dpToPx(1, getContext()),
                    DisplayUtils.dpToPx(24, getContext()));

            int maxReviewCount = Math.min(reviews.size(), 5);
            if (maxReviewCount > 1) {
                List<Tip> extraReviews = reviews.subList(0, maxReviewCount - 1);
                for (Tip review : extraReviews) {
                    ReviewItemAdapterDelegate.Model reviewModel = createReviewItem(place, review);
                    out.add(reviewModel);
                    sectionMap.put(review, divider);
                }
            }
            ReviewItemAdapterDelegate.Model reviewModel = createReviewItem(place, reviews.get(maxReviewCount - 1));
            out.add(reviewModel);
        }

        // The map is replaced, not merged, so entries from an earlier render are dropped.
        sectionDecoration.setHeaders(sectionMap);

        return out;
    }

    private void onNearByClicked(SearchResult place, View view) {
        showFragment(NearByFragment.class, NearByFragment.createArguments(place));
    }

    private void onTransportClicked(SearchResult place, View view) {
        navigator.openWebsite(place.getWebsite(), place);
    }

    private void onCrossingStreetsClicked(SearchResult place, List crossingStreets, View view) {
        navigator.showFragment(CrossingStreetsFragment.class, CrossingStreetsFragment.newArguments(place, crossingStreets),
            FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    private void onStopClicked(SearchResult place, TransportStop transportStop, View view) {
        getPresenter().handleRouteEvent(place, transportStop);
    }

    private void onOpeningHoursClicked(SearchResult place, View view) {
        showFragment(OpeningHoursFragment.class,
            OpeningHoursFragment.createArguments(place.getOpeningHours(),
                ProviderIconsKt.getProviderPlainIcons(place.getOwnerPlace()).iconRes,
                ProviderIconsKt.isYelpProvider(place.getOwnerPlace())));
    }

    private void onWebsiteClicked(SearchResult place, View view) {
        if (place.getWebsite() != null) {
            navigator.openWebsite(place.getWebsite(), place);
        }
    }

    /**
     * Tablets open the full-screen image fragment, and other devices open the overlay variant;
     * both pass a flag from isYelpProvider for the owner source.
     */
    private void onPhotoClicked(SearchResult place, int position, BasicImageViewListAdapterDelegate.Model photo) {
        if (DeviceUtils.isTablet(getContext())) {
            showFragment(FullScreenImageFragment.class, FullScreenImageFragment.createArguments(place, photo.photo, ProviderIconsKt.isYelpProvider(place.getOwnerPlace())));
        } else {
            showFragment(FullScreenImageOverlayFragment.class, FullScreenImageOverlayFragment.createArguments(place, photo.photo, ProviderIconsKt.isYelpProvider(place.getOwnerPlace())));
        }

    }

    /**
     * Only the toggled row is updated, with collapsed set to the negation of the model's expanded
     * flag, and the choice is kept for later rebuilds.
     */
    private void onDescriptionToggled(int position, DescriptionAdapterDelegate.Model model) {
        isDescriptionCollapsed = !model.expanded;
        adapter.setItem(model.withCollapsed(isDescriptionCollapsed), position);
    }

    private void onReviewsViewAllClicked(SearchResult place) {
        tracker.trackReviewsViewAll();

        if (place.getWebsite() != null) {
            navigator.openWebsite(place.getWebsite(), place);
        }
    }

    /**
     * A review is clickable only when it has a non-empty URL; otherwise the action stays null.
     */
    private ReviewItemAdapterDelegate.Model createReviewItem(SearchResult place, Tip review) {
        ReviewsHeaderAdapterDelegate.Action action = null;
        if (!TextUtils.isEmpty(review.url)) {
            action = () -> onReviewClicked(review, place);
        }
        ReviewItemAdapterDelegate.Model reviewModel = new ReviewItemAdapterDelegate.Model(review, action);
        return reviewModel;
    }

    private void onReviewClicked(Tip review, SearchResult place) {
        navigator.openWebsite(review.url, place);
    }

    /**
     * Only successful results from CreateFavouriteFragment matter; the created FavoriteItem is
     * handed to the presenter.
     */
    @Override public void onFragmentResult(Bundle args) {
        if (CreateFavouriteFragment.class.getName().equals(args.getString("ResultFragmentName"))) {
            if (args.getBoolean("CREATED_WITH_SUCCESS")) {
                getPresenter().setFavourite((FavoriteItem) args.getSerializable("CREATED_FAVORITE"));
            }
        }
    }

    /**
     * Listeners and the adapter are released before the base class tears the view down; the offset
     * listener also checks getView() in case an event arrives late.
     */
    @Override public void onDestroyView() {
        adapter = null;
        sectionDecoration = null;
        maximizedDetailsDragDetector.setListener(null);
        dragDetector.setListener(null);
        appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
        super.onDestroyView();
    }

    @Override public void showCreateFavourite(FavoriteItem item) {
        showFragment(CreateFavouriteFragment.class, CreateFavouriteFragment.newArguments(item));
    }

    /**
     * render fills the mini header, then rebuilds the list (which also resets the section map),
     * then loads the backdrop, and updates the header last, which invalidates the options menu.
     */
    @Override public void render(DetailsState model) {
        updateMiniHeader(model.getMiniPlace());
        adapter.setItems(buildDetailItems(model.getPlace(), model.getCrossingStreets()));
        loadBackdropImage(model.getPlace());
        updateHeader(model.getPlace());
    }

    /**
     * In QUICK_ROUTE and DESTINATION modes, the distance appears next to the small action icon and
     * the big icon is hidden. The header subtitle always shows it.
     */
    @Override public void showDistance(String distance) {
        if (isQuickRouteOrDestination()) {
            miniHeaderDistance.setText(distance);
            miniHeaderActionWithDistanceContainer.setVisibility(View.VISIBLE);
            miniHeaderActionIconBig.setVisibility(View.GONE);
        }
        headerSubtitle.setText(distance);
    }

    private boolean isQuickRouteOrDestination() {
        switch (homeWorkSettings.getType()) {
        case QUICK_ROUTE:
        case DESTINATION:
            return true;
        default:
            return false;
        }
    }

    @Override public rx.Observable<MapOverlayOptions> getOverlayOptions() {
        return rx.Observable.just(new MapOverlayOptions.Builder(Application.getInstance().getAppComponent().mapObject()).build());
    }

    /**
     * Shows a dialog whose title and message come from string resources.
     */
    @Override public void showSameStopError() {
        showFragment(NDialogMessage.class,
            NDialogMessage.createArguments(getString(R.string.add_same_stop_error_title),
            getString(R.string.add_same_stop_error_msg), null, "", null));
    }

    /**
     * The presenter closes the screen when the place it would pick is the current destination.
     */
    @Override public void close() {
        requestDismiss();
    }

    /**
     * A licence removes the ads, so a licensed app shows no banner; an unknown licence does not.
     */
    private boolean isAdFree() {
        return Boolean.TRUE.equals(Application.getInstance().getAppComponent().licenseService().isLicensed());
    }
}
