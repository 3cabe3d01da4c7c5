/*
 * Lets the user pick saved favourite places from a checkable list and delete them after
 * confirmation. onViewCreated builds the adapter and binds itemsLoader to createItemsObservable,
 * which loads home and work points followed by the filtered favourites, sorts them and marks every
 * item whose id is in selectedIds. Tapping a row flips both the adapter item and selectedIds, then
 * updateSelectionTitle refreshes the toolbar title and the delete button. The delete button opens
 * a dialog whose positive button returns "delete_confirm" to onDialogResult, which calls
 * deleteSelected; on completion clearSelection empties the selection, reloads and dismisses.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveDialogMessage;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class AutomotiveQuickSearchEditFragment extends AutomotiveQuickEditFragment {

    protected ListAdapter<ListItem<FavoriteItem>> adapter;

    @Override
    protected void onDialogResult(final Bundle savedInstanceState) {
        super.onDialogResult(savedInstanceState);

        // The key checked here is the one attached to the positive button in onDeleteClick, so
        // only that button leads to deletion.
        if (savedInstanceState.containsKey("delete_confirm")) {
            deleteSelected();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionbarDelete.setOnClickListener(this::onDeleteClick);

        adapter = new ListAdapter<>(new AutomotiveQuickCheckableAdapter(new AutomotiveResultAdapterDelegate<FavoriteItem>(navigator, locationService, distanceFormatter) {
            @Override
            protected void onItemClick(final int position, final FavoriteItem data) {
                // The adapter row and selectedIds are flipped together so the checkmark and the
                // stored selection agree; updateSelectionTitle then reads the new selectedIds
                // count.
                AutomotiveQuickSearchEditFragment.this.adapter.setItem(
                        AutomotiveQuickSearchEditFragment.this.adapter.getItem(position).toggled(), position);
                AutomotiveQuickSearchEditFragment.this.toggleSelection(data.getId());
                AutomotiveQuickSearchEditFragment.this.updateSelectionTitle();
            }
        }));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The divider is one density-independent pixel tall, converted to pixels for the current
        // screen; setIncludeLast also draws it under the final row.
        final ListDivider divider = new ListDivider(ViewUtils.getColorFromAttr(getContext(), R.attr.automotive_list_cell_divider_color), DisplayUtils.dpToPx(1f, getContext()));
        final ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(adapter, divider).setIncludeLast(true).build();
        recyclerView.addItemDecoration(decoration);

        // Each load runs createItemsObservable and fills adapter; onItemsLoaded refreshes the
        // title once the list, and so the item count it compares against, is known.
        itemsLoader
                .bind(adapter, this::createItemsObservable)
                .onLoaded(this::onItemsLoaded)
                .start();
    }

    private void onDeleteClick(final View v) {
        showFragment(
                AutomotiveDialogMessage.class,
                AutomotiveDialogMessage
                        .builder()
                        .setTitleRes(R.string.delete_items_confirmation_title)
                        .setSubTitleRes(R.string.delete_items_confirmation_msg)
                        .setNegativeButton(getString(R.string.cancel_btn_uppercase))
                        .setPositiveButton(getString(R.string.delete_btn_uppercase), "delete_confirm")
                        .build()
                );
    }

    private rx.Observable createItemsObservable() {
        return ObservableFactory
                .from(favouritesService.getHomeAndWorkPoints(false, itemFilter.getCurrent()))
                .concatWith(ObservableFactory.from(favouritesService.searchFavourites(null, itemFilter.getCurrent(), false))).compose(RxUtils.accumulateLists())
                .compose(RxUtils.applySchedulers())
                .throttleWithTimeout(25, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(this::sortAndMarkSelected);
    }

    private List sortAndMarkSelected(final List list) {
        // Sorts the incoming list in place, so the shown order comes from Comparators.defaultOrder
        // rather than from load order.
        Collections.sort(list, com.sysator.common.services.Comparators.defaultOrder());

        final List<ListItem<FavoriteItem>> items = new ArrayList<>(list.size());

        for (final FavoriteItem favoriteItem : (List<FavoriteItem>) list) {
            // Selection is restored from selectedIds by id, so items chosen before a reload stay
            // checked afterwards.
            items.add(new ListItem<>(favoriteItem, selectedIds.contains(favoriteItem.getId())));
        }

        return items;
    }

    private void onItemsLoaded(final List items) {
        updateSelectionTitle();
    }

    @Override
    protected void updateSelectionTitle() {
        // Example: with five rows, 0 selected hides delete and shows the hint, 2 selected shows
        // the several-items text with 2, and 5 selected shows the all-selected text; with a single
        // row, selecting it also counts as all selected.
        switch (selectedIds.size()) {
            case 0:
                actionbarDelete.setVisibility(View.GONE);
                toolbar.setTitle(getResources().getString(R.string.select_items_hint));
                break;
            case 1:
                actionbarDelete.setVisibility(View.VISIBLE);
                if (selectedIds.size() == adapter.getItemCount()) {
                    toolbar.setTitle(getResources().getString(R.string.all_items_selected));
                } else {
                    toolbar.setTitle(getResources().getString(R.string.one_item_selected));
                }
                break;
            default:
                actionbarDelete.setVisibility(View.VISIBLE);
                if (selectedIds.size() == adapter.getItemCount()) {
                    toolbar.setTitle(getResources().getString(R.string.all_items_selected));
                } else {
                    toolbar.setTitle(getResources().getString(R.string.several_items_selected, selectedIds.size()));
                }
        }
    }

    @Override
    protected void deleteSelected() {
        if (!selectedIds.isEmpty()) {
            // The items to delete are taken from the selected flags in the adapter, not from
            // selectedIds, so only rows currently shown are removed; the empty check above skips
            // the work when nothing is chosen.
            rx.Observable
                    .from(adapter.getItems())
                    .filter(ListItem::isSelected)
                    .map(ListItem::getData)
                    .toList()
                    .flatMapCompletable(this::buildDeleteObservable)
                    .compose(bindToLifecycle()).subscribe(AutomotiveQuickSearchEditFragment::onDeleteSuccess,
                    AutomotiveQuickSearchEditFragment::onDeleteError,
                    this::clearSelection);
        }
    }

    private rx.Completable buildDeleteObservable(final List favoriteItems) {
        // The result is observed on the main thread because the completion callback touches views
        // and the loader.
        return ObservableFactory.from(favouritesService.removeFavouritePoints(favoriteItems).andThen(favouritesService.removeAllFavourites())).observeOn(AndroidSchedulers.mainThread());
    }

    private void clearSelection() {
        selectedIds.clear();
        itemsLoader.reload();
        requestDismiss();
    }

    private static void onDeleteError(final Throwable e) {

    }

    private static void onDeleteSuccess(final List items) {

    }
}
