/*
 * Lets the user tick quick-search items and delete the ticked ones after confirming in a dialog.
 * The inherited list loader fills the list from the repository, and each item is wrapped with a
 * selected flag taken from the shared selectedIds set. A click toggles both the adapter row and
 * that set, then refreshes the title and the delete button. restoreState runs deleteSelected when
 * the saved state carries the delete_confirm key given to the dialog's positive button.
 * deleteSelected reads the ticked rows from the adapter, deletes them in one repository call and
 * dismisses the screen when that completes.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveDialogMessage;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AutomotiveQuickDeleteFragment extends AutomotiveQuickEditFragment {

  /**
   * Holds one ListItem per loaded entry. The click handler keeps its selected flags in step with
   * selectedIds. deleteSelected reads these flags, not the id set.
   */
  private ListAdapter<ListItem<QuickSearchItem>> adapter;

  @Override
  protected void restoreState(Bundle savedState) {
    super.restoreState(savedState);
    // The key is the one set on the dialog's positive button, so its presence is what starts
    // deletion.
    if (savedState.containsKey("delete_confirm")) {
      deleteSelected();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);

    actionbarDelete.setOnClickListener(this::showDeleteDialog);

    // The click replaces the clicked row with a toggled copy so its checkbox redraws, then flips
    // the same id in selectedIds. Both must change together: deleteSelected reads the adapter,
    // while updateTitle and wrapItem read the id set.
    adapter = new ListAdapter<>(new AutomotiveQuickCheckableAdapter<>(new AutomotiveResultAdapterDelegate<QuickSearchItem>(navigator, locationService, distanceFormatter) {
      @Override
      protected void onItemClicked(int position, QuickSearchItem item) {
        // update adapter item
        adapter.replaceItem(adapter.getItem(position).toggled(), position);
        // update selection
        toggleSelection(item.getId());
        updateTitle();
      }
    }));

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The divider is 1 dp in the theme's divider colour. withLastDivider also draws one under the
    // final row.
    ListDivider divider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.automotive_list_cell_divider_color),
        DisplayUtils.dpToPx(1.0F, getContext()));
    ListDecoration deco = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
        .withLastDivider(true)
        .build();
    recyclerView.addItemDecoration(deco);

    // The loader fills the adapter from loadItems and only then refreshes the title, so the
    // all-selected check compares against the real row count.
    listLoader.load(adapter, this::loadItems)
        .onLoaded(this::onItemsLoaded)
        .start();
  }

  private void showDeleteDialog(View view) {
    showFragmentWithArgs(AutomotiveDialogMessage.class, AutomotiveDialogMessage.builder()
        .setTitle(R.string.delete_items_confirmation_title)
        .setMessage(R.string.delete_items_confirmation_msg)
        .setNegativeButton(getString(R.string.cancel_btn_uppercase))
        .setPositiveButton(getString(R.string.delete_btn_uppercase), "delete_confirm")
        .build());
  }

  /**
   * Queries with a null first argument and the current filter, wraps each result with its
   * selection state, and emits them all as one list on the Android main thread.
   */
  private Observable loadItems() {
    return QuickItemsRepository.query(null, itemFilter.current())
        .map(this::wrapItem).toList()
        .observeOn(AndroidSchedulers.mainThread());
  }

  private ListItem wrapItem(QuickSearchItem item) {
    // Taking the flag from selectedIds keeps earlier ticks when the list is rebuilt from a new
    // query.
    return new ListItem<>(item, selectedIds.contains(item.getId()));
  }

  private void onItemsLoaded(List list) {
    updateTitle();
  }

  @Override
  protected void updateTitle() {
    // With none selected, the delete button hides and a hint is shown. With one or more selected,
    // the button shows, and if the count equals the adapter's row count the all-selected text
    // wins. For example, 3 of 5 rows gives the several-items text with 3, 1 of 1 gives
    // all-selected, and 5 of 5 gives all-selected.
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
        break;
    }
  }

  @Override
  protected void deleteSelected() {
    // With nothing selected, no repository call is made and the screen stays open.
    if (selectedIds.size() > 0) {
      // The selected rows come from the adapter flags, and their data is deleted in one repository
      // call. bindToLifecycle drops the work if the screen goes away, an error is rethrown wrapped
      // in a RuntimeException, and completion calls requestDismiss.
      Observable.from(adapter.getItems())
          .filter((Func1<ListItem, Boolean>) ListItem::isSelected)
          .map(ListItem::getData)
          .toList()
          .flatMapCompletable(this::toItemsObservable)
          .compose(bindToLifecycle())
          .subscribe(AutomotiveQuickDeleteFragment::onItemsDeleted, AutomotiveQuickDeleteFragment::throwError, this::requestDismiss);
    }
  }

  private rx.Completable toItemsObservable(List items) {
    return QuickItemsRepository.delete(items);
  }

  private static void onItemsDeleted(List items) {
  }

  private static void throwError(Throwable throwable) {
    throw new RuntimeException(throwable);
  }
}
