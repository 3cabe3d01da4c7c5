package com.sysator.common.services.catalog.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A category of the store's catalogue. A category row opens a screen of its own; a section lists
 * its offers in place. A leaf category lists offers, in its subcategories if it has any, rather
 * than further categories.
 */
public class CatalogCategory implements Serializable {

    private final long id;
    private final String name;
    private final boolean category;
    private final boolean leaf;
    private final List<CatalogCategory> subcategories;

    public CatalogCategory(long id, String name, boolean category, boolean leaf, List<CatalogCategory> subcategories) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.leaf = leaf;
        this.subcategories = subcategories != null ? subcategories : Collections.<CatalogCategory>emptyList();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CatalogCategory> getSubcategories() {
        return subcategories;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public boolean isCategory() {
        return category;
    }
}
