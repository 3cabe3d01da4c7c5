/*
 * Shows one search result in an automotive layout: a small card (title, subtitle, icon, rating,
 * distance, image) and a larger panel that slides in with a RecyclerView of detail rows. A
 * DetailsPresenter built from the "searchResult" and "saveRecent" arguments drives the screen
 * through render, showDistance, showPlace and the other view callbacks. render fills the card,
 * rebuilds the row list (which also resets the sticky section headers) and loads the card image.
 * The panel is driven by VisibilityAnimator, which reports progress to updateDetailsAnimation;
 * that method stores the fraction and flips detailsShown only when progress reaches 0 or 1. The
 * adapter and decoration are created in onViewCreated and cleared in onDestroyView, so render
 * works only while the view exists.
 */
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
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.places.ListIcon;
import com.sysator.common.services.search2.PhotoWrapper;
import com.sysator.common.services.search2.Rating;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.places.RouteEvent;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.actions.ToolbarAction;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.PresenterFactory;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.places.ProviderIconsKt;
import com.sysator.ui.common.places.TransportIcons;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.details.DetailsPresenter;
import com.sysator.ui.details.DetailsState;

import com.sysator.utils.VisibilityAnimator;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DeviceUtils;
import com.sysator.utils.ThemeUtils;
import com.sysator.util.text.StringUtils;

import android.content.Context;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.address.AddressService;
import com.sysator.ui.common.fragments.NDialogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutomotiveDetailsFragment
        extends PresenterFragment<DetailsPresenter>
        implements DetailsPresenter.DetailsView {

    /**
     * Saved across recreation. It flips only in updateDetailsAnimation when progress reaches 0 or
     * 1, so during an animation it still holds the state the panel started from.
     */
    @State
    boolean detailsShown = false;
    /**
     * Set from the "fromPick" argument on first creation. It is read once in onPostLayout and then
     * cleared, so only the first layout asks the map to fit the result; saved state keeps a
     * finished fit from running again after recreation.
     */
    @State
    boolean shouldFitToBox = true;
    /**
     * Panel progress, 0 when collapsed and 1 when fully open. Each new animation starts from this
     * value, so reversing mid-way continues from the current point.
     */
    @State
    float detailsShownPercentage = 0;
    @BindView(R.id.actionbar_fav)
    AutomotiveToolbarIcon actionBarStar;
    @BindView(R.id.toolbar)
    AutomotiveToolbar toolbar;
    @BindView(R.id.details_action_navigate_to_img)
    ImageView navigateToImg;
    @BindView(R.id.details_action_navigate_to_txt)
    TextView navigateToTxt;
    @BindView(R.id.details_list)
    RecyclerView detailsList;
    @BindView(R.id.card_title)
    TextView cardTitle;
    @BindView(R.id.card_details)
    TextView cardDetails;
    @BindView(R.id.card_distance)
    TextView cardDistance;
    @BindView(R.id.card_image)
    ImageView cardImage;
    @BindView(R.id.card_icon)
    ImageView cardIcon;
    @BindView(R.id.card_rating)
    View cardRatingLayout;
    @BindView(R.id.card_rating_text)
    TextView cardRatingText;
    @BindView(R.id.card_rating_icon)
    ImageView cardRatingIcon;
    @BindView(R.id.card_star_rating)
    android.view.ViewGroup starRatingContainer;
    @BindView(R.id.card_star_rating_text)
    TextView starRatingText;
    @BindView(R.id.fab_details_info)
    FloatingActionButton fabDetailsInfo;
    @BindView(R.id.fab_navigate_to)
    FloatingActionButton fabNavigateTo;
    @BindView(R.id.minimized_details)
    ViewGroup minimizedDetails;
    @BindView(R.id.maximized_details)
    ViewGroup maximizedDetails;
    @BindView(R.id.custom_rating_view)
    com.sysator.common.views.CustomYelpRatingView customYelpRatingView;
    /**
     * Built in onViewCreated and set to null in onDestroyView; render calls setItems on it, so
     * render needs a live view.
     */
    private DelegateAdapter adapter;
    /**
     * Draws the 1dp list dividers with sticky headers; buildAdapterItems replaces its header map
     * on every rebuild.
     */
    private ListDecoration<Object> sectionDecoration = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate. It reads the serialized SearchResult and
        // the "saveRecent" flag from the arguments only when the presenter is actually created.
        setPresenterFactory(new PresenterFactory() {
            @Override
            protected DetailsPresenter createPresenter() {
                final SearchResult searchResult = (SearchResult) AutomotiveDetailsFragment.this.getArguments()
                        .getSerializable("searchResult");
                return new DetailsPresenter(searchResult,
                        AutomotiveDetailsFragment.this.getArguments().getBoolean("saveRecent"));
            }
        });
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the restored @State value is kept instead.
        if (savedInstanceState == null) {
            shouldFitToBox = getArguments().getBoolean("fromPick");
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setMainMenuClickListener(this::onMainMenuClick);
        final View parent = (View) maximizedDetails.getParent();
        // ViewGroups skip their own onDraw by default; this turns drawing back on for the panel's
        // parent.
        parent.setWillNotDraw(false);
        // One delegate per row type; every object that buildAdapterItems adds to the list needs a
        // matching delegate here.
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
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
        final ListDivider divider = new ListDivider(
                ThemeUtils.themeColor(getContext(), R.attr.automotive_list_cell_divider_color),
                DisplayUtils.dpToPx(1, getContext()));
        // Sticky decoration built over the adapter; the header rows it styles are supplied later
        // by buildAdapterItems.
        sectionDecoration = new ListDecoration.ListDecorationBuilder<>(adapter, divider).setSticky(true).build();
        detailsList.addItemDecoration(sectionDecoration);

        // The primary button's icon and label depend on the type of the home/work target copied in
        // onAttach. HOME, WORK and ORIGIN get their own labels, and any other type falls back to
        // "navigate here".
        fabNavigateTo.setImageResource(navigationTarget.getType().actionIconLarge);
        navigateToImg.setImageResource(navigationTarget.getType().actionIconLarge);
        switch (navigationTarget.getType()) {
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

        // A single tap on the small card toggles the panel. The target is the opposite of
        // detailsShown, which is only updated at the ends of an animation.
        final GestureDetector gd = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                setDetailsShown(!detailsShown, true);
                return true;
            }
        });
        // The listener returns the detector's result, so the card consumes only the touches the
        // detector handles.
        minimizedDetails.setOnTouchListener((v, event) -> onMinimizedTouch(gd, v, event));
    }

    /**
     * The first press closes an open panel; only when detailsShown is false does it dismiss the
     * fragment. While an opening animation is still running, detailsShown is still false, so the
     * fragment is dismissed.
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
        // While the panel is open, back only starts the collapse and returns false without calling
        // the base handler.
        if (detailsShown) {
            setDetailsShown(false, true);
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onPostLayout() {
        // Re-applies the current panel state with no animation now that view widths are known, so
        // the translation in updateDetailsAnimation uses real sizes. For example, a 400px wide
        // card in a 1280x720 view gives map bounds Rect(400, 0, 1280, 720), the area to the right
        // of the card. That rectangle, the fit flag and 20dp of padding converted to pixels go to
        // highlightOnMap.
        super.onPostLayout();
        setDetailsShown(detailsShown, false);
        final Rect bounds = new Rect(minimizedDetails.getWidth(), 0, getView().getWidth(), getView().getHeight());
        getPresenter().highlightOnMap(bounds, shouldFitToBox, DisplayUtils.dpToPx(20, Application.getAppContext()));
        // Consumed after the first layout so later layouts keep the user's map position.
        shouldFitToBox = false;
    }

    @OnClick
    public void onFabDetailsInfoClick() {
        // Opens the panel with animation.
        setDetailsShown(true, true);
    }

    private void setDetailsShown(final boolean shown, final boolean animated) {
        // When hiding, a list not already at its first item is jumped back to the top before the
        // collapse starts.
        if (!shown && detailsList.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) detailsList.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
            detailsList.scrollToPosition(0);
        }
        // 300ms when animated and 0ms otherwise. The start point is the stored fraction, so an
        // interrupted animation resumes from where it stopped.
        VisibilityAnimator.animate(shown, detailsShownPercentage, this, animated ? 300L : 0L, this::updateDetailsAnimation);
    }

    /**
     * Called with each progress value d between 0 and 1. The panel stays in layout but is
     * INVISIBLE at d = 0. Its X translation is interpolated by d between minus its width and 0, so
     * it slides in from the left.
     */
    private void updateDetailsAnimation(final float d) {
        detailsShownPercentage = d;
        maximizedDetails.setVisibility(d > 0 ? View.VISIBLE : View.INVISIBLE);
        maximizedDetails.setTranslationX(AnimationUtils.lerpInt(-maximizedDetails.getWidth(), 0, d));
        // The panel's alpha and the two FABs' alphas are computed from the same value over the 0
        // to 0.66 range, so the buttons fade as the panel fades in.
        maximizedDetails.setAlpha(AnimationUtils.progressBetween(0, 0.66f, d));
        fabDetailsInfo.setAlpha(1 - AnimationUtils.progressBetween(0, 0.66f, d));
        fabNavigateTo.setAlpha(1 - AnimationUtils.progressBetween(0, 0.66f, d));
        // detailsShown changes only at the ends of the animation. A finished collapse also scrolls
        // the list back to the top.
        if (detailsShown && d <= 0) {
            detailsShown = false;
            detailsList.scrollToPosition(0);
        } else if (!detailsShown && d >= 1) {
            detailsShown = true;
        }
    }

    @OnClick
    public void onNavigateToClick() {
        // The presenter decides what the primary action does, such as navigating or picking this
        // place.
        getPresenter().onPrimaryAction();
    }

    @OnClick
    public void onActionBarFavoriteClick() {
        // The presenter toggles the saved state; the star icon is refreshed on the next
        // bindCardDetails.
        getPresenter().toggleFavourite();
    }

    @SuppressLint("SetTextI18n")
    private void bindCardDetails(final SearchResult result) {
        // The title comes from the presenter's favourite title rather than directly from the
        // result.
        cardTitle.setText(getPresenter().getFavouriteTitle(result));
        cardDetails.setText(result.getSubtitle());
        final int iconColor = ThemeUtils.themeColor(getContext(), R.attr.automotive_details_cat_icon_color);
        // Results from contacts get the contact-style variant of the same list icon, tinted with
        // the theme's category icon colour.
        if (result.getOwnerPlace() == FavouriteSource.CONTACTS) {
            imageLoader.loadIcon(cardIcon,
                    new ListIcon.Builder(PlaceDisplayKt.getFavoriteListIconAi(result)).asContactIcon().build(), iconColor);
        } else {
            imageLoader.loadIcon(cardIcon, PlaceDisplayKt.getFavoriteListIconAi(result), iconColor);
        }
        final Rating rating = result.getRating();
        // Three rating layouts. No rating or empty rating text hides both views. A YELP source
        // shows the star view with the review count in brackets, for example 42 reviews gives
        // "(42)". Any other source shows the text with a provider icon, and FOURSQUARE uses its
        // own small drawable.
        if (rating == null || TextUtils.isEmpty(rating.text)) {
            cardRatingLayout.setVisibility(View.GONE);
            starRatingContainer.setVisibility(View.GONE);
        } else if (result.getOwnerPlace() == FavouriteSource.YELP) {
            cardRatingLayout.setVisibility(View.GONE);
            starRatingContainer.setVisibility(View.VISIBLE);
            starRatingText.setText("(" + rating.reviewCount + ")");
            customYelpRatingView.setRating(rating);
        } else {
            cardRatingLayout.setVisibility(View.VISIBLE);
            starRatingContainer.setVisibility(View.GONE);
            cardRatingText.setText(rating.text);
            cardRatingIcon.setImageResource(FavouriteSource.FOURSQUARE == result.getOwnerPlace()
                    ? R.drawable.ai_foursquare_small
                    : ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).iconRes);
        }
        boolean isFavourite = getPresenter().isFavourite();
        // The filled or outline star follows the presenter's current favourite flag.
        actionBarStar.setIcon(isFavourite ? R.drawable.ai_action_star_filled : R.drawable.ai_action_star);
    }

    private void loadCardImage(final SearchResult result) {
        // Only photo loads get the fallback listener; the category icon load has no fallback.
        final RequestListener<Bitmap> requestListener = createImageListener(result);
        final PhotoWrapper photo = result.getPhoto();
        if (photo != null) {
            // A contact photo is loaded from its contact Uri, and any other photo from its URL,
            // centre-cropped.
            if (result.getOwnerPlace() == FavouriteSource.CONTACTS) {
                imageLoader.glide(getContext())
                        .asBitmap().load(Uri.parse(photo.source.getContactUri())).centerCrop().listener(requestListener).into(cardImage);
            } else {
                imageLoader.glide(getContext())
                        .asBitmap().load(photo.source.getUrl()).centerCrop().listener(requestListener).into(cardImage);
            }
        } else if (PlaceDisplayKt.getCategoryIcon(result) != 0) {
            imageLoader.glide(getContext())
                    .asBitmap().load(Integer.valueOf(PlaceDisplayKt.getCategoryIcon(result))).centerCrop().into(cardImage);
        }
    }

    private RequestListener<Bitmap> createImageListener(final SearchResult result) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(
                    final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                // Returning false when there is no category icon leaves the failure to Glide's
                // default handling.
                if (PlaceDisplayKt.getCategoryIcon(result) == 0) {
                    return false;
                }
                // Falls back to the result's icon once the failed request has finished
                new Handler().post(() -> this.loadFallbackIcon(result, target));
                // Returning true tells Glide the failure is handled, so the fallback icon posted
                // above is not overwritten.
                return true;
            }

            private void loadFallbackIcon(final SearchResult result, final Target<Bitmap> target) {
                // Loads into the same Target that failed, so the fallback appears in the card
                // image view.
                imageLoader.glide(getContext())
                        .asBitmap().load(Integer.valueOf(PlaceDisplayKt.getCategoryIcon(result))).centerCrop().into(target);
            }

            @Override
            public boolean onResourceReady(
                    final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                // Returning false lets Glide set the loaded bitmap on the target itself.
                return false;
            }
        };
    }

    @Override
    public void showPlace(final SearchResult result) {
        // This fragment is dismissed first, then the new result is opened with REPLACE.
        requestDismiss();
        navigator.openResult(result, FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    /**
     * Builds rows in a fixed order: nearby button, address, route events, price, categories,
     * opening hours, photos, description, and the reviews header with the first review. Each
     * optional row is added only when its data is present. It also replaces the section
     * decoration's headers as a side effect. crossingStreets is dereferenced whenever the address
     * is non-empty.
     */
    private List<Object> buildAdapterItems(final SearchResult result, List<Cor3CrossingSearchResult> crossingStreets) {
        final List<Object> items = new ArrayList<>();
        final Map<Object, ItemDecoration> headers = new HashMap<>();

        items.add(new AutomotiveNearbyButtonAdapterDelegate.NearbyItem(view -> this.onNearbyClick(result, view)));

        final String address = result.getAddress();
        if (!TextUtils.isEmpty(address)) {
            final List<Cor3CrossingSearchResult> streets = crossingStreets;
            // The address row is marked as having crossing streets and gets a click handler only
            // when the list is non-empty; otherwise the handler is null.
            items.add(new AutomotiveAddressAdapterDelegate.AddressItem(
                    address, result.getCoordinate(), !streets.isEmpty(), streets.isEmpty() ? null : view -> this.onCrossingStreetsClick(result, streets, view)));
        }

        // One row per route event, with a transport icon; a click passes that event to the
        // presenter.
        for (final RouteEvent routeEvent : result.getRouteEvents()) {
            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(TransportIcons.getIconRes(routeEvent))
                            .setText(routeEvent.getTitle())
                            .setOnClickListener(view -> this.onItemClick(result, routeEvent, view))
                            .build());
        }

        if (result.getPriceInfo() != null) {
            final SpannableStringBuilder priceAi = new SpannableStringBuilder();
            // The price symbol is repeated count times, and the characters from start to the end
            // are dimmed. For example, count 4, symbol "$" and start 2 give "$$$$" with the last
            // two symbols in the disabled colour.
            for (int i = 0; i < result.getPriceInfo().count; i++) {
                priceAi.append(result.getPriceInfo().symbol);
            }
            priceAi.setSpan(new ForegroundColorSpan(ThemeUtils.themeColor(getContext(), R.attr.details_price_text_disabled_color))
                    , result.getPriceInfo().start, priceAi.length(), 0);

            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(R.drawable.ai_money)
                            .setText(priceAi, TextView.BufferType.SPANNABLE)
                            .setIconColor(ThemeUtils.themeColor(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
                            .setTitleColor(ThemeUtils.themeColor(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
                            .build());
        }

        // Categories are joined with ", " into one secondary row tinted with the provider's
        // colour.
        if (!result.getCategories().isEmpty()) {
            items.add(
                    AutomotiveIconAndStringAdapterDelegate.newBuilder()
                            .setIconRes(R.drawable.ai_category)
                            .setText(StringUtils.join(result.getCategories(), ", "))
                            .setIconColor(ThemeUtils.themeColor(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
                            .setTitleColor(ThemeUtils.themeColor(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr))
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
            // With a known status, the title reads open now or closed now in the matching colour;
            // otherwise it shows a plain opening hours label. Either way, the "view all" link
            // opens the full hours.
            if (result.getOpeningHours().hasStatus) {
                builder.setTitleRes(result.getOpeningHours().openNow ? R.string.details_opening_hours_open_now : R.string.details_opening_hours_closed_now)
                        .setTitleColor(ThemeUtils.themeColor(getContext(), result.getOpeningHours().openNow ? R.attr.automotive_details_open_text_color : R.attr.automotive_details_closed_text_color));
            } else {
                builder.setTitleRes(R.string.details_opening_hours_lbl)
                        .setTitleColor(ThemeUtils.themeColor(getContext(), R.attr.automotive_primary_line_text_color));
            }
            items.add(builder.build());
        }

        // The photo strip carries the provider's icon and colour list; clicking a thumbnail opens
        // it full screen.
        if (!result.getPhotos().isEmpty()) {
            items.add(new AutomotiveThumbnailsAdapterDelegate.ThumbnailsItem(
                    R.string.details_photos_lbl,
                    ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                    ThemeUtils.themeColorList(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                    0,
                    null,
                    result.getPhotos(),
                    (pos, item) -> this.onPhotoClick(result, pos, item)));
        }

        if (!TextUtils.isEmpty(result.getDescription())) {
            items.add(new AutomotiveDescriptionAdapterDelegate.DescriptionItem(
                    R.string.details_description_lbl,
                    ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                    ThemeUtils.themeColorList(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                    0,
                    R.string.details_see_more_btn,
                    (pos, item) -> this.onDescriptionClick(result, pos, item),
                    result.getDescription()));
        }

        final List<?> reviews = result.getReviews();
        // Only the first review is put into the list. The header's "view all" label is 0 (none)
        // when there is exactly one review, and the header is the only item given the HEADER
        // decoration style.
        if (!reviews.isEmpty()) {
            final AutomotiveReviewsHeaderAdapterDelegate.ReviewsHeaderItem headerItem =
                    new AutomotiveReviewsHeaderAdapterDelegate.ReviewsHeaderItem(
                            R.string.details_reviews_lbl,
                            ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).iconRes,
                            ThemeUtils.themeColorList(getContext(), ProviderIconsKt.getProviderAiIcons(result.getOwnerPlace()).colorAttr),
                            reviews.size() == 1 ? 0 : R.string.details_view_all_btn,
                            () -> this.onReviewsClick(result));
            items.add(headerItem);
            headers.put(headerItem, DecorationStyles.HEADER);
            items.add(reviews.get(0));
        }

        sectionDecoration.setHeaders(headers);
        return items;
    }

    private void onNearbyClick(final SearchResult result, final View view) {
        showFragment(AutomotiveNearbyFragment.class, AutomotiveNearbyFragment.createArgs(result));
    }

    private void onCrossingStreetsClick(final SearchResult result, final List<Cor3CrossingSearchResult> streets, final View view) {
        // Crossing streets open with ON_TOP, while the other row targets use the default
        // showFragment mode.
        showFragment(AutomotiveCrossingStreetsFragment.class,
                AutomotiveCrossingStreetsFragment.createArgs(result, streets),
                FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    private void onItemClick(final SearchResult result, final RouteEvent routeEvent, final View view) {
        // Route event handling is left to the presenter, which gets both the result and the event.
        getPresenter().handleRouteEvent(result, routeEvent);
    }

    private void onOpeningHoursClick(final SearchResult result, final View view) {
        showFragment(AutomotiveOpenHoursFragment.class,
                AutomotiveOpenHoursFragment.createArgs(result.getOpeningHours(), result.getOwnerPlace()));
    }

    private void onPhotoClick(final SearchResult result, final int pos, final AutomotiveBasicImageViewListAdapterDelegate.ImageItem item) {
        // Tablets get the full-screen image fragment; other devices get the overlay variant. Both
        // receive the result and the clicked photo.
        if (DeviceUtils.isTablet(getContext())) {
            showFragment(AutomotiveFullScreenImageFragment.class,
                    AutomotiveFullScreenImageFragment.createArgs(result, item.item));
        } else {
            showFragment(AutomotiveFullScreenImageOverlayFragment.class,
                    AutomotiveFullScreenImageOverlayFragment.createArgs(result, item.item));
        }
    }

    private void onDescriptionClick(
            final SearchResult result, final int pos, final AutomotiveDescriptionAdapterDelegate.DescriptionItem item) {
        // Only the description text and source are passed, not the whole result.
        showFragment(AutomotiveExpandedDescriptionFragment.class,
                AutomotiveExpandedDescriptionFragment.createArgs(result.getDescription(), result.getOwnerPlace()));
    }

    private void onReviewsClick(final SearchResult result) {
        showFragment(AutomotiveExpandedReviewsFragment.class,
                AutomotiveExpandedReviewsFragment.createArgs(result, result.getOwnerPlace()));
    }


    @Override
    public void onFragmentResult(Bundle result) {
        // Only results from the make-favourite fragment are handled; a missing "CREATED_FAVORITE"
        // entry leaves the presenter unchanged.
        final String key = result.getString("ResultFragmentName");
        if (AutomotiveMakeFavoriteFragment.class.getName().equals(key)) {
            final FavoriteItem favorite = (FavoriteItem) result.getSerializable("CREATED_FAVORITE");
            if (favorite != null) {
                getPresenter().setFavourite(favorite);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view-bound list objects before the base class tears down the view; a new view
        // builds new ones in onViewCreated.
        adapter = null;
        sectionDecoration = null;
        super.onDestroyView();
    }

    @Override
    public void showCreateFavourite(final FavoriteItem favorite) {
        // The created favourite comes back through onFragmentResult.
        showFragment(AutomotiveMakeFavoriteFragment.class, AutomotiveMakeFavoriteFragment.createArgs(favorite));
    }

    public void onDetailsEmpty() {

    }

    @Override
    public void render(final DetailsState state) {
        // The card, the row list and the card image are all taken from the same state's place;
        // building the rows also needs the state's crossing streets.
        bindCardDetails(state.getPlace());
        adapter.setItems(buildAdapterItems(state.getPlace(), state.getCrossingStreets()));
        loadCardImage(state.getPlace());
        bindCardDetails(state.getPlace());
    }

    @Override
    public void showDistance(final String distance) {
        // The presenter supplies the distance as an already formatted string.
        cardDistance.setText(distance);
    }

    @Override
    public rx.Observable<MapOverlayOptions> getOverlayOptions() {
        // Emits a single set of overlay options built from the application component's map object.
        return rx.Observable.just(new MapOverlayOptions.Builder(Application.getInstance().getAppComponent().mapObject()).build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_details_fragment;
    }

    /** The home/work target the user is picking for, which sets the primary button. */
    private HomeWorkSettings navigationTarget;
    /**
     * An anonymous AddressService with no overrides, passed to the address row delegate.
     */
    private final AddressService addressService = new AddressService() { };

    /**
     * Copies the home/work settings at attach time; onViewCreated reads its type to set up the
     * primary button.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        navigationTarget = homeWorkSettings;
    }

    private List<ToolbarAction> getAllItems() {
        return new ArrayList<>();
    }

    @Override
    public void close() {
        // A close requested by the presenter dismisses this fragment the same way the main menu
        // does.
        requestDismiss();
    }

    @Override
    public void showSameStopError() {
        // Shows a message dialog with the same-stop error title and text; the remaining arguments
        // are null or empty.
        showFragment(NDialogMessage.class,
                NDialogMessage.createArguments(getString(R.string.add_same_stop_error_title),
                        getString(R.string.add_same_stop_error_msg), null, "", null));
    }
}
