/*
 * Lists recent quick searches using the same list setup as the favourites list, with data fed by
 * QuickRecentsPresenter through showRecents. A tap runs the delegate's default handling and then
 * records the position. A long press opens RecentsFragment for the item's id. showRecents also
 * sets the welcome/empty view's texts and visibility from the list size and the showWelcomeMsgs
 * flag.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.DisplayUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(QuickRecentsPresenter.class)
public class QuickRecentsFragment extends PresenterFragment<QuickRecentsPresenter> implements QuickRecentsPresenter.RecentsView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.quick_recents_empty_view)
    EmptyStateView quickRecentsEmptyView;

    private ListAdapter<QuickSearchItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.quick_recents_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ListAdapter<>(new ResultAdapterDelegate<QuickSearchItem>(navigator, distanceFormatter, locationService) {

            @Override
            protected boolean onItemLongClick(int position, QuickSearchItem item) {
                QuickRecentsFragment.this.showFragment(RecentsFragment.class, RecentsFragment.createArguments(item.getId()));
                return true;
            }

            @Override
            protected void onItemClick(int position, QuickSearchItem item) {
                // Unlike the favourites list, tracking here runs after the default handling.
                super.onItemClick(position, item);
                QuickRecentsFragment.this.analytics.trackRecentSelected(position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1.0f, getContext())));
    }

    @Override
    public void showRecents(final List<QuickSearchItem> items, final boolean showWelcomeMsgs) {

        adapter.setItems(items);
        // Both lines get 0 only when welcome messages are on and the list has items; in every
        // other case they get the welcome title and message.
        quickRecentsEmptyView.setFirstLine(
                showWelcomeMsgs && !items.isEmpty() ?
                        0 :
                        R.string.recents_no_results_welcome_title);

        quickRecentsEmptyView.setSecondLine(showWelcomeMsgs && !items.isEmpty() ?
                0 :
                R.string.recents_no_results_welcome_msg);

        // Example: one item with showWelcomeMsgs true makes the view visible with both lines set
        // to 0. No items makes it visible with the welcome texts. showWelcomeMsgs false hides it,
        // whatever text was set.
        quickRecentsEmptyView.setVisibility(showWelcomeMsgs && items.size() < 2 ? View.VISIBLE : View.GONE);
    }
}
