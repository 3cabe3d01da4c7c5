/*
 * Loads each photo's small image, centre-cropped, into the row's view, which is itself the image.
 * Taps report the row's adapter position and its photo to the listener.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Photo;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;

/**
 * A photo's thumbnail in a strip of photos; a tap hands the photo and its place in the strip to
 * the listener.
 */
public class BasicImageViewListAdapterDelegate extends AdapterDelegate<BasicImageViewListAdapterDelegate.Model, BasicImageViewListAdapterDelegate.VH> {

    private final ImageLoader imageLoader;
    private final OnItemClickListener listener;

    public BasicImageViewListAdapterDelegate(ImageLoader imageLoader, OnItemClickListener listener) {
        super(Model.class, R.layout.details_photo_thumbnail);
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    protected VH createViewHolder(View view) {
        final VH holder = new VH(view);
        // Set once per holder. It reads the position and the model at tap time, so after rebinding
        // it reports the photo now shown; a row being removed can report RecyclerView's
        // no-position value, -1.
        view.setOnClickListener(clicked -> listener.onItemClick(holder.getAdapterPosition(), holder.item));
        return holder;
    }

    @Override
    public void bindViewHolder(VH holder, Model item) {
        // Stored here for the click listener that was set when the holder was created.
        holder.item = item;
        imageLoader.defaultLoader().asBitmap().load(item.photo.getSmallUrl()).transforms(new CenterCrop())
                .into((ImageView) holder.getView());
    }

    /**
     * Hears a tap on a thumbnail, with its adapter position and the photo's model.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Model model);
    }

    public static class Model {
        public final Photo photo;

        public Model(Photo photo) {
            this.photo = photo;
        }
    }

    static class VH extends AdapterDelegate.DelegateViewHolder {
        Model item;

        VH(View view) {
            super(view);
        }
    }
}
