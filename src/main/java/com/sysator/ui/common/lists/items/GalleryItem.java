/*
 * Wraps one image source as a gallery entry. Entries are equal when their images are equal, and
 * the hash follows the image's, so they behave alike as map keys or in sets.
 */
package com.sysator.ui.common.lists.items;

import com.sysator.ui.image_loader.ImageSource;

import java.io.Serializable;

/**
 * One picture of a gallery.
 */
public class GalleryItem implements Serializable {

    private final ImageSource image;

    public GalleryItem(ImageSource image) {
        this.image = image;
    }

    public ImageSource getImage() {
        return image;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GalleryItem && image.equals(((GalleryItem) other).image);
    }

    @Override
    public int hashCode() {
        return image.hashCode();
    }
}
