package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.ui.common.fragments.BaseFragment2;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.LineSeparatorDecoration;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.DisplayUtils;

import java.util.List;

/**
 * Recent searches list shown inside quick search, driven by QuickRecentsPresenter.
 */
@f.a.d_2(a = QuickRecentsPresenter.class)
public class QuickRecentsFragment extends BaseFragment2<QuickRecentsPresenter> implements QuickRecentsPresenter.RecentsView {

    @BindView
    RecyclerView recyclerView;

    @BindView
    EmptyStateView quickRecentsEmptyView;

    private ListAdapter<QuickSearchItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.quick_recents_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ListAdapter<>(new ResultAdapterDelegate<QuickSearchItem>(imageLoader, distanceFormatter, locationService) {

            @Override
            protected boolean onItemLongClick(int position, QuickSearchItem item) {
                // A long press opens the full recents screen for that item and always consumes the
                // event.
                QuickRecentsFragment.this.showFragment(RecentsFragment.class, RecentsFragment.createArguments(item.getId()));
                return true;
            }

            @Override
            protected void onItemClick(int position, QuickSearchItem item) {
                // The default click runs before analytics, so tracking sees the position as
                // clicked.
                super.onItemClick(position, item);
                QuickRecentsFragment.this.analytics.trackRecentSelected(position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.a(new LineSeparatorDecoration(DisplayUtils.dpToPx(1.0f, getContext())));
    }

    @Override
    public void showRecents(final List<QuickSearchItem> items, final boolean showWelcomeMsgs) {

        adapter.setItems(items);
        // Passing 0 clears the text line: once there are items the welcome title is dropped but
        // the view may still show.
        quickRecentsEmptyView.setFirstLine(
                showWelcomeMsgs && !items.isEmpty() ?
                        0 :
                        R.string.recents_no_results_welcome_title);

        quickRecentsEmptyView.setSecondLine(showWelcomeMsgs && !items.isEmpty() ?
                0 :
                R.string.recents_no_results_welcome_msg);

        // The empty view only appears with welcome messages enabled and at most one item; with
        // exactly one item it is visible but has no text.
        quickRecentsEmptyView.setVisibility(showWelcomeMsgs && items.size() < 2 ? View.VISIBLE : View.GONE);
    }
}
