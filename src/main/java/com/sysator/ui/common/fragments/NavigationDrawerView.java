package com.sysator.ui.common.fragments;

/**
 * The side navigation drawer as its host sees it.
 */
public interface NavigationDrawerView {

    /**
     * Takes the drawer layout of the host and fills it with the drawer's content.
     */
    void bindView(DrawerHost activity);

    void inflateDrawerContent(DrawerHost activity);

    /**
     * Marks the entry of the screen that is now shown.
     */
    void setCurrentScreen(Class<? extends BaseFragment> screenClass);

    boolean isDrawerOpen();

    /**
     * Closes the drawer.
     */
    void toggleDrawer();

    /**
     * A locked drawer stays closed: neither a swipe nor the menu button opens it.
     */
    void setDrawerLocked(boolean locked);

    void onMenuButtonPressed();
}
