/*
 * Shows the user's contacts as a searchable list and passes the search text to
 * PeoplesListPresenter, which answers through showPeoples. searchTextSubject holds the current
 * query. Debounced edits of the search box push into it. Each distinct value becomes
 * setSearchQuery. Its emptiness toggles the text buttons, and row highlighting and the choice of
 * empty state read its current value. The subject and isSearchBoxVisible are both saved state, so
 * onViewCreated restores the box's text and visibility. The options menu opens the box and the
 * clear button closes it.
 */
package com.sysator.ui.people;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.permissions.PermissionEvents;
import com.sysator.common.base.Result;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.StateSerializer;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.quick_search.AddressResolutionFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle.android.FragmentEvent;

import nucleus.factory.RequiresPresenter;
import rx.subjects.BehaviorSubject;

/**
 * Ties the fragment to PeoplesListPresenter, which getPresenter() returns.
 */
@RequiresPresenter(PeoplesListPresenter.class)
public class PeoplesListFragment extends PresenterFragment<PeoplesListPresenter> implements PeoplesListPresenter.PeoplesListView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contacts_empty_view)
    EmptyStateView emptyView;
    @BindView(R.id.search_edit_layout)
    View searchEditLayout;
    @BindView(R.id.search_box)
    EditText searchBox;
    @BindView(R.id.text_buttons)
    ViewGroup textButtons;
    @BindView(R.id.nbanner)
    NBanner nBanner;

    /**
     * Starts at "" so getValue() is not null before any input, which showPeoples relies on when it
     * calls isEmpty(); the subject is stored in saved state through StateSerializer.
     */
    @State(StateSerializer.class)
    BehaviorSubject<String> searchTextSubject = BehaviorSubject.create("");
    /**
     * Saved so a recreated fragment reopens the search box and keeps the search action hidden.
     */
    @State
    boolean isSearchBoxVisible = false;

    private ListAdapter<SearchResult> adapter;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.PEOPLE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nBanner.setContainer(this);
        // Restores the box from saved state before the toolbar and the streams are set up.
        searchEditLayout.setVisibility(isSearchBoxVisible ? View.VISIBLE : View.GONE);
        if (isSearchBoxVisible) {
            showKeyboard(searchBox);
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            setHasOptionsMenu(true);
        }

        toolbar.setTitle(R.string.people_header);
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        // Rows with a coordinate use the delegate's own click handling; rows without one open
        // AddressResolutionFragment with that result as arguments.
        adapter = new ListAdapter<>(new ResultAdapterDelegate<SearchResult>(navigator, distanceFormatter, locationService) {
            @Override
            protected void onItemClick(int position, SearchResult closeBy) {
                if (closeBy.getCoordinate() != null) {
                    super.onItemClick(position, closeBy);
                } else {
                    // no coordinate yet, so the address has to be resolved first
                    PeoplesListFragment.this.showFragment(AddressResolutionFragment.class, AddressResolutionFragment.createArguments(closeBy));
                }
            }

            // Each row reads the query at bind time, so the highlight matches the query that was
            // current when the row was last bound.
            @Override
            public void bindViewHolder(VH holder, SearchResult searchResult) {
                super.bindViewHolder(holder, searchResult);

                // highlight the search text in the result
                highlightText(holder, searchResult, searchTextSubject.getValue(), ViewUtils.resolveColor(PeoplesListFragment.this.getContext(), R.attr.highlight_text_color));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Dividers are one density-independent pixel thick, converted to pixels for this context.
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1f, getContext())));

        // set initial text of the search box
        searchBox.setText(searchTextSubject.getValue());

        // request a search when the search text changes
        searchTextSubject.distinctUntilChanged().compose(bindToLifecycle())
                .subscribe(this::requestSearch);

        // debounced input search
        RxTextView.textChangeEvents(searchBox)
                .map(PeoplesListFragment::textOf)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycleOnMainThread())
                .subscribe(this::setSearchText);

        // same but for text button visibility
        searchTextSubject.asObservable()
                .map(TextUtils::isEmpty)
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .startWith(TextUtils.isEmpty(searchTextSubject.getValue()))
                .subscribe(this::updateTextButtons);
    }

    /**
     * Called for each distinct subject value, including the initial "" replayed on subscription,
     * so the presenter gets a first query as soon as the view is created.
     */
    private void requestSearch(String query) {
        getPresenter().setSearchQuery(query);
    }

    /**
     * Turns each text-change event into a plain String before the debounce stage.
     */
    private static String textOf(TextViewTextChangeEvent event) {
        return event.text().toString();
    }

    /**
     * Gets box text only after 500 ms with no further edits: typing "ann" quickly gives one "ann",
     * not "a", "an", "ann". Restoring the text in onViewCreated also raises an event, but
     * distinctUntilChanged keeps that same value from starting a second search.
     */
    private void setSearchText(String text) {
        searchTextSubject.onNext(text);
    }

    /**
     * Gets true or false from the query's emptiness, with the current state sent first through
     * startWith; for example "" gives true, so the buttons stay hidden.
     */
    private void updateTextButtons(Boolean isTextEmpty) {
        textButtons.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void applyToolbarTheme() {
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.peoples_list_fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_people_search, menu);
        // The search action is shown only while the box is hidden; onClearTextClick invalidates
        // the menu so this runs again.
        menu.findItem(R.id.action_search).setVisible(!isSearchBoxVisible);
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);
    }

    /**
     * Opens the box and sets the saved flag so a later menu rebuild keeps the action hidden; it
     * returns true for any item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            isSearchBoxVisible = true;

            searchEditLayout.setVisibility(View.VISIBLE);

            requestKeyboard(searchBox, true);
            item.setVisible(!isSearchBoxVisible);
        }
        return true;
    }

    /**
     * Bound to clear_text_btn by PeoplesListFragment_ViewBinding. It resets both box and subject
     * to "" at once, so the full list reloads without waiting for the debounce. The later
     * debounced "" is then dropped by distinctUntilChanged.
     */
    @OnClick
    void onClearTextClick() {
        searchBox.setText("");
        searchTextSubject.onNext("");

        searchEditLayout.setVisibility(View.GONE);

        isSearchBoxVisible = false;

        // Invalidating the menu makes onCreateOptionsMenu run again and show the search action,
        // now that the flag is false.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.invalidateOptionsMenu();
        }

        hideKeyboard();
    }

    /**
     * Asks for READ_CONTACTS; the subscription is ended on the fragment's DESTROY event, and the
     * result arrives through RxUtils.applySchedulers.
     */
    private void requestContactsPermission(View view) {
        permissions.request(new String[]{"android.permission.READ_CONTACTS"}).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtils.applySchedulers())
                .subscribe(this::onContactsPermissionResult);
    }

    /**
     * Used by showPeoples as the empty state's button action when contacts permission is missing.
     */
    View.OnClickListener createAllowAccessListener() {
        return this::requestContactsPermission;
    }

    /**
     * Only a grant reloads the list; a denial leaves the permission empty state in place.
     */
    private void onContactsPermissionResult(PermissionEvents.PermissionResult r) {
        if (r.granted) {
            // reload the people list
            getPresenter().reload();
        }
    }

    /**
     * A result with no value changes nothing. An empty list that can still load more counts as not
     * empty. For example, with permission, query "zz", no items and canLoadMore false, the
     * no-results state is shown, the menu is visible, and trackNoSearchResults("zz") is sent.
     */
    @Override
    public void showPeoples(Result<List<SearchResult>> result) {
        // the result may have no data yet
        if (result.getValue() != null) {
            List<SearchResult> peoples = result.getValue();
            boolean canLoadMore = result.canLoadMore();

            adapter.setItems(peoples);

            // show or hide empty view
            if (peoples.isEmpty() && !canLoadMore) {
                emptyView.setVisibility(View.VISIBLE);

                // Without permission the menu is hidden, and the empty state's button asks for
                // access.
                if (!permissions.hasContactsPermission(getContext())){
                    tracker.trackNoContactsPermission();

                    // on permission denied
                    setMenuVisibility(false);

                    emptyView.setFirstLine(R.string.people_allow_access_contacts);
                    emptyView.setSecondLine(null);
                    emptyView.setButtonText(R.string.allow_access_btn);
                    emptyView.setEmptyStateBtnListener(createAllowAccessListener());
                } else {
                    emptyView.setButtonText(null);

                    // An empty query with no items means no usable contacts, rather than no
                    // matches.
                    if (searchTextSubject.getValue().isEmpty()) {
                        // on no contacts
                        setMenuVisibility(false);


                        emptyView.setFirstLine(R.string.people_no_valid_contacts);
                        emptyView.setSecondLine(R.string.people_no_valid_contacts_call_to_action);
                        emptyView.setImage(R.drawable.edge_contacts_add_enable);

                        tracker.trackNoContacts();
                    } else {
                        // on no results
                        setMenuVisibility(true);

                        emptyView.setFirstLine(R.string.people_search_no_results);
                        emptyView.setSecondLine(R.string.people_search_no_results_call_to_action);
                        emptyView.setImage(R.drawable.edge_all_no_results);

                        tracker.trackNoSearchResults(searchTextSubject.getValue());
                    }
                }
            } else {
                // Items exist, or more may load, so the list shows and the menu is visible again.
                setMenuVisibility(true);
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
