package com.sysator.ui.store;

import com.sysator.common.services.catalog.model.CatalogCategory;

/**
 * The screen that holds a category's pages, which look their category up in it by id.
 */
interface CategoryProvider {

    CatalogCategory getCategoryById(long categoryId);
}
