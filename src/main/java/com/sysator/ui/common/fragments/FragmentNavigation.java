package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;

/**
 * The stack of screens in the host activity. Screens open others and close themselves through it.
 */
public interface FragmentNavigation {

    /**
     * A screen to be shown, as a screen on top may hold it back (see BaseFragment.canNavigate).
     */
    class NavigationRequest {
        public final Class<? extends BaseFragment> fragmentClass;
        public final Bundle arguments;
        public final FragmentTransactionMode mode;

        public NavigationRequest(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentTransactionMode mode) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.mode = mode;
        }
    }

    /**
     * How a new screen joins the stack.
     */
    enum FragmentTransactionMode {
        /** Goes on top of the current screen, which stays beneath it. */
        ON_TOP,
        /** Takes the place of the current top screen. */
        REPLACE,
        /** Closes every screen above the bottom one, then goes on top. */
        DISMISS_ALL_BUT_BOTTOM,
        /** Closes every screen and becomes the bottom one. */
        DISMISS_EVERY_FRAGMENT
    }

    void showFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentTransactionMode mode);

    /**
     * Closes the screen and hands its result, if any, to the screen that is then on top.
     */
    void dismissFragment(BaseFragment fragment);

    /**
     * Closes the screens above the given number of screens at the bottom of the stack.
     */
    void dismissToLevel(int level);

    /**
     * Opens the place the user chose: while a place is being picked, the place is picked;
     * otherwise it is remembered among the recent searches and its details are shown.
     */
    void openResult(SearchResult result, FragmentTransactionMode mode);

    /**
     * Whether the screen is the top one of the stack.
     */
    boolean isOnTop(Fragment fragment);

    /**
     * Opens the web page of a place, such as its page at the provider, in the browser.
     */
    void openWebsite(String url, SearchResult place);

    /**
     * Opens the search screen with the query, if any.
     */
    void openSearch(String query, boolean keyboardFirstTime, FragmentTransactionMode mode);

    /**
     * Opens the places of the category around the place.
     */
    void openCategorySearch(SearchResult place, PoiCategory category);

    /**
     * Closes every screen above the map at the bottom of the stack.
     */
    void showMap();

    /**
     * The screen on top of the stack, or null when there is none.
     */
    BaseFragment getTopFragment();

    /**
     * The screen of the stack made from the class, or null when there is none.
     */
    default BaseFragment findFragment(Class<? extends BaseFragment> fragmentClass) {
        final FragmentStack stack = new FragmentStack((android.support.v4.app.FragmentActivity) this);
        for (int i = 0; i < stack.size(); i++) {
            if (fragmentClass.isInstance(stack.get(i))) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * Brings the screen of the stack back on top, closing those above it.
     */
    default void show(BaseFragment fragment) {
        dismissToLevel(new FragmentStack((android.support.v4.app.FragmentActivity) this).indexOf(fragment) + 1);
    }

    /**
     * The route planner's screen of this host.
     */
    default Class<? extends BaseFragment> getRoutePlannerScreen() {
        return com.sysator.ui.route_planner.RoutePlannerFragment.class;
    }
}
