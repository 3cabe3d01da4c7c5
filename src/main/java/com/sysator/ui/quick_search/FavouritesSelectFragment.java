package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.tracking.TrackingScreen;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decoration.ListDecoration;
import com.sysator.ui.common.lists.decoration.ListDivider;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.util.DisplayUtils;
import com.sysator.util.ThemeUtils;
import com.sysator.util.rx.RxInterop;
import com.sysator.util.rx.RxUtils;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Multi-select screen for favourites. It supports deleting the selected items or all of them, and
 * selection ids are shared with the presenter.
 */
public class FavouritesSelectFragment extends QuickEditFragment<FavoriteItem, FavouritesListPresenter> {


    @Override
    protected TrackingScreen C_() {
        return TrackingScreen.FAVOURITES_SELECT_ITEMS;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The presenter factory must be registered before super.onCreate, which creates the
        // presenter.
        a(() -> createPresenter());
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        adapter = new ListAdapter<>(new ListAdapterDelegate(new ResultAdapterDelegate<FavoriteItem>(context, resources, imageLoader) {

            @Override
            protected void a(int i, FavoriteItem item) {
                // A tap toggles the row's selection and its id, then refreshes the menu and header
                // text.
                FavouritesSelectFragment.this.adapter.a(FavouritesSelectFragment.this.adapter.getItem(i).c(), i);
                FavouritesSelectFragment.this.b(item.I());
                FavouritesSelectFragment.this.f();
            }
        }));
        recyclerView.setAdapter(adapter);
        ListDivider divider = new ListDivider(ThemeUtils.f(getContext(), R.attr.list_cells_divider_color), DisplayUtils.b(1.0F, getContext()));
        ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
            .a(true)
            .a();
        recyclerView.a(decoration);

        emptyStateView.setFirstLine(getString(R.string.favourites_empty));
        emptyStateView.setSecondLine(getString(R.string.favourites_empty_call_to_action));
        emptyStateView.setImage(R.drawable.empty_favourites_small_list);
    }

    /**
     * Updates the delete actions and header text to match the selection count. With nothing
     * selected and an empty list, both actions are hidden.
     */
    @Override
    protected void f() {
        MenuItem item = menu.findItem(R.id.action_delete);
        MenuItem item1 = menu.findItem(R.id.action_delete_all);

        switch (selectedIds.size()) {
            case 0:
                if (adapter.a() == 0) {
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
                if (selectedIds.size() == adapter.a()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.one_item_selected));
                }
                break;
            default:
                if (selectedIds.size() == adapter.a()) {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.all_items_selected));
                } else {
                    textViewSelectedItemsCounter.setText(getResources().getString(R.string.several_items_selected, selectedIds.size()));
                }
                break;
        }
    }

    @Override
    protected void h() {
        // Skipped while a deletion is already pending or nothing is selected. Only rows flagged as
        // selected are gathered into one list to delete.
        if (b == null && !selectedIds.isEmpty()) {
            Observable.a(adapter.e())
                .d((Func1<ListItem, Boolean>) ListItem::b)
                .j(ListItem::a)
                .t()
                .g(this::deleteItems)
                .a(L())
                .a(FavouritesSelectFragment::onItemsDeleted, FavouritesSelectFragment::onDeleteError, this::finishSelection);
        }
    }

    private Completable deleteItems(List list) {
        return RxInterop.from(FavouritesActions.a(list));
    }

    private static void onItemsDeleted(List list) {

    }

    private static void onDeleteError(Throwable error) {
    }

    /**
     * Runs on completion. The selection is cleared before the reload, so rebuilt rows come back
     * unselected.
     */
    private void finishSelection() {
        o();
        selectedIds.clear();
        V().triggerReload();
    }

    @Override
    protected void l() {
        // This runs on a background scheduler, and no reload follows it here.
        RxInterop.from(FavouritesActions.e())
            .b()
            .b(Schedulers.a())
            .a(RxUtils.c())
            .q();
    }

    @Override
    protected void n() {
        RxInterop.from(FavouritesActions.f())
            .b()
            .a(L())
            .a(RxUtils.c())
            .a(FavouritesSelectFragment.this::reloadAfterDelete)
            .q();
    }

    /**
     * Reloads the list after delete-all completes.
     */
    private void reloadAfterDelete() {
            V().triggerReload();
    }

    /**
     * The fragment's own selectedIds set is passed in, so fragment and presenter share one live
     * selection.
     */
    private FavouritesListPresenter createPresenter() {
        return new FavouritesListPresenter(selectedIds);
    }

}
