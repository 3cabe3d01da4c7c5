package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.main_menu.MainMenuFragment;
import com.sysator.automotive.ui.main_menu.MainMenuSection;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The car's recents, newest first: a pick opens the place; the edit action opens the screen that
 * deletes recents.
 */
@RequiresPresenter(AutomotiveQuickFragment.class)
public class AutomotiveQuickRecentsFragment extends PresenterFragment<AutomotiveQuickFragment>
        implements AutomotiveQuickFragment.RecentsCallback {

    private ListAdapter<QuickSearchItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_quick_items_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AutomotiveToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.automotive_menu_recents);
        toolbar.setMainMenuIcon(R.drawable.ai_action_menu);
        toolbar.setMainMenuClickListener(clicked -> showFragment(MainMenuFragment.class,
                MainMenuFragment.createArguments(MainMenuSection.RECENTS)));
        view.findViewById(R.id.action_edit).setOnClickListener(clicked -> showFragment(AutomotiveQuickDeleteFragment.class));
        adapter = new ListAdapter<>(new AutomotiveResultAdapterDelegate<QuickSearchItem>(navigator, locationService, distanceFormatter));
        final AutomotiveRecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((AutomotiveEmptyStateView) view.findViewById(R.id.empty_state_view)).setFirstLine(R.string.automotive_no_recents);
    }

    /**
     * Coming back from the edit screen, the list shows what is left.
     */
    @Override
    public void onShown() {
        super.onShown();
        getPresenter().refresh();
    }

    @Override
    public void deliverRecents(List<QuickSearchItem> items) {
        adapter.setItems(items);
        getView().findViewById(R.id.empty_state_view).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
