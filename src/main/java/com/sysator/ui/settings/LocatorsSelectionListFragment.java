/*
 * Settings screen that lists the installed locators in a RecyclerView driven by a DelegateAdapter
 * with four row delegates. The list starts without locator rows and is rebuilt whole by
 * showLocators, exposed to the presenter through SelectionView. Each rebuild produces a preview
 * header, a decorated section header, one row per locator and a link row to the store. Tapping a
 * locator row sends that locator to the presenter, the preview header opens
 * LocatorsPreviewFragment with the same list, and the link opens the store.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.locator.Locator;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.store.StoreFragment;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@nucleus.factory.RequiresPresenter(LocatorsSelectionListPresenter.class)
public class LocatorsSelectionListFragment extends PresenterFragment<LocatorsSelectionListPresenter> implements LocatorsSelectionListPresenter.SelectionView {

    @BindView(R.id.settings_locator_list_toolbar)
    Toolbar toolbar;

    @BindView(R.id.settings_locator_list)
    RecyclerView locatorList;

    @BindView(R.id.nbanner)
    NBanner nBanner;

    protected DelegateAdapter adapter;

    /**
     * Header decoration built over the adapter; showLocators gives it the map of which items are
     * headers.
     */
    private ListDecoration<Object> selectionAdapter = null;

    @State
    int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_locator_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nBanner.setContainer(this);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_display_locator_header);
        }
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        // One delegate for each item type showLocators produces: section header, store link,
        // preview header and locator row.
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsHeaderAdapterDelegate())
                .add(new SettingsAdapterDelegate())
                .add(new LocatorListHeaderAD())
                .add(new LocatorListItemAD())
                .build();

        // Drops the adapter reference on onDestroyView and then unregisters itself, so it handles
        // one such call; showLocators falls back to the RecyclerView's adapter when the field is
        // null.
        addFragmentListener(new FragmentListener() {
            @Override
            public void onDestroyView(BaseFragment child) {
                adapter = null;
                removeFragmentListener(this);
            }
        });

        // Declares that item changes never change the RecyclerView's own size, so it need not
        // re-measure itself on each update.
        locatorList.setHasFixedSize(true);
        locatorList.setLayoutManager(new LinearLayoutManager(getContext()));
        locatorList.setItemAnimator(new DefaultItemAnimator());
        locatorList.setAdapter(adapter);

        ListDivider listDivider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.list_cells_divider_color),
                DisplayUtils.dpToPx(1.0f, getContext()));
        selectionAdapter = new ListDecoration.ListDecorationBuilder<Object>(adapter, listDivider)
                .setSticky(true)
                .build();
        locatorList.addItemDecoration(selectionAdapter);

        // Shows the fixed rows at once, with no locator rows until real data arrives.
        showLocators(Collections.emptyList());
    }

    @Override
    public void showLocators(List<Locator> locators) {
        List<Object> items = new ArrayList<>();
        Map<Object, ItemDecoration> decorations = new HashMap<>();

        // The preview action captures this call's list, so it opens the preview with the locators
        // shown at that moment.
        items.add(new LocatorListHeaderAD.HeaderData(R.string.settings_display_locator_preview_btn,
                R.string.settings_display_locator_preview_msg,
                v -> openPreview(locators, v)));

        SettingsHeaderAdapterDelegate.HeaderItem headerItem = SettingsHeaderAdapterDelegate.builder()
                .setTitle(getString(R.string.settings_display_locator_installed_lbl_lowercase))
                .build();

        items.add(headerItem);
        // Only the section header gets an entry; every other item is absent from the decoration
        // map.
        decorations.put(headerItem, DecorationStyles.HEADER);
        for (Locator locator: locators) {
            // Each row's listener captures its own locator, so a tap reports exactly which one was
            // chosen.
            items.add(new LocatorListItemAD.LocatorListItemData(locator.getTitle(), locator.isSelected(), v -> selectLocator(locator, v)));
        }

        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_display_locator_buy_hint))
                .titleColor(ViewUtils.resolveColor(getContext(), R.attr.general_link_text_color))
                .onClick(this::openStore)
                .build());

        selectionAdapter.setHeaders(decorations);
        if (adapter == null) {
            adapter = (DelegateAdapter) locatorList.getAdapter();
        }
        adapter.setItems(items);
    }

    private void openPreview(List locators, View v) {
        // createArguments copies the list into the arguments bundle that the preview reads back.
        showFragment(LocatorsPreviewFragment.class, LocatorsPreviewFragment.createArguments(locators));
    }

    private void selectLocator(Locator locator, View v) {
        getPresenter().selectLocator(locator);
    }

    private void openStore(View v) {
        showFragment(StoreFragment.class);
    }
}
