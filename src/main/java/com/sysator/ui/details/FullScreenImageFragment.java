/*
 * Shows a place's photos full screen in a swipeable pager with a "current of total" counter and
 * the provider's icon. createArguments builds the bundle that onCreate reads back. onCreateView
 * sets the counter and icon, binds an adapter that loads each photo, then jumps to the starting
 * photo. The starting photo comes from the arguments on first creation and from saved state
 * afterwards.
 */
package com.sysator.ui.details;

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
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.places.ProviderIconsKt;
import com.sysator.ui.common.views.NSpinner;
import com.sysator.ui.image_loader.ImageLoadListener;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ImageUtils;
import com.sysator.utils.ViewUtils;

public class FullScreenImageFragment
extends BaseFragment {

    @State
    Photo currentImage;
    @BindView(R.id.full_screen_layout)
    ViewGroup fullScreenLayout;
    @BindView(R.id.source_icon_small)
    ImageView smallIcon;
    @BindView(R.id.source_icon_large)
    ImageView largeIcon;
    @BindView(R.id.view_pager)
    NViewPager viewPager;
    @BindView(R.id.screen_number)
    TextView screenNumber;

    private SearchResult place;
    private boolean isIconLarge;

    @Override
    protected TrackingEvents.MessageKey getScreenKey() {
        return TrackingEvents.MessageKey.DETAILS_GALLERY;
    }

    /**
     * The keys here must match the ones onCreate reads.
     */
    public static Bundle createArguments(SearchResult place, Photo image, boolean isIconLarge) {
        return new BundleBuilder.ArgumentsBuilder().put("search_result", place).put("current_image", image).put("is_icon_large", isIconLarge).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        place = (SearchResult) getArguments().getSerializable("search_result");
        isIconLarge = getArguments().getBoolean("is_icon_large");
        if (savedInstanceState == null) {
            currentImage = (Photo) getArguments().getSerializable("current_image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.full_screen_image_fragment, container, false);
        ButterKnife.bind(this, view);

        final String counterFormat = getResources().getString(R.string.details_photo_counter);
        // Shows the 1-based position, e.g. the third of five photos gives 3 and 5; a photo missing
        // from the list gives indexOf -1, which shows as 0.
        screenNumber.setText(String.format(counterFormat, place.getPhotos().indexOf(currentImage) + 1, place.getPhotos().size()));

        // A large icon uses the provider's plain icon set and a small one its regular set; when
        // the chosen set has iconRes 0, the place's favourite list icon is used instead.
        int icon = (isIconLarge) ? ProviderIconsKt.getProviderPlainIcons(place.getOwnerPlace()).iconRes != 0 ? ProviderIconsKt.getProviderPlainIcons(place.getOwnerPlace()).iconRes : PlaceDisplayKt.getFavoriteListIcon(place).iconRes :
                ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes != 0 ? ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).iconRes : PlaceDisplayKt.getFavoriteListIcon(place).iconRes;
        ImageView iconSource;
        int iconColor;
        if (isIconLarge) {
            smallIcon.setVisibility(View.GONE);
            largeIcon.setVisibility(View.VISIBLE);
            largeIcon.setImageResource(icon);
            iconSource = largeIcon;
            iconColor = ProviderIconsKt.getProviderPlainIcons(place.getOwnerPlace()).colorAttr;
        } else {
            smallIcon.setVisibility(View.VISIBLE);
            largeIcon.setVisibility(View.GONE);
            smallIcon.setImageResource(icon);
            iconSource = smallIcon;
            iconColor = ProviderIconsKt.getProviderIcons(place.getOwnerPlace()).colorAttr;
        }
        // Tints the shown icon only when the provider set has a non-zero colorAttr, and uses the
        // theme's photo text color.
        if (iconColor != 0) {
            iconSource.setColorFilter(ViewUtils.resolveColor(getContext(), R.attr.detail_screen_view_photo_text_color));
        }

        viewPager.setAdapter(new ListAdapter<>(place.getPhotos(), new SimpleAdapterDelegate<Photo>(Photo.class, R.layout.full_screen_image) {

            @Override
            public void bindViewHolder(ListItemHolder holder, Photo item) {
                final NSpinner spinner = (NSpinner) holder.findView(R.id.spinner);
                spinner.setVisibility(View.VISIBLE);
                // High-density screens load the large URL, others the small one; low-memory
                // devices decode to RGB_565, which uses 2 bytes per pixel instead of 4.
                imageLoader.defaultLoader().asBitmap().load(ImageUtils.isHighDensity(holder.getContext()) ? item.getLargeUrl() : item.getSmallUrl()).format(ImageUtils.isLowMemory(holder.getContext()) ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                        .listener(new ImageLoadListener<Bitmap>() {
                    @Override
                    public void onLoadFinished(boolean success) {
                        // Hides the spinner whether the load succeeded or failed.
                        spinner.setVisibility(View.GONE);
                    }
                }).into((ImageView) holder.findView(R.id.fullscreen_image));
            }
        }));
        viewPager.setCurrentItem(place.getPhotos().indexOf(currentImage));

        // Added after setCurrentItem, so the initial jump does not fire it; the counter for the
        // first page is set above.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                screenNumber.setText(String.format(counterFormat, position + 1, place.getPhotos().size()));
            }
        });

        return view;
    }

    @OnClick
    @Override
    public void requestDismiss() {
        super.requestDismiss();
    }
}
