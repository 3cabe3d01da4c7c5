package com.sysator.common.services.store.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A product of the catalogue as the backend lists it for a country.
 */
public class ProductQuery implements Serializable {

    private final long id;
    private final long size;
    private final double price;

    public ProductQuery(long id, long size, double price) {
        this.id = id;
        this.size = size;
        this.price = price;
    }

    /**
     * Reads one entry of the backend's product list; null when it has no id.
     */
    public static ProductQuery fromJson(JSONObject json) {
        if (!json.has("id")) {
            return null;
        }
        return new ProductQuery(json.optLong("id"), json.optLong("size"), json.optDouble("price", 0));
    }

    public long getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    /**
     * The price, in the currency of the product's offer.
     */
    public double getPrice() {
        return price;
    }
}
