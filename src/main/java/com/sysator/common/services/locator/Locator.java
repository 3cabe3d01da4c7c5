package com.sysator.common.services.locator;

import java.io.Serializable;

/**
 * A style of the marker that shows the device's position on the map.
 */
public class Locator implements Serializable {

    private final String id;
    private final String title;
    private final boolean selected;

    public Locator(String id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
