package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.MessageKey;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.model.ListItem;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.schedulers.Schedulers;

public class RecentsFragment extends QuickEditFragment<QuickSearchItem, RecentsPresenter> {

    @Override
    protected MessageKey getListType() {
        return MessageKey.RECENTS_SELECT_ITEMS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory has to be set before super.onCreate, which is where the presenter gets
        // created from it.
        setPresenterFactory(this::createPresenter);
        super.onCreate(savedInstanceState);
    }

    private RecentsPresenter createPresenter() {
        // The presenter gets the fragment's own selectedIds set, so selection survives a reload
        // and createItem can mark rows as selected.
        return new RecentsPresenter(selectedIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is rebuilt every time the view is created. The click delegate below reads it
        // back through RecentsFragment.this so it always uses the current adapter.
        adapter = new ListAdapter<>(
                new SelectionAdapterDelegate(new ResultAdapterDelegate<QuickSearchItem>(resultFormatter,
                        distanceFormatter, locationProvider) {
                    @Override
                    protected void onItemClicked(int holderPosition, QuickSearchItem result) {
                        // The row is flipped in the adapter first, then the id set is changed,
                        // then the menu is refreshed. The counter text depends on selectedIds
                        // being updated already.
                        RecentsFragment.this.adapter.replaceItem(
                                RecentsFragment.this.adapter.getItem(holderPosition).toggled(), holderPosition);
                        RecentsFragment.this.toggleSelection(result.getId());
                        RecentsFragment.this.updateSelectionUi();
                    }
                })
        );

        recyclerView.setAdapter(adapter);

        int dividerColor = ViewUtils.getColorFromAttr(getContext(), R.attr.list_cells_divider_color);
        final ListDivider dividerDecoration = new ListDivider(dividerColor, DisplayUtils.dpToPx(1.0F, getContext()));
        // setDrawLast(true) also draws a divider under the final row.
        final ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(adapter, dividerDecoration).setDrawLast(true).build();
        recyclerView.a(decoration);

        emptyStateView.setFirstLine(getString(R.string.recents_no_results));
        emptyStateView.setSecondLine(getString(R.string.recents_no_results_call_to_action));
        emptyStateView.setImage(R.drawable.empty_recents_small_list);
    }

    /**
     * Sets the menu actions and header text from the selection size. With 0 selected, the header
     * depends on whether there is any data. With 1 or more selected, the text says "all" when
     * every row is selected.
     */
    @Override
    protected void updateSelectionUi() {

        switch (selectedIds.size()) {
            case 0:
                if (adapter.getDataCount() == 0) {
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
                if (selectedIds.size() == adapter.getDataCount()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.one_item_selected));
                }
                break;
            default:
                // This branch leaves menu visibility as it was before, which is the state set when
                // the count reached 1.
                if (selectedIds.size() == adapter.getDataCount()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(
                            R.string.several_items_selected,
                            selectedIds.size()));
                }
        }
    }

    /**
     * This only runs when nothing is already subscribed and at least one id is selected. Otherwise
     * it does nothing.
     */
    @Override
    protected void subscribeSelection() {
        if (subscription == null && !selectedIds.isEmpty()) {
            // The selected rows are collected into one list and passed to a single remove call.
            // When that finishes, resetSelection runs.
            Observable.a(adapter.getItems())
                    .d(ListItem::isSelected)
                    .j(ListItem::getData)
                    .t()
                    .g(this::createDeleteCompletable)
                    .a(bindToView())
                    .a(RecentsFragment::onItemsLoaded, RecentsFragment::onError, this::resetSelection);
        }
    }

    private static void onItemsLoaded(List items) {
    }

    private static void onError(Throwable error) {
    }

    private Completable createDeleteCompletable(List list) {
        return recentsService.remove(list);
    }

    /**
     * Leaves selection mode and clears the ids before the reload. Otherwise the new rows would be
     * built as still selected.
     */
    private void resetSelection() {
        exitSelectionMode();
        selectedIds.clear();
        getPresenter().reload();
    }


    @Override
    protected void clearRecents() {
        // Nothing is bound to the view here, so the clear continues even after the view is gone.
        // The list is not reloaded afterwards.
        recentsService.clear()
                .b()
                .b(Schedulers.a())
                .a(RxUtils.completableTransformer())
                .q();
    }

    @Override
    protected void deleteSelected() {
        // This calls removeAll regardless of what is selected, then reloads the list when it
        // completes.
        recentsService.removeAll()
                .b()
                .a(bindToView())
                .a(RxUtils.completableTransformer())
                .a(this::refreshList)
                .q();
    }

    private void refreshList() {
        getPresenter().reload();
    }
}
