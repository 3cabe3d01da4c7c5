/*
 * Shows the favourites as a checkable list in which the user picks items to delete, and lets them
 * undo the deletion. Tapping a row replaces its ListItem with a toggled copy, flips its id in
 * selectedIds and redraws the menu and the counter text. The fragment hands selectedIds to the
 * presenter it creates, so both read and write the same set. Deleting removes the selected
 * favourites through FavouritesActions, then shows a snackbar, clears the selection and reloads.
 * Undo restores the removals and reloads, and commit makes them final.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FavouritesSelectFragment extends QuickEditFragment<FavoriteItem, FavouritesListPresenter> {


    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.FAVOURITES_SELECT_ITEMS;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The factory is registered before super.onCreate runs. It passes selectedIds itself, so
        // presenter and fragment share one set.
        setPresenterFactory(() -> createPresenter());
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The adapter row and selectedIds are kept in step on each click. The row at position i is
        // replaced by its toggled copy, and the item's id is toggled in the set. Dropping either
        // step would let the checkmarks and the delete action disagree.
        itemsAdapter = new ListAdapter<>(new CheckableAdapter(new ResultAdapterDelegate<FavoriteItem>(navigator, distanceFormatter, locationService) {

            @Override
            protected void onItemClick(int i, FavoriteItem item) {
                FavouritesSelectFragment.this.itemsAdapter.setItem(FavouritesSelectFragment.this.itemsAdapter.getItem(i).toggled(), i);
                FavouritesSelectFragment.this.toggleSelection(item.getId());
                FavouritesSelectFragment.this.refreshMenu();
            }
        }));
        recyclerView.setAdapter(itemsAdapter);
        // The divider colour comes from a theme attribute, and its thickness is 1 dp converted to
        // pixels for the current display.
        ListDivider divider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.list_cells_divider_color), DisplayUtils.dpToPx(1.0F, getContext()));
        ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(itemsAdapter, divider)
            .setDrawLast(true)
            .build();
        recyclerView.addItemDecoration(decoration);

        emptyStateView.setFirstLine(getString(R.string.favourites_empty));
        emptyStateView.setSecondLine(getString(R.string.favourites_empty_call_to_action));
        emptyStateView.setImage(R.drawable.empty_favourites_small_list);
    }

    @Override
    protected void refreshMenu() {
        MenuItem item = menu.findItem(R.id.action_delete);
        MenuItem item1 = menu.findItem(R.id.action_delete_all);

        // The menu state is chosen by the number of selected ids compared with the number of rows.
        // Two of five selected gives the several-selected text with the count 2. Three of three
        // gives all_items_selected.
        switch (selectedIds.size()) {
            case 0:
                // With nothing selected, an empty list hides both delete actions and shows the
                // plain header. A non-empty list offers only delete-all and shows the selection
                // hint.
                if (itemsAdapter.getItemCount() == 0) {
                    item.setVisible(false);
                    item1.setVisible(false);
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.favourites_header));
                } else {
                    item.setVisible(false);
                    item1.setVisible(true);
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.select_items_hint));
                }
                break;
            case 1:
                item.setVisible(true);
                item1.setVisible(true);
                // One selected item in a one-row list counts as all items selected.
                if (selectedIds.size() == itemsAdapter.getItemCount()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.one_item_selected));
                }
                break;
            default:
                if (selectedIds.size() == itemsAdapter.getItemCount()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.several_items_selected, selectedIds.size()));
                }
                break;
        }
    }

    @Override
    protected void deleteSelected() {
        // Nothing happens while a snackbar is shown or when nothing is selected.
        if (snackbar == null && !selectedIds.isEmpty()) {
            // The items to delete are read from the adapter's checked rows, not from selectedIds.
            // finishSelection is the completion callback, so it runs only after
            // FavouritesActions.remove completes. A failure is only logged, and the selection and
            // the list stay as they were.
            Observable.from(itemsAdapter.getItems())
                .filter((Func1<ListItem, Boolean>) ListItem::isSelected)
                .map(ListItem::getData)
                .toList()
                .flatMapCompletable(this::deleteItems)
                .compose(bindToLifecycle())
                .subscribe(FavouritesSelectFragment::onItemsDeleted, FavouritesSelectFragment::onDeleteError, this::finishSelection);
        }
    }

    /**
     * Turns the removal of the given favourites into a Completable with ObservableFactory.
     */
    private Completable deleteItems(List list) {
        return ObservableFactory.from(FavouritesActions.remove(list));
    }

    private static void onItemsDeleted(List list) {

    }

    private static void onDeleteError(Throwable error) {
        Log.e("FavouritesSelectFragment", "Failed to delete selected favourites", error);
    }

    /**
     * The selection is cleared before the reload, because sortAndWrap reads selectedIds and would
     * otherwise rebuild the deleted ids as checked.
     */
    private void finishSelection() {
        showDeleteSnackbar();
        selectedIds.clear();
        getPresenter().triggerReload();
    }

    @Override
    protected void commitDeletion() {
        // The commit runs on a new thread and is not bound to the fragment lifecycle, so closing
        // the screen does not cancel it.
        ObservableFactory.from(FavouritesActions.commitRemovals())
            .toObservable()
            .subscribeOn(Schedulers.newThread())
            .compose(RxUtils.mainThread())
            .subscribe();
    }

    @Override
    protected void undoDeletion() {
        // The restore is bound to the lifecycle, and the reload runs only after it completes, so
        // the restored favourites are in the store when the list is rebuilt.
        ObservableFactory.from(FavouritesActions.restoreRemovals())
            .toObservable()
            .compose(bindToLifecycle())
            .compose(RxUtils.mainThread())
            .doOnCompleted(FavouritesSelectFragment.this::reloadAfterDelete)
            .subscribe();
    }

    private void reloadAfterDelete() {
            getPresenter().triggerReload();
    }

    private FavouritesListPresenter createPresenter() {
        return new FavouritesListPresenter(selectedIds);
    }

}
