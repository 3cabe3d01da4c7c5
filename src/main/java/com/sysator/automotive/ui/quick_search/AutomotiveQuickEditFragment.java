package com.sysator.automotive.ui.quick_search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.fragments.AutomotiveDialogMessage;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Base of the car's screens that select rows and delete them: the rows toggle their ids in
 * selectedIds, which is kept across recreation; the delete button asks in the car's dialog, whose
 * answer comes to onDialogResult, and the subclass deletes what is selected.
 */
public abstract class AutomotiveQuickEditFragment extends BaseFragment {

  protected AutomotiveToolbar toolbar;
  protected View actionbarDelete;
  protected AutomotiveRecyclerView recyclerView;

  @State
  HashSet<String> selectedIds = new HashSet<>();

  protected final ItemsLoader itemsLoader = new ItemsLoader();
  /**
   * The delete screen's name for itemsLoader.
   */
  protected final ItemsLoader listLoader = itemsLoader;
  protected FavouritePointProvider favouritesService;
  protected FavouritesService itemFilter;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    favouritesService = Application.getInstance().getAppComponent().favouritePointProvider();
    itemFilter = Application.getInstance().getAppComponent().favouritesService();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.automotive_quick_edit_fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar = view.findViewById(R.id.toolbar);
    actionbarDelete = view.findViewById(R.id.actionbar_delete);
    recyclerView = view.findViewById(R.id.recycler_view);
    toolbar.setMainMenuIcon(R.drawable.ai_action_arrow_back);
    toolbar.setMainMenuClickListener(clicked -> requestDismiss());
  }

  protected void toggleSelection(String id) {
    if (!selectedIds.remove(id)) {
      selectedIds.add(id);
    }
  }

  /**
   * Shows how many rows are selected, and the delete button while any is.
   */
  protected void updateSelectionTitle() {
  }

  /**
   * The delete screen's name for updateSelectionTitle.
   */
  protected void updateTitle() {
  }

  protected abstract void deleteSelected();

  @Override
  public void onFragmentResult(Bundle result) {
    onDialogResult(result);
  }

  /**
   * The answer of the confirmation dialog: the key of the button that the user pressed.
   */
  protected void onDialogResult(Bundle result) {
    restoreState(result);
  }

  /**
   * The delete screen's name for onDialogResult.
   */
  protected void restoreState(Bundle result) {
  }

  protected void showFragment(Class<? extends BaseFragment> dialog, AutomotiveDialogMessage.DialogMessageArgs args) {
    showFragment(dialog, AutomotiveDialogMessage.createArguments(args));
  }

  protected void showFragmentWithArgs(Class<? extends BaseFragment> dialog, AutomotiveDialogMessage.DialogMessageArgs args) {
    showFragment(dialog, args);
  }

  /**
   * Fills the list with what the source loads, each time it is started or reloaded, while the
   * screen's view lives.
   */
  protected class ItemsLoader {

    private DelegateAdapter adapter;
    private Func0<Observable> source;
    private Action1<List> loaded = ignored -> { };

    public ItemsLoader bind(DelegateAdapter adapter, Func0<Observable> source) {
      this.adapter = adapter;
      this.source = source;
      return this;
    }

    public ItemsLoader load(DelegateAdapter adapter, Func0<Observable> source) {
      return bind(adapter, source);
    }

    public ItemsLoader onLoaded(Action1<List> loaded) {
      this.loaded = loaded;
      return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
      ((Observable<List>) source.call()).compose(AutomotiveQuickEditFragment.this.<List>bindToViewLifecycle()).subscribe(items -> {
        adapter.setItems(items);
        loaded.call(items);
      });
    }

    public void reload() {
      if (getView() != null) {
        start();
      }
    }
  }
}
