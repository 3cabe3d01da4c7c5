/*
 * Shows a list of gallery items full screen in a swipeable pager with a "current of total"
 * counter. The list and starting item travel in the fragment arguments. Each page loads its image
 * with zoom turned off. Unlike FullScreenImageFragment, no position is saved, so recreation starts
 * again at the item from the arguments.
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
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.lists.items.GalleryItem;
import com.sysator.ui.common.views.NSpinner;
import com.sysator.ui.image_loader.ImageLoadListener;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryFullScreenImageFragment
extends BaseFragment {

    @BindView(R.id.full_screen_layout)
    ViewGroup fullScreenLayout;
    @BindView(R.id.view_pager)
    NViewPager viewPager;
    @BindView(R.id.screen_number)
    TextView screenNumber;

    private List<GalleryItem> items;
    private GalleryItem currentItem;

    @Override
    protected TrackingEvents.MessageKey getScreenKey() {
        return TrackingEvents.MessageKey.DETAILS_GALLERY;
    }

    /**
     * Copies the items into an ArrayList, which is Serializable, so onCreate can read the list
     * back with getSerializable.
     */
    public static Bundle createArguments(List<GalleryItem> items, GalleryItem currentImage) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("fullscreen_data_list", new ArrayList<>(items))
                .put("current_item", currentImage)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (List<GalleryItem>) getArguments().getSerializable("fullscreen_data_list");
        currentItem = (GalleryItem) getArguments().getSerializable("current_item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gallery_full_screen_image_fragment, container, false);
        ButterKnife.bind(this, view);

        // Computed once and used for both the counter and the pager start; an item missing from
        // the list gives -1, so the counter shows 0.
        final int currentPos = items.indexOf(currentItem);
        final String counterFormat = getResources().getString(R.string.details_photo_counter);
        screenNumber.setText(String.format(counterFormat, currentPos + 1, items.size()));
        viewPager.setAdapter(new ListAdapter<>(items, new SimpleAdapterDelegate<GalleryItem>(GalleryItem.class, R.layout.full_screen_image) {

            // Turns off PhotoView zoom, shows the spinner until the load ends, and decodes to
            // RGB_565 on low-memory devices.
            @Override
            public void bindViewHolder(ListItemHolder holder, GalleryItem item) {
                ((PhotoView) holder.findView(R.id.fullscreen_image)).setZoomable(false);
                final NSpinner spinner = (NSpinner) holder.findView(R.id.spinner);
                spinner.setVisibility(View.VISIBLE);
                imageLoader.defaultLoader().asBitmap().load(item.getImage()).format(ImageUtils.isLowMemory(holder.getContext()) ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                        .listener(new ImageLoadListener<Bitmap>() {
                    @Override
                    public void onLoadFinished(boolean success) {
                        spinner.setVisibility(View.GONE);
                    }
                }).into((ImageView) holder.findView(R.id.fullscreen_image));
            }
        }));
        viewPager.setCurrentItem(currentPos);

        // Keeps the counter in step with swipes; position is 0-based, hence the +1.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                screenNumber.setText(String.format(counterFormat, position + 1, items.size()));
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
