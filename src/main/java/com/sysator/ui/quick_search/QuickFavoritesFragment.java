/*
 * Shows the user's favourites as a vertical list and reacts to taps on them. The list arrives
 * through onResultsLoaded, the ListResultsFragment.ResultsCallback method. A home or work entry
 * with no stored result acts as a placeholder: a tap sets the home/work mode in homeWorkSettings
 * and opens QuickSearchFragment so a place can be picked. A long press on a placeholder does
 * nothing, and its row shows a call-to-action subtitle. Other entries use the delegate's default
 * tap handling and open FavouritesSelectFragment on a long press. The adapter is built in
 * onViewCreated, so it must exist before onResultsLoaded runs.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.DisplayUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ListResultsFragment.class)
public class QuickFavoritesFragment extends PresenterFragment<ListResultsFragment> implements ListResultsFragment.ResultsCallback {

    @BindView(R.id.quick_search_fav_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_favorites_image)
    EmptyStateView emptyListImageView;
    private ListAdapter<FavoriteItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.quick_favorites_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ListAdapter<>(new ResultAdapterDelegate<FavoriteItem>(navigator, distanceFormatter, locationService) {


            @Override
            protected boolean onItemLongClick(int position, FavoriteItem item) {
                // A home or work entry without a result has nothing to edit, so it returns false
                // without opening the selection screen.
                if (item.isHomeOrWork() && item.getResult() == null) {
                    //Do nothing
                    return false;
                }
                QuickFavoritesFragment.this.showFragment(FavouritesSelectFragment.class,
                        FavouritesSelectFragment.createArguments(item.getId()));
                return true;
            }

            @Override
            protected void onItemClick(int position, FavoriteItem item) {

                // Tracking runs before the branch, so taps on placeholders are counted as well as
                // real selections.
                QuickFavoritesFragment.this.analytics.trackFavoriteSelected(position);
                if (item.isHomeOrWork() && item.getResult() == null) {
                    // The chosen HOME or WORK type is what QuickSearchFragment and
                    // QuickSearchEmptyStateFragment later read to pick their hint, image and
                    // texts.
                    QuickFavoritesFragment.this.homeWorkSettings.setType(item.isHome() ? HomeWorkSettings.HomeWorkType.HOME : HomeWorkSettings.HomeWorkType.WORK, QuickFavoritesFragment.this);
                    // Passing true asks QuickSearchFragment to show the keyboard on its first
                    // resume.
                    QuickFavoritesFragment.this.showFragment(QuickSearchFragment.class, QuickSearchFragment.createArguments(true));
                } else {
                    super.onItemClick(position, item);
                }

            }


            @Override
            public void bindViewHolder(VH holder, FavoriteItem item) {
                super.bindViewHolder(holder, item);
                // This runs after the base binding, so for an entry without a result the
                // call-to-action text replaces whatever subtitle the base binding set.
                if (item.getResult() == null) {
                    holder.subtitle.setVisibility(View.VISIBLE);
                    holder.subtitle.setText(R.string.tap_to_add_call_to_action);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is 1dp, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1.0f, getContext())));
    }


    @Override
    public void onResultsLoaded(List<FavoriteItem> items) {
        adapter.setItems(items);
        // Computed after setItems, because isLoading counts the adapter's items, which are now the
        // new list.
        final boolean isLoading = isLoading();

        // Only shown for short lists that still have an unset home or work entry
        boolean showAddFavorites = false;
        // Example: [home without result, work with result] has size 2 and an unset home, so the
        // prompt shows; a list of 3 or more items always keeps it hidden.
        if (items.size() < 3) {
            for (FavoriteItem item : items) {
                if (item.isHomeOrWork() && item.getResult() == null) {
                    showAddFavorites = true;
                    break;
                }
            }
        }
        emptyListImageView.setVisibility(showAddFavorites && !isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Home and work are loaded first, the other favourites after them; the list is still loading
     * while it does not hold both.
     */
    private boolean isLoading() {
        int homeAndWork = 0;
        for (FavoriteItem item : adapter.getItems()) {
            homeAndWork += item.isHomeOrWork() ? 1 : 0;
        }
        // Example: a list that holds only the home entry gives 1, so the list counts as loading
        // and the prompt stays hidden. A duplicate home entry would also count toward the 2.
        return homeAndWork < 2;
    }
}
