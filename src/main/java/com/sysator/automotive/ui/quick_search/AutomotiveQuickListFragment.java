/*
 * Base of the favourites and recents screens: a titled list of places with a menu button and an
 * edit button. A subclass passes its section, its edit screen and its empty text to the
 * constructor, and feeds showItems from its presenter's callback. onShown asks the presenter to
 * refresh every time the screen shows, including on return from the edit screen, so deletions made
 * there are reflected. showItems replaces the rows and shows the empty state exactly when the list
 * is empty.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.main_menu.MainMenuFragment;
import com.sysator.automotive.ui.main_menu.MainMenuSection;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;

import java.util.List;

/**
 * A list of the car's main menu, favourites or recents: a pick opens the place; the edit action
 * opens the screen that deletes from the list, and coming back the list shows what is left.
 */
abstract class AutomotiveQuickListFragment<T extends SearchResult, P extends BasePresenter> extends PresenterFragment<P> {

    private final MainMenuSection section;
    private final Class<? extends AutomotiveQuickEditFragment> editScreen;
    @StringRes
    private final int emptyText;
    private ListAdapter<T> adapter;

    AutomotiveQuickListFragment(MainMenuSection section, Class<? extends AutomotiveQuickEditFragment> editScreen, @StringRes int emptyText) {
        this.section = section;
        this.editScreen = editScreen;
        this.emptyText = emptyText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_quick_items_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AutomotiveToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(section.title);
        toolbar.setMainMenuIcon(R.drawable.ai_action_menu);
        // Passing the section tells the main menu which entry this screen belongs to.
        toolbar.setMainMenuClickListener(clicked -> showFragment(MainMenuFragment.class, MainMenuFragment.createArguments(section)));
        view.findViewById(R.id.action_edit).setOnClickListener(clicked -> showFragment(editScreen));
        // The row delegate is given the fragment's navigator, location service and distance
        // formatter, which it needs to open a place and measure its distance.
        adapter = new ListAdapter<>(new AutomotiveResultAdapterDelegate<T>(navigator, locationService, distanceFormatter));
        final AutomotiveRecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((AutomotiveEmptyStateView) view.findViewById(R.id.empty_state_view)).setFirstLine(emptyText);
    }

    /**
     * Refreshing here rather than once in onViewCreated reloads the list each time the screen
     * becomes visible again.
     */
    @Override
    public void onShown() {
        super.onShown();
        getPresenter().refresh();
    }

    /**
     * The view is dereferenced, so this must only be called while it exists. An empty list shows
     * the empty state and a non-empty one hides it.
     */
    void showItems(List<T> items) {
        adapter.setItems(items);
        getView().findViewById(R.id.empty_state_view).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
