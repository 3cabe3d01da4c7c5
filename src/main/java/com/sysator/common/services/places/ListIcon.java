package com.sysator.common.services.places;

import android.support.annotation.DrawableRes;

/**
 * The icon of a list row: a drawable, tinted with the theme or not, or a picture loaded from an
 * address, cut by a mask or drawn at an aspect ratio.
 */
public class ListIcon {

    @DrawableRes
    public final int iconRes;
    public final boolean tinted;
    public final String imageUrl;
    public final boolean cropped;
    public final Integer mask;
    public final Float aspectRatio;

    private ListIcon(Builder builder) {
        this.iconRes = builder.iconRes;
        this.tinted = builder.tinted;
        this.imageUrl = builder.imageUrl;
        this.cropped = builder.cropped;
        this.mask = builder.mask;
        this.aspectRatio = builder.aspectRatio;
    }

    public static class Builder {
        private final int iconRes;
        private final boolean tinted;
        private String imageUrl;
        private boolean cropped;
        private Integer mask;
        private Float aspectRatio;

        /** Starts from a copy of an icon. */
        public Builder(ListIcon icon) {
            this(icon.iconRes, icon.tinted);
            imageUrl = icon.imageUrl;
            cropped = icon.cropped;
            mask = icon.mask;
            aspectRatio = icon.aspectRatio;
        }

        public Builder(@DrawableRes int iconRes, boolean tinted) {
            this.iconRes = iconRes;
            this.tinted = tinted;
        }

        /**
         * The picture shown in place of the drawable; cropped pictures fill the icon's box.
         */
        public Builder setImageUrl(String imageUrl, boolean cropped) {
            this.imageUrl = imageUrl;
            this.cropped = cropped;
            return this;
        }

        public Builder setMask(Integer mask) {
            this.mask = mask;
            return this;
        }

        public Builder setAspectRatio(Float aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /** A contact's icon: its picture masked to the list's shape. */
        public Builder asContactIcon() {
            return setMask(Integer.valueOf(com.kartatech.karta.gps.huawei.R.drawable.ic_shape_picture_mask_list));
        }

        public ListIcon build() {
            return new ListIcon(this);
        }
    }
}
