package com.sysator.ui.image_loader;

import java.io.Serializable;

/**
 * An image the app knows by its address, to be loaded wherever it lies.
 */
public class ImageSource implements Serializable {

    private final String address;

    public ImageSource(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageSource && address.equals(((ImageSource) other).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
