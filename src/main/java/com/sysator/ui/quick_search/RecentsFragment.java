/*
 * Screen that lists recent quick-search items as checkable rows and lets the user select some or
 * all of them. Selected items are deleted through RecentsService behind an undo snackbar. The
 * fragment builds a RecentsPresenter from selectedIds, and the presenter uses that set to mark
 * rows when it rebuilds them. refreshMenu changes the delete actions and header text by selection
 * count. Deleting removes the selected data, shows the snackbar, clears the selection and reloads;
 * undo restores removed items and reloads, while commit calls clear on the service.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.schedulers.Schedulers;

public class RecentsFragment extends QuickEditFragment<QuickSearchItem, RecentsPresenter> {

    /**
     * Resolved from the application component when the fragment object is constructed, not through
     * injection.
     */
    private final RecentsService recentsService = Application.getInstance().getAppComponent().recentsService();

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.RECENTS_SELECT_ITEMS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter factory is registered before super.onCreate runs, so it is in place for
        // the base class from that point on.
        setPresenterFactory(this::createPresenter);
        super.onCreate(savedInstanceState);
    }

    private RecentsPresenter createPresenter() {
        // The presenter receives selectedIds and checks it when building each list item's selected
        // flag.
        return new RecentsPresenter(selectedIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemsAdapter = new ListAdapter<>(
                new CheckableAdapter(new ResultAdapterDelegate<QuickSearchItem>(navigator,
                        distanceFormatter, locationService) {
                    @Override
                    protected void onItemClick(int holderPosition, QuickSearchItem result) {
                        // Replaces the row with its toggled item, then updates selectedIds and the
                        // menu, so refreshMenu counts the new selection.
                        RecentsFragment.this.itemsAdapter.setItem(
                                RecentsFragment.this.itemsAdapter.getItem(holderPosition).toggled(), holderPosition);
                        RecentsFragment.this.toggleSelection(result.getId());
                        RecentsFragment.this.refreshMenu();
                    }
                })
        );

        recyclerView.setAdapter(itemsAdapter);

        int dividerColor = ViewUtils.resolveColor(getContext(), R.attr.list_cells_divider_color);
        // A 1 dp divider in the theme's divider colour; setDrawLast(true) also draws it below the
        // last row.
        final ListDivider dividerDecoration = new ListDivider(dividerColor, DisplayUtils.dpToPx(1.0F, getContext()));
        final ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(itemsAdapter, dividerDecoration).setDrawLast(true).build();
        recyclerView.addItemDecoration(decoration);

        emptyStateView.setFirstLine(getString(R.string.recents_no_results));
        emptyStateView.setSecondLine(getString(R.string.recents_no_results_call_to_action));
        emptyStateView.setImage(R.drawable.empty_recents_small_list);
    }

    @Override
    protected void refreshMenu() {

        // With zero selected, delete is hidden and delete-all shows only if the list has rows.
        // With one selected, both actions show. With more, visibility is left as it was and only
        // the header text changes: 3 rows with 3 selected shows all_items_selected, and 2 of 3
        // shows several_items_selected with 2.
        switch (selectedIds.size()) {
            case 0:
                if (itemsAdapter.getItemCount() == 0) {
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_delete_all).setVisible(false);
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.recents_header));
                } else {
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_delete_all).setVisible(true);
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.select_items_hint));
                }
                break;
            case 1:
                menu.findItem(R.id.action_delete).setVisible(true);
                menu.findItem(R.id.action_delete_all).setVisible(true);
                // A single selection in a one-row list counts as all items selected.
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
                    textViewSelectedItemsCounter.setText(getResources().getString(
                            R.string.several_items_selected,
                            selectedIds.size()));
                }
        }
    }

    @Override
    protected void deleteSelected() {
        // Does nothing while snackbar is set or when nothing is selected.
        if (snackbar == null && !selectedIds.isEmpty()) {
            // Deletes the data of adapter rows flagged selected, not the ids in selectedIds, in
            // one remove call. resetSelection is the completion callback, so on an error the
            // selection stays as it was.
            Observable.from(itemsAdapter.getItems())
                    .filter(ListItem::isSelected)
                    .map(ListItem::getData)
                    .toList()
                    .flatMapCompletable(this::createDeleteCompletable)
                    .compose(bindToLifecycle())
                    .subscribe(RecentsFragment::onItemsLoaded, RecentsFragment::onError, this::resetSelection);
        }
    }

    private static void onItemsLoaded(List items) {
    }

    private static void onError(Throwable error) {
    }

    /**
     * The whole list goes to recentsService.remove as one Completable.
     */
    private Completable createDeleteCompletable(List list) {
        return recentsService.remove(list);
    }

    /**
     * Shows the snackbar, then clears the selection, then asks the presenter to reload so the
     * removed items drop out of the list.
     */
    private void resetSelection() {
        showDeleteSnackbar();
        selectedIds.clear();
        getPresenter().triggerReload();
    }


    @Override
    protected void commitDeletion() {
        // Subscribes on a new thread and is not composed with bindToLifecycle, unlike the undo
        // path, so it runs independently of the screen's lifecycle.
        recentsService.clear()
                .toObservable()
                .subscribeOn(Schedulers.newThread())
                .compose(RxUtils.applySchedulers())
                .subscribe();
    }

    @Override
    protected void undoDeletion() {
        // This takes back every pending removal, then reloads the list when it completes.
        recentsService.restoreRemoved()
                .toObservable()
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .doOnCompleted(this::refreshList)
                .subscribe();
    }

    /**
     * Only triggers a reload; the rows are rebuilt by the presenter from recentsService.
     */
    private void refreshList() {
        getPresenter().triggerReload();
    }
}
