/*
 * Base for the quick-search edit screens that select items and delete them with an undo snackbar.
 * Subclasses supply the adapter, the menu state and the delete, commit and undo steps. Selected
 * ids live in selectedIds, which is seeded from the arguments and kept across recreation. The
 * delete-all action marks every item before calling deleteSelected. showDeleteSnackbar commits the
 * deletion on every dismissal except through its undo action, and its undo action calls
 * undoDeletion at most once. Loaded items come in through onItemsLoaded, which drives the empty
 * state and the menu.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.base.Result;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * T is the item type shown in the list, and P is the presenter that delivers items through the
 * ItemsCallback.
 */
public abstract class QuickEditFragment<T extends SearchItem, P extends SelectionPresenter> extends PresenterFragment<P> implements SelectionPresenter.ItemsCallback<T>{

    private static final ApiClient logger = LogBuilder.forClass(QuickEditFragment.class).build();

    /**
     * A null or empty id leaves the selection empty, because onCreate adds this id only when
     * TextUtils.isEmpty is false.
     */
    public static Bundle createArguments(String selectedItemId) {
        Bundle arguments = new Bundle();
        arguments.putString("SELECTED_ITEM_ID", selectedItemId);
        return arguments;
    }
    protected Snackbar snackbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    protected ListAdapter<ListItem<T>> itemsAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.textview_selected_items_counter)
    TextView textViewSelectedItemsCounter;

    @BindView(R.id.empty_state_view)
    EmptyStateView emptyStateView;

    /**
     * Held as a HashSet so it can be saved with the fragment's state. It is null only until the
     * first onCreate.
     */
    @State
    HashSet<String> selectedIds;

    protected View rootView;

    protected Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Seeding happens before super.onCreate runs, so selectedIds is already non-null then. The
        // null check keeps an existing set from being replaced by the argument's id.
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
            if (!TextUtils.isEmpty(getArguments().getString("SELECTED_ITEM_ID"))) {
                selectedIds.add(getArguments().getString("SELECTED_ITEM_ID"));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar must already be bound when super.onCreateView returns, since it is used
        // right after.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        // The options menu is requested only when an action bar exists. Without one,
        // onCreateOptionsMenu never runs and menu stays null.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setHasOptionsMenu(true);
        }

        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // drops the adapter once, then unregisters itself
        addFragmentListener(new FragmentListener() {
            @Override
            public void onDestroyView(BaseFragment fragment) {
                itemsAdapter = null;
                QuickEditFragment.this.removeFragmentListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (snackbar != null) {
            snackbar.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is kept so onItemsLoaded can refresh it after each load.
        this.menu = menu;

        inflater.inflate(R.menu.menu_edit_fragment, menu);
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);

        refreshMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                deleteSelected();
                break;
            case R.id.action_delete_all:
                // Selects every unselected item with a non-empty id, toggling the adapter item and
                // selectedIds together. For example, with three items of which one is selected,
                // the other two are toggled and selectedIds ends with three ids. Items with an
                // empty id stay unselected.
                for(int i = 0; i < itemsAdapter.getItemCount(); i++){
                    if(!itemsAdapter.getItem(i).isSelected() && !TextUtils.isEmpty(itemsAdapter.getItem(i).getData().getId())){
                        itemsAdapter.setItem(itemsAdapter.getItem(i).toggled(), i);
                        toggleSelection(itemsAdapter.getItem(i).getData().getId());
                    }
                }
                // There is no break here, so control falls into default, which only breaks.
                deleteSelected();
            default:
                break;
        }
        // Returns false for every item, including the two it handled.
        return false;

    }

    /**
     *
     * Shows a Snackbar with an undo action after items were removed.
     */
    protected void showDeleteSnackbar(){

        // One flag per snackbar, captured by the undo lambda, so undoDeletion runs at most once
        // for this deletion.
        AtomicBoolean undone = new AtomicBoolean(false);

        String deleteMessage;
        // An empty selection gives the single-item message. A selection as large as the adapter
        // gives the all-items message. Otherwise the count is formatted in, for example 2 of 5
        // gives the plural message with 2.
        if(!selectedIds.isEmpty()){
            if(selectedIds.size() == itemsAdapter.getItemCount()){
                deleteMessage = getResources().getString(R.string.snackbar_all_items_deleted);
            } else {
                deleteMessage = getResources().getString(R.string.snackbar_items_deleted, selectedIds.size());
            }
        } else{
            deleteMessage = getResources().getString(R.string.snackbar_item_deleted);
        }

        snackbar = Snackbar.make(rootView, deleteMessage, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.snackbar_undo_btn), view -> onUndoClicked(undone,view))
                .setActionTextColor(ViewUtils.resolveColor(getContext(), R.attr.android_snackbar_text_button_color))
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);

                        // Every dismissal commits except dismissal through the undo action,
                        // which leaves the deletion uncommitted.
                        if (event != DISMISS_EVENT_ACTION) {
                            commitDeletion();
                        }
                        // Cleared on every dismissal, so snackbar is non-null only while one is
                        // showing, which is what onDestroy checks.
                        snackbar = null;
                    }
                });
        snackbar.show();
    }

    private void onUndoClicked(AtomicBoolean undone, View view) {
        // getAndSet makes the first click win. Later clicks on the same snackbar find the flag
        // already true and do nothing.
        if(!undone.getAndSet(true)) {
            undoDeletion();
        }
    }

    /**
     * Adds the id if it is absent and removes it if present. A repeated call with the same id
     * therefore flips it back.
     */
    protected void toggleSelection(String id) {
        if(selectedIds.contains(id)){
            selectedIds.remove(id);
        } else{
            selectedIds.add(id);
        }
    }

    /**
     * itemsAdapter must be non-null here; it is not assigned in this class. Loading hides the
     * empty state. Success shows the empty state only for an empty list. Failure logs the error,
     * shows the empty state and clears the adapter.
     */
    @Override
    public void onItemsLoaded(Result<List<ListItem<T>>> result) {
        if(result.isLoading()) {
            emptyStateView.setVisibility(View.GONE);
        } else if(result.isSuccess()){
            emptyStateView.setVisibility(result.getValue().isEmpty() ? View.VISIBLE : View.GONE);
            itemsAdapter.setItems(result.getValue());
        } else{
            logger.error(null, "Loading items failed!");
            emptyStateView.setVisibility(View.VISIBLE);
            itemsAdapter.clear();
        }
        // The menu may not exist yet when items arrive before onCreateOptionsMenu, so refreshMenu
        // waits for it in that case.
        if(menu != null){
            refreshMenu();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quick_edit_fragment;
    }

    /**
     * Called after the menu is inflated and after each load, so a subclass can update its items to
     * match the current selection.
     */
    protected abstract void refreshMenu();

    /**
     * Called from the delete action and from delete-all, once every deletable item is selected.
     */
    protected abstract void deleteSelected();

    /**
     * Called when the undo snackbar is dismissed by any event other than its undo action.
     */
    protected abstract void commitDeletion();

    /**
     * Runs at most once per snackbar, on the first undo click.
     */
    protected abstract void undoDeletion();
}
