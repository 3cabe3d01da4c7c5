package com.sysator.ui.common.lists.items;

import android.content.res.ColorStateList;
import android.view.View;

import com.sysator.common.services.search2.Photo;
import com.sysator.ui.common.lists.adapter_delegate.BasicImageViewListAdapterDelegate;

import java.util.List;

/**
 * The details row of a place's photos: a titled strip of thumbnails with the provider's icon and,
 * where the provider offers it, a "view all" action.
 */
public class PhotosItem {

    public final int titleRes;
    public final int iconRes;
    public final ColorStateList iconTint;
    public final int viewAllRes;
    public final View.OnClickListener viewAllListener;
    public final List<Photo> photos;
    public final BasicImageViewListAdapterDelegate.OnItemClickListener photoListener;

    public PhotosItem(int titleRes, int iconRes, ColorStateList iconTint, int viewAllRes, View.OnClickListener viewAllListener,
                      List<Photo> photos, BasicImageViewListAdapterDelegate.OnItemClickListener photoListener) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
        this.viewAllRes = viewAllRes;
        this.viewAllListener = viewAllListener;
        this.photos = photos;
        this.photoListener = photoListener;
    }
}
