/*
 * Builds the rows of a category page whose category holds further subcategories, keeping those
 * whose names contain the search text that CategoryPageFragment keeps. The base class calls
 * buildRows each time the catalogue arrives or the filter changes. Tapping a row opens
 * StoreCategoriesFragment for that subcategory.
 */
package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreCategoryAD;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A store category that lists further categories; a tap opens one.
 */
public class CategoryListFragment extends CategoryPageFragment {

    /**
     * The search flag is passed on as given, whereas createSearchArguments always turns search on.
     */
    public static Bundle createArguments(long categoryId, boolean onboarding, boolean search) {
        return arguments(categoryId, onboarding, search);
    }

    public static Bundle createSearchArguments(long categoryId, boolean onboarding) {
        return arguments(categoryId, onboarding, true);
    }

    @Override
    protected DelegateAdapter createAdapter() {
        // A tap opens the tapped subcategory's screen and carries over this page's onboarding
        // flag.
        return new DelegateAdapter.DelegateAdapterBuilder()
                .add(new StoreCategoryAD(section -> showFragment(StoreCategoriesFragment.class,
                        StoreCategoriesFragment.createArguments(section.category, isOnboarding(), 0))))
                .build();
    }

    @Override
    protected List<Object> buildRows(CatalogResponse catalog, CatalogCategory category, String filter) {
        final List<Object> rows = new ArrayList<>();
        // A subcategory with a null name never matches and is left out, whatever the filter.
        for (CatalogCategory subcategory : category.getSubcategories()) {
            if (matches(subcategory.getName(), filter)) {
                // StoreCategoryAD takes sections, so each subcategory is wrapped in one with an
                // empty offer list; this page shows only the category itself.
                rows.add(new StoreCategoryAD.StoreCategoryItem(
                        new CatalogResponse.CatalogSection(subcategory, Collections.<CatalogOffer>emptyList())));
            }
        }
        return rows;
    }
}
