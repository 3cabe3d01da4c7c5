package com.sysator.automotive.ui.details;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveAddressAdapterDelegate;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveBasicImageViewListAdapterDelegate;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveDescriptionAdapterDelegate;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveReviewItemAdapterDelegate;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveReviewsHeaderAdapterDelegate;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveThumbnailsAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.common.views.AutomotiveToolbarIcon;
import com.sysator.automotive.ui.details.items.AutomotiveExpandedDescriptionFragment;
import com.sysator.automotive.ui.details.items.AutomotiveExpandedReviewsFragment;
import com.sysator.automotive.ui.details.items.AutomotiveIconAndColorStringAndColorStringAdapterDelegate;
import com.sysator.automotive.ui.details.items.AutomotiveIconAndStringAdapterDelegate;
import com.sysator.automotive.ui.details.items.AutomotiveNearbyButtonAdapterDelegate;
import com.sysator.automotive.ui.nearby.AutomotiveNearbyFragment;
import com.sysator.common.services.favorites.Favorite;
import com.sysator.common.services.maps.location.MapLocation;
import com.sysator.common.services.maps.streets.model.CrossingStreet;
import com.sysator.common.services.search.Icon;
import com.sysator.common.services.search.Photo;
import com.sysator.common.services.search2.Rating;
import com.sysator.common.services.search.ResultSource;
import com.sysator.common.services.search.RouteEvent;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.actions.ToolbarAction;
import com.sysator.ui.common.fragments.FragmentNavigator;
import com.sysator.ui.common.fragments.PresenterFactory;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.places.ProviderIcons;
import com.sysator.ui.common.icons.RouteEventIcons;
import com.sysator.ui.common.icons.SearchResultIcons;
import com.sysator.ui.common.lists.adapter.MultiTypeAdapter;
import com.sysator.ui.common.lists.decorations.Divider;
import com.sysator.ui.common.lists.decorations.SectionDecoration;
import com.sysator.ui.common.lists.decorations.SectionStyle;
import com.sysator.ui.common.lists.decorations.SectionTypes;
import com.sysator.ui.details.DetailsPresenter;
import com.sysator.ui.details.DetailsState;
import com.sysator.ui.main.MainMapState;
import com.sysator.utils.AnimationHelper;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.MathUtils;
import com.sysator.utils.ScreenUtils;
import com.sysator.utils.ThemeUtils;
import com.sysator.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutomotiveDetailsFragment
        extends PresenterFragment<DetailsPresenter>
        implements DetailsPresenter.DetailsView {

    @State
    boolean detailsShown = false;
    /**
     * True only until the first post-layout pass; set from the "fromPick" argument on a fresh
     * start, so restoring state never refits the map a second time.
     */
    @State
    boolean shouldFitToBox = true;
    /**
     * Current panel position, 0 fully hidden, 1 fully shown. Animations start from this value
     * rather than from 0 or 1.
     */
    @State
    float detailsShownPercentage = 0;
    @BindView
    AutomotiveToolbarIcon actionBarStar;
    @BindView
    AutomotiveToolbar toolbar;
    @BindView
    ImageView navigateToImg;
    @BindView
    TextView navigateToTxt;
    @BindView
    RecyclerView detailsList;
    @BindView
    TextView cardTitle;
    @BindView
    TextView cardDetails;
    @BindView
    TextView cardDistance;
    @BindView
    ImageView cardImage;
    @BindView
    ImageView cardIcon;
    @BindView
    View cardRatingLayout;
    @BindView
    TextView cardRatingText;
    @BindView
    ImageView cardRatingIcon;
    @BindView
    android.view.ViewGroup starRatingContainer;
    @BindView
    TextView starRatingText;
    @BindView
    FloatingActionButton fabDetailsInfo;
    @BindView
    FloatingActionButton fabNavigateTo;
    @BindView
    ViewGroup minimizedDetails;
    @BindView
    ViewGroup maximizedDetails;
    @BindView
    com.sysator.common.views.CustomYelpRatingView customYelpRatingView;
    private MultiTypeAdapter adapter;
    private SectionDecoration<Object> sectionDecoration = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory must be registered before super.onCreate, which is where the presenter is
        // created from it.
        provider(new PresenterFactory() {
            @Override
            protected DetailsPresenter createDetailsPresenter() {
                // Reads the "searchResult" and "saveRecent" arguments; a fragment created without
                // arguments fails here.
                final SearchResult searchResult = (SearchResult) AutomotiveDetailsFragment.this.getArguments()
                        .getSerializable("searchResult");
                return new DetailsPresenter(searchResult,
                        AutomotiveDetailsFragment.this.getArguments().getBoolean("saveRecent"));
            }
        });
        super.onCreate(savedInstanceState);

        // On restore the @State value wins over the argument.
        if (savedInstanceState == null) {
            shouldFitToBox = getArguments().getBoolean("fromPick");
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setMainMenuClickListener(this::onMainMenuClick);
        final View parent = (View) maximizedDetails.getParent();
        // The parent of the maximized panel is made to draw, which a ViewGroup skips by default
        // unless told otherwise.
        parent.setWillNotDraw(false);
        adapter = new MultiTypeAdapter.Builder()
                .addDelegate(new AutomotiveAddressAdapterDelegate(addressService))
                .addDelegate(new AutomotiveIconAndStringAdapterDelegate())
                .addDelegate(new AutomotiveNearbyButtonAdapterDelegate())
                .addDelegate(new AutomotiveThumbnailsAdapterDelegate(imageLoader))
                .addDelegate(new AutomotiveDescriptionAdapterDelegate())
                .addDelegate(new AutomotiveReviewsHeaderAdapterDelegate())
                .addDelegate(new AutomotiveReviewItemAdapterDelegate(imageLoader))
                .addDelegate(new AutomotiveIconAndColorStringAndColorStringAdapterDelegate(getContext()))
                .build();
        detailsList.setHasFixedSize(true);
        detailsList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsList.setAdapter(adapter);
        detailsList.setItemAnimator(new DefaultItemAnimator());
        final Divider divider = new Divider(
                ThemeUtils.themeColor(getContext(), R.attr.automotive_list_cell_divider_color),
                DisplayUtils.dpToPx(1, getContext()));
        // The decoration uses sticky section headers; its header map is replaced on every load by
        // buildAdapterItems.
        sectionDecoration = new SectionDecoration.Builder<>(adapter, divider).setSticky(true).build();
        detailsList.a(sectionDecoration);

        fabNavigateTo.setImageResource(navigationTarget.getCurrent().iconRes);
        navigateToImg.setImageResource(navigationTarget.getCurrent().iconRes);
        // The primary button label follows the current navigation target; any other target uses
        // the plain navigate label.
        switch (navigationTarget.getCurrent()) {
            case HOME:
                navigateToTxt.setText(R.string.favourites_set_home_btn);
                break;
            case WORK:
                navigateToTxt.setText(R.string.favourites_set_work_btn);
                break;
            case ORIGIN:
                navigateToTxt.setText(R.string.choose_btn_uppercase);
                break;
            default:
                navigateToTxt.setText(R.string.details_navigate_here_btn);
        }

        // Only a single tap toggles the panel; other gestures on the minimized card are passed to
        // the detector and ignored.
        final GestureDetector gd = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                setDetailsShown(!detailsShown, true);
                return true;
            }
        });
        minimizedDetails.setOnTouchListener((v, event) -> onMinimizedTouch(gd, v, event));
    }

    /**
     * The toolbar menu first closes an open panel; only a second press with the panel closed
     * dismisses the fragment.
     */
    private void onMainMenuClick(final View view) {
        if (detailsShown) {
            setDetailsShown(false, true);
            return;
        }
        requestDismiss();
    }

    private static boolean onMinimizedTouch(final GestureDetector gd, final View v, final MotionEvent event) {
        return gd.onTouchEvent(event);
    }

    @Override
    protected List<ToolbarAction> getDetailsItems() {
        return getAllItems();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false while the panel is open keeps the fragment; the panel closes instead of
        // the screen.
        if (detailsShown) {
            setDetailsShown(false, true);
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * Runs after layout because the map highlight needs real view sizes. The panel is re-applied
     * without animation so a restored fraction takes effect at once.
     */
    @Override
    protected void onPostLayout() {
        super.onPostLayout();
        setDetailsShown(detailsShown, false);
        // The map area left for the highlight starts at the right edge of the minimized card and
        // spans the rest of the fragment, with a 20 dp margin.
        final Rect bounds = new Rect(minimizedDetails.getWidth(), 0, getView().getWidth(), getView().getHeight());
        getPresenter().highlightOnMap(bounds, shouldFitToBox, DisplayUtils.dpToPx(20, Application.getAppContext()));
        // Fit-to-box is applied on the first layout only; later layouts just highlight.
        shouldFitToBox = false;
    }

    @OnClick
    public void onFabDetailsInfoClick() {
        setDetailsShown(true, true);
    }

    /**
     * When hiding, the list is scrolled back to the top first so reopening starts at the first
     * item. Animated changes take 300 ms, others apply at once.
     */
    private void setDetailsShown(final boolean shown, final boolean animated) {
        if (!shown && detailsList.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) detailsList.getLayoutManager()).n() != 0) {
            detailsList.a(0);
        }
        AnimationHelper.animate(shown, detailsShownPercentage, this, animated ? 300L : 0L, this::updateDetailsAnimation);
    }

    /**
     * Applies one animation frame d in 0..1. The panel slides from minus its own width to 0; at d
     * = 0.5 with width 400 px it sits at -200 px.
     */
    private void updateDetailsAnimation(final float d) {
        detailsShownPercentage = d;
        maximizedDetails.setVisibility(d > 0 ? View.VISIBLE : View.INVISIBLE);
        maximizedDetails.setTranslationX(MathUtils.interpolateInt(-maximizedDetails.getWidth(), 0, d));
        // Panel alpha and both FAB alphas are complementary, so the FABs fade out as the panel
        // fades in.
        maximizedDetails.setAlpha(MathUtils.easeOut(0, 0.66f, d));
        fabDetailsInfo.setAlpha(1 - MathUtils.easeOut(0, 0.66f, d));
        fabNavigateTo.setAlpha(1 - MathUtils.easeOut(0, 0.66f, d));
        // detailsShown flips only when an animation reaches an end, so a toggle started
        // mid-animation still uses the old state. Reaching 0 also resets the scroll.
        if (detailsShown && d <= 0) {
            detailsShown = false;
            detailsList.a(0);
        } else if (!detailsShown && d >= 1) {
            detailsShown = true;
        }
    }

    @OnClick
    public void onNavigateToClick() {
        getPresenter().onPrimaryAction();
    }

    @OnClick
    public void onActionBarFavoriteClick() {
        getPresenter().toggleFavourite();
    }

    /**
     * The rating area has three modes: hidden when there is no rating text, a star view with a
     * review count for Yelp, or a text rating with the provider's icon for others.
     */
    @SuppressLint("SetTextI18n")
    private void bindCardDetails(final SearchResult result) {
        cardTitle.setText(getPresenter().getDisplayTitle(result));
        cardDetails.setText(result.getSubtitle());
        final int iconColor = ThemeUtils.themeColor(getContext(), R.attr.automotive_details_cat_icon_color);
        // Contact results use the same icon marked as a contact icon.
        if (result.getOwnerPlace() == ResultSource.CONTACTS) {
            imageLoader.loadIcon(cardIcon,
                    new Icon.Builder(SearchResultIcons.getFavoriteListIconAi(result)).asContactIcon().build(), iconColor);
        } else {
            imageLoader.loadIcon(cardIcon, SearchResultIcons.getFavoriteListIconAi(result), iconColor);
        }
        final Rating rating = result.getRating();
        if (rating == null || TextUtils.isEmpty(rating.text)) {
            cardRatingLayout.setVisibility(View.GONE);
            starRatingContainer.setVisibility(View.GONE);
        } else if (result.getOwnerPlace() == ResultSource.YELP) {
            cardRatingLayout.setVisibility(View.GONE);
            starRatingContainer.setVisibility(View.VISIBLE);
            // The count is shown in brackets, for example 12 reviews shows "(12)".
            starRatingText.setText("(" + rating.reviewCount + ")");
            customYelpRatingView.setRating(rating);
        } else {
            cardRatingLayout.setVisibility(View.VISIBLE);
            starRatingContainer.setVisibility(View.GONE);
            cardRatingText.setText(rating.text);
            cardRatingIcon.setImageResource(ResultSource.FOURSQUARE == result.getOwnerPlace()
                    ? R.drawable.ai_foursquare_small
                    : ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes);
        }
        boolean isFavourite = getPresenter().isFavourite();
        actionBarStar.setIcon(isFavourite ? R.drawable.ai_action_star_filled : R.drawable.ai_action_star);
    }

    /**
     * Contacts load their photo from a URI, other sources from a URL. With no photo the result's
     * search icon is used, and nothing loads when that icon id is 0.
     */
    private void loadCardImage(final SearchResult result) {
        final RequestListener<Bitmap> requestListener = createImageListener(result);
        final Photo photo = result.getPhoto();
        if (photo != null) {
            if (result.getOwnerPlace() == ResultSource.CONTACTS) {
                imageLoader.glide(getContext())
                        .h().b(Uri.parse(photo.source.getUri())).c().b(requestListener).a(cardImage);
            } else {
                imageLoader.glide(getContext())
                        .h().b(photo.source.getUrl()).c().b(requestListener).a(cardImage);
            }
        } else if (SearchResultIcons.getSearchIconResId(result) != 0) {
            imageLoader.glide(getContext())
                    .h().b(Integer.valueOf(SearchResultIcons.getSearchIconResId(result))).c().a(cardImage);
        }
    }

    private RequestListener<Bitmap> createImageListener(final SearchResult result) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(
                    final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                // With no fallback icon, returning false lets the normal error handling run.
                if (SearchResultIcons.getSearchIconResId(result) == 0) {
                    return false;
                }
                // Falls back to the result's icon once the failed request has finished
                new Handler().post(() -> this.loadFallbackIcon(result, target));
                return true;
            }

            private void loadFallbackIcon(final SearchResult result, final Target<Bitmap> target) {
                imageLoader.glide(getContext())
                        .h().b(Integer.valueOf(SearchResultIcons.getSearchIconResId(result))).c().a(target);
            }

            @Override
            public boolean onResourceReady(
                    final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                // False keeps the default handling, so the bitmap is set on the target as usual.
                return false;
            }
        };
    }

    @Override
    public void showSearchResult(final SearchResult result) {
        // A new result replaces this screen after the back stack is cleared, so back does not
        // return to the old result.
        clearBackStack();
        fragmentNavigation.openDetails(result, FragmentNavigator.OpenMode.REPLACE);
    }

    /**
     * Builds the list in a fixed order: nearby button, address, route events, price, categories,
     * opening hours, photos, description, then the reviews header and the first review. Each block
     * besides the nearby button is added only when its data is present.
     */
    private List<Object> buildAdapterItems(final SearchResult result, List<CrossingStreet> crossingStreets) {
        final List<Object> items = new ArrayList<>();
        final Map<Object, SectionStyle> headers = new HashMap<>();

        items.add(new AutomotiveNearbyButtonAdapterDelegate.NearbyItem(view -> this.onNearbyClick(result, view)));

        final String address = result.getAddress();
        if (!TextUtils.isEmpty(address)) {
            final List<CrossingStreet> streets = crossingStreets;
            // Crossing streets make the address clickable only when the list is not empty;
            // otherwise the listener is null.
            items.add(new AutomotiveAddressAdapterDelegate.AddressItem(
                    address, result.getAddressDetails(), !streets.isEmpty(), streets.isEmpty() ? null : view -> this.onCrossingStreetsClick(result, streets, view)));
        }

        for (final RouteEvent routeEvent : result.getRouteEvents()) {
            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(RouteEventIcons.b(routeEvent))
                            .setText(routeEvent.getTitle())
                            .setOnClickListener(view -> this.onItemClick(result, routeEvent, view))
                            .build());
        }

        if (result.getPrice() != null) {
            final SpannableStringBuilder priceAi = new SpannableStringBuilder();
            // The symbol is repeated maxLevel times and everything from index level to the end is
            // grey. For example, with maxLevel 4 and level 2, "$$$$" shows two normal and two grey
            // symbols.
            for (int i = 0; i < result.getPrice().maxLevel; i++) {
                priceAi.append(result.getPrice().symbol);
            }
            priceAi.setSpan(new ForegroundColorSpan(ThemeUtils.themeColor(getContext(), R.attr.details_price_text_disabled_color))
                    , result.getPrice().level, priceAi.length(), 0);

            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(R.drawable.ai_money)
                            .setText(priceAi, TextView.BufferType.SPANNABLE)
                            .setIconColor(ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes)
                            .setTitleColor(ThemeUtils.themeColor(getContext(), ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
                            .build());
        }

        if (!result.getCategories().isEmpty()) {
            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(R.drawable.ai_category)
                            .setText(StringUtils.join(result.getCategories(), ", "))
                            .setIconColor(ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes)
                            .setTitleColor(ThemeUtils.themeColor(getContext(), ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
                            .setSecondary(true)
                            .build());
        }

        if (result.getOpeningHours() != null) {
            final AutomotiveIconAndColorStringAndColorStringAdapterDelegate.Builder builder =
                    AutomotiveIconAndColorStringAndColorStringAdapterDelegate.newBuilder()
                            .setIconRes(R.drawable.ai_clock)
                            .setSecondTitleRes(R.string.details_view_all_btn)
                            .setSecondTitleColor(ThemeUtils.themeColor(getContext(), R.attr.automotive_details_list_cell_link_color))
                            .setOnClickListener(view -> this.onOpeningHoursClick(result, view));
            // With a known status, the title reads open or closed in the matching color; otherwise
            // it shows a plain hours label.
            if (result.getOpeningHours().hasStatus) {
                builder.setTitleRes(result.getOpeningHours().openNow ? R.string.details_opening_hours_open_now : R.string.details_opening_hours_closed_now)
                        .setTitleColor(ThemeUtils.themeColor(getContext(), result.getOpeningHours().openNow ? R.attr.automotive_details_open_text_color : R.attr.automotive_details_closed_text_color));
            } else {
                builder.setTitleRes(R.string.details_opening_hours_lbl)
                        .setTitleColor(ThemeUtils.themeColor(getContext(), R.attr.automotive_primary_line_text_color));
            }
            items.add(builder.build());
        }

        if (!result.getPhotos().isEmpty()) {
            items.add(new AutomotiveThumbnailsAdapterDelegate.ThumbnailsItem(
                    R.string.details_photos_lbl,
                    ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                    ThemeUtils.themeColorList(getContext(), ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                    0,
                    null,
                    result.getPhotos(),
                    (pos, item) -> this.onPhotoClick(result, pos, item)));
        }

        if (!TextUtils.isEmpty(result.getDescription())) {
            items.add(new AutomotiveDescriptionAdapterDelegate.DescriptionItem(
                    R.string.details_description_lbl,
                    ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                    ThemeUtils.themeColorList(getContext(), ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                    0,
                    R.string.details_see_more_btn,
                    (pos, item) -> this.onDescriptionClick(result, pos, item),
                    result.getDescription()));
        }

        // Only the first review is shown inline. The header offers view all only when there is
        // more than one review, and it is the only section header registered.
        final List<?> reviews = result.getReviews();
        if (!reviews.isEmpty()) {
            final AutomotiveReviewsHeaderAdapterDelegate.ReviewsHeaderItem headerItem =
                    new AutomotiveReviewsHeaderAdapterDelegate.ReviewsHeaderItem(
                            R.string.details_reviews_lbl,
                            ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                            ThemeUtils.themeColorList(getContext(), ProviderIcons.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                            reviews.size() == 1 ? 0 : R.string.details_view_all_btn,
                            () -> this.onReviewsClick(result));
            items.add(headerItem);
            headers.put(headerItem, SectionTypes.SECTION_HEADER);
            items.add(reviews.get(0));
        }

        // Replaces the decoration's headers, so it must run after onViewCreated and before
        // onDestroyView while sectionDecoration is set.
        sectionDecoration.setHeaders(headers);
        return items;
    }

    private void onNearbyClick(final SearchResult result, final View view) {
        showFragment(AutomotiveNearbyFragment.class, AutomotiveNearbyFragment.createArgs(result));
    }

    private void onCrossingStreetsClick(final SearchResult result, final List<CrossingStreet> streets, final View view) {
        fragmentLauncher.open(AutomotiveCrossingStreetsFragment.class,
                AutomotiveCrossingStreetsFragment.createArgs(result, streets),
                FragmentNavigator.OpenMode.ON_TOP);
    }

    private void onItemClick(final SearchResult result, final RouteEvent routeEvent, final View view) {
        getPresenter().handleRouteEvent(result, routeEvent);
    }

    private void onOpeningHoursClick(final SearchResult result, final View view) {
        showFragment(AutomotiveOpenHoursFragment.class,
                AutomotiveOpenHoursFragment.createArgs(result.getOpeningHours(), result.getOwnerPlace()));
    }

    /**
     * Devices that prefer full screen get the full-screen image view; others get the overlay.
     */
    private void onPhotoClick(final SearchResult result, final int pos, final AutomotiveBasicImageViewListAdapterDelegate.ImageItem item) {
        if (ScreenUtils.prefersFullScreen(getContext())) {
            showFragment(AutomotiveFullScreenImageFragment.class,
                    AutomotiveFullScreenImageFragment.createArgs(result, item.item));
        } else {
            showFragment(AutomotiveFullScreenImageOverlayFragment.class,
                    AutomotiveFullScreenImageOverlayFragment.createArgs(result, item.item));
        }
    }

    private void onDescriptionClick(
            final SearchResult result, final int pos, final AutomotiveDescriptionAdapterDelegate.DescriptionItem item) {
        showFragment(AutomotiveExpandedDescriptionFragment.class,
                AutomotiveExpandedDescriptionFragment.createArgs(result.getDescription(), result.getOwnerPlace()));
    }

    private void onReviewsClick(final SearchResult result) {
        showFragment(AutomotiveExpandedReviewsFragment.class,
                AutomotiveExpandedReviewsFragment.createArgs(result, result.getOwnerPlace()));
    }


    /**
     * Only results from the make-favourite screen are handled, and only when a favourite was
     * created; other results are ignored.
     */
    @Override
    public void onFragmentResult(Bundle result) {
        final String key = result.getString("ResultFragmentName");
        if (AutomotiveMakeFavoriteFragment.class.getName().equals(key)) {
            final Favorite favorite = (Favorite) result.getSerializable("CREATED_FAVORITE");
            if (favorite != null) {
                getPresenter().onFavoriteCreated(favorite);
            }
        }
    }

    /**
     * Drops view-bound helpers before the view goes away, so a later load must not arrive between
     * here and the next onViewCreated.
     */
    @Override
    public void onDestroyView() {
        adapter = null;
        sectionDecoration = null;
        super.onDestroyView();
    }

    @Override
    public void showMakeFavorite(final Favorite favorite) {
        showFragment(AutomotiveMakeFavoriteFragment.class, AutomotiveMakeFavoriteFragment.createArgs(favorite));
    }

    @Override
    public void onDetailsEmpty() {

    }

    /**
     * The card is bound before and again after the list and image load, so its favourite star also
     * reflects state updated during those steps.
     */
    @Override
    public void onDetailsLoaded(final DetailsState state) {
        bindCardDetails(state.getResult());
        adapter.setItems(buildAdapterItems(state.getResult(), state.getCrossingStreets()));
        loadCardImage(state.getResult());
        bindCardDetails(state.getResult());
    }

    @Override
    public void setDistance(final String distance) {
        cardDistance.setText(distance);
    }

    @Override
    public rx.f_2<MapLocation> getLocationStream() {
        return rx.f_2.b(MainMapState.getLocation());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.automotive_details_fragment;
    }
}
