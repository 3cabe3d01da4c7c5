/*
 * Shows a search result's photos full screen in a swipeable pager, with a "current of total"
 * counter, a source icon and previous and next buttons. onCreate reads the search result and the
 * starting photo from the arguments. onCreateView fills the counter, the icon and the pager from
 * them, jumps to the starting photo and then listens for page changes to keep the counter and the
 * button states current. The previous and next handlers move one page with animation and stay
 * within the list bounds.
 */
package com.sysator.automotive.ui.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.Photo;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.ImageUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.places.ProviderIconsKt;
import com.sysator.ui.common.views.NSpinner;
import com.sysator.ui.details.NViewPager;
import com.sysator.ui.image_loader.ImageLoadListener;

public class AutomotiveFullScreenImageFragment extends BaseFragment {
    @BindView(R.id.full_screen_layout) ViewGroup fullScreenLayout;
    @BindView(R.id.source_icon) ImageView icon;
    @BindView(R.id.view_pager) NViewPager viewPager;
    @BindView(R.id.screen_number) TextView screenNumber;
    @BindView(R.id.previous) View previous;
    @BindView(R.id.next) View next;

    /**
     * Read from the arguments only on first creation; on recreation it comes back through state
     * restoration. Swiping to another page does not update it, so it always holds the photo the
     * screen was opened with.
     */
    @State Photo currentImage;
    private SearchResult searchResult;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.DETAILS_GALLERY;
    }

    /** The car details' name for createArguments. */
    public static Bundle createArgs(SearchResult searchResult, Photo photo) {
        return createArguments(searchResult, photo);
    }

    public static Bundle createArguments(SearchResult searchResult, Photo photo) {
        // These keys must match the ones onCreate reads back.
        return new BundleBuilder.ArgumentsBuilder()
            .put("search_result", searchResult)
            .put("current_image", photo)
            .build();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with createArguments; with no arguments bundle this
        // line throws.
        searchResult = (SearchResult) getArguments().getSerializable("search_result");
        if (savedInstanceState == null) {
            currentImage = (Photo) getArguments().getSerializable("current_image");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.automotive_full_screen_image_fragment, container, false);
        ButterKnife.bind(this, view);

        final String counterFormat = getResources().getString(R.string.details_photo_counter);
        // The position comes from indexOf, which uses Photo equality. For example, the third of
        // five photos gives index 2 and shows 3 and 5 in the counter format; a photo not in the
        // list gives index -1 and shows 0.
        screenNumber.setText(String.format(counterFormat, searchResult.getPhotos().indexOf(currentImage) + 1, searchResult.getPhotos().size()));

        // Uses the provider's icon when it has one (a non-zero resource id) and falls back to the
        // place's favourite-list icon otherwise.
        int iconResId = ProviderIconsKt.getProviderAiIcons(searchResult.getSource()).icon != 0 ? ProviderIconsKt.getProviderAiIcons(searchResult.getSource()).icon : PlaceDisplayKt.getFavoriteListIconAi(searchResult).iconRes;
        icon.setImageResource(iconResId);
        // Only a non-zero tint triggers recolouring, and the colour applied comes from the theme
        // attribute, not from the tint value.
        if (ProviderIconsKt.getProviderAiIcons(searchResult.getSource()).tint != 0) {
            icon.setColorFilter(ViewUtils.getColorFromAttr(getContext(), R.attr.detail_screen_view_photo_text_color));
        }

        viewPager.setAdapter(new ListAdapter<>(searchResult.getPhotos(), new SimpleAdapterDelegate<Photo>(Photo.class, R.layout.full_screen_image) {
            @Override
            public void onBind(final ListItemHolder holder, final Photo photo) {

                // The spinner is shown again on every bind, because holders are reused across
                // pages and an earlier load may already have hidden it.
                final NSpinner spinner = (NSpinner) holder.findView(R.id.spinner);
                spinner.setVisibility(View.VISIBLE);

                // High-density screens get the large URL. On low-memory devices the bitmap is
                // decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
                AutomotiveFullScreenImageFragment.this.imageLoader.requests().asBitmap()
                    .load(ImageUtils.isHighDensity(holder.getContext()) ? photo.getLargeUrl() : photo.getSmallUrl())
                    .format(ImageUtils.isLowMemory(holder.getContext()) ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                    .listener(new ImageLoadListener<Bitmap>() {
                        @Override
                        public void onLoadFinished(final boolean completed) {
                            // The spinner is hidden whether the load completed or failed.
                            spinner.setVisibility(View.GONE);
                        }
                    })
                    .into((ImageView) holder.findView(R.id.fullscreen_image));
            }
        }));
        // The initial page is set before the listener is added, so this jump does not fire
        // onPageSelected. That is why the counter was set above and the buttons are updated after
        // the listener is added.
        viewPager.setCurrentItem(searchResult.getPhotos().indexOf(currentImage));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                // i is zero-based, so page 0 is shown as 1.
                screenNumber.setText(String.format(counterFormat, i + 1, searchResult.getPhotos().size()));

                updateNavigationButtons();
            }
        });
        updateNavigationButtons();

        return view;
    }

    /**
     * Previous is disabled on the first page and next on the last. With one photo both are
     * disabled; with five photos, page 4 disables only next.
     */
    private void updateNavigationButtons() {
        int currentItem = viewPager.getCurrentItem();
        previous.setEnabled(currentItem > 0);
        next.setEnabled(currentItem < searchResult.getPhotos().size() - 1);
    }

    /**
     * The binding class attaches this to the close view.
     */
    @OnClick
    @Override
    public void requestDismiss() {
        super.requestDismiss();
    }

    @OnClick
    public void onPreviousClick() {
        int currentItem = viewPager.getCurrentItem();
        // The guard keeps the pager from being asked for a page before the first one.
        if (currentItem > 0)
            viewPager.setCurrentItem(currentItem - 1, true);
    }

    @OnClick
    public void onNextClick() {
        int currentItem = viewPager.getCurrentItem();
        // The upper bound is size minus one, so on the last page a tap does nothing.
        if (currentItem < (searchResult.getPhotos().size() - 1))
            viewPager.setCurrentItem(currentItem + 1, true);

    }
}
