/*
 * Lists search results inside one top POI category. The user can narrow them to a child category
 * from the toolbar filter menu or type a text query. The presenter is built from the topCategory
 * and searchResult arguments. The fragment sends it text through search and category picks through
 * searchCategory, and the presenter answers through showChildCategories and showResults. query,
 * selectedCategory, topCategoryId, childCategories and the search row visibility are @State, so
 * onViewCreated and onCreateOptionsMenu rebuild the screen from them after recreation.
 */
package com.sysator.ui.near_by;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.base.Result;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.logging.ApiClient;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.common.views.NSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class CategorySearchFragment extends PresenterFragment<CategorySearchPresenter>
        implements CategorySearchPresenter.CategorySearchView {

    private static final ApiClient logger = LogBuilder.forClass(CategorySearchFragment.class).build();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.categories_empty_view)
    EmptyStateView emptyView;

    @BindView(R.id.search_edit_layout)
    View searchEditLayout;

    @BindView(R.id.search_box)
    EditText searchBox;

    @BindView(R.id.text_buttons)
    ViewGroup textButtons;

    @BindView(R.id.spinner)
    NSpinner spinner;

    /**
     * Read again from the arguments in every onCreate, so it is set even after recreation.
     */
    private PoiCategory topCategory;

    /**
     * Exists only between onViewCreated and onDestroyView; showResults relies on it being set.
     */
    private ListAdapter<SearchResult> resultAdapter;

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.NEARBY_CATEGORIES_SELECTED_CATEGORY;
    }

    /**
     * Replaced by showChildCategories; onCreateOptionsMenu builds the filter submenu from it and
     * onOptionsItemSelected matches picks against it.
     */
    @State
    ArrayList<PoiCategory> childCategories = new ArrayList<>();

    /**
     * Menu id of the "all" entry, taken from topCategory on first creation and restored from saved
     * state after that.
     */
    @State
    Integer topCategoryId;

    /**
     * The last text sent to the presenter. Each result row highlights it when bound, and it
     * appears in the failure log.
     */
    @State
    String query = "";

    /**
     * True while the search row is open; onCreateOptionsMenu hides the search action while it is
     * set.
     */
    @State
    boolean isSearchBoxVisible = false;

    /**
     * The keys must match the ones read in onCreate and createPresenter.
     */
    public static Bundle createArguments(SearchResult searchResult, PoiCategory topCategory) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("topCategory", topCategory)
                .put("searchResult", searchResult)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.category_search_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // noinspection ConstantConditions
        topCategory = (PoiCategory) getArguments().getSerializable("topCategory");

        // Only on first creation: after recreation topCategoryId and selectedCategory are restored
        // from @State, so the user's chosen filter is kept rather than reset to the top category.
        if (savedInstanceState == null && topCategory != null) {
            topCategoryId = getCategoryMenuId(topCategory);
            selectedCategory = topCategory;
        }

        // createPresenter uses the topCategory field, which is assigned above before this factory
        // is registered.
        setPresenterFactory(this::createPresenter);
    }

    private CategorySearchPresenter createPresenter() {
        // noinspection ConstantConditions
        return new CategorySearchPresenter(
                topCategory,
                (SearchResult) getArguments().getSerializable("searchResult"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Restores the search row as it was before recreation and refocuses the box when it was
        // open.
        searchEditLayout.setVisibility(isSearchBoxVisible ? View.VISIBLE : View.GONE);
        if (isSearchBoxVisible) {
            showKeyboard(searchBox);
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The options menu is only requested when the activity really has a support action bar
            // after setting the toolbar.
            setHasOptionsMenu(true);
        }

        toolbar.setTitle(topCategory.getName());

        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
        // Rows are bound by ResultAdapterDelegate, then the current query is highlighted in
        // highlightColor, read from the theme once per delegate. query is read at bind time, so
        // rows already on screen keep the old highlight until rebound.
        resultAdapter = new ListAdapter<>(new ResultAdapterDelegate<SearchResult>(navigator, distanceFormatter, locationService) {

            private int highlightColor = ViewUtils
                    .resolveColor(CategorySearchFragment.this.getContext(), R.attr.highlight_text_color);

            @Override
            public void bindViewHolder(VH viewHolder, SearchResult item) {
                super.bindViewHolder(viewHolder, item);
                highlightText(viewHolder, item, query, highlightColor);
            }

            @Override
            protected void onItemClick(int position, SearchResult searchResult) {
                super.onItemClick(position, searchResult);
                tracker.trackCategoryResultClick(topCategory.getTrackingName());
            }
        });
        // Drops the adapter when the view is destroyed; the listener removes itself, so each view
        // gets exactly one.
        addFragmentListener(new FragmentListener() {
            @Override
            public void onDestroyView(BaseFragment fragment) {
                resultAdapter = null;
                removeFragmentListener(this);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                                                              LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(resultAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider thickness is 1 dp converted to pixels for this display.
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1, getContext())));

        searchBox.setText(query);
        // The saved query goes back into the box first. Then text events from searchBox become
        // strings through queryTextOf, pass a step with a 250 millisecond argument and reach
        // search, bound until the view is destroyed. A second chain reduces the presenter's query
        // stream to TextUtils::isEmpty results, starting from whether the restored query is empty,
        // and feeds updateTextButtons.
        RxTextView
                .textChangeEvents(searchBox)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(CategorySearchFragment::queryTextOf)
                .debounce(250, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycleOnMainThread())
                .subscribe(this::search);

        //noinspection ConstantConditions
        getPresenter().getQueryObservable()
           .map(TextUtils::isEmpty)
           .distinctUntilChanged()
           .compose(bindToLifecycle())
           .startWith(TextUtils.isEmpty(query))
           .subscribe(this::updateTextButtons);
    }

    /**
     * Runs from clear_text_btn through the view binding. Besides emptying the box, it closes the
     * search row and resets isSearchBoxVisible, so the next onCreateOptionsMenu shows the search
     * action again.
     */
    @OnClick
    void onClearTextClick() {
        searchBox.setText("");
        searchEditLayout.setVisibility(View.GONE);
        isSearchBoxVisible = false;
        hideKeyboard();
        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    private void onNavigationClick(View v) {
        requestDismiss();
    }

    /**
     * Mapping step of the search box chain: pulls the current text out of a text event.
     */
    private static String queryTextOf(TextViewTextChangeEvent event) {
        return event.text().toString();
    }

    //Search
    private void search(String query) {
        getPresenter().search(query);
        this.query = query;
    }

    /**
     * true hides textButtons, false shows them.
     */
    private void updateTextButtons(Boolean empty) {
        // noinspection WrongConstant
        textButtons.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    // Filter
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_nearby_search, menu);

        MenuItem menuItem = menu.findItem(R.id.action_filter);

        // Without a filter item nothing else is configured, so the search action visibility and
        // the icon tint are skipped too.
        if(menuItem==null) return;

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search action is hidden while the search row is already open.
        if(searchItem != null)
            searchItem.setVisible(!isSearchBoxVisible);

        // The submenu is filled only while empty, so rebuilding the menu adds no duplicates. "all"
        // comes first with id topCategoryId and order 1, then each child under
        // Menu.CATEGORY_SECONDARY with its getCategoryMenuId.
        if (topCategory.hasChildren() && menuItem.hasSubMenu() && menuItem.getSubMenu().size() == 0) {
            SubMenu sub = menuItem.getSubMenu();
            // Add all-item
            highlightSelectedMenuItem(sub.add(0, topCategoryId, 1,
                                              getString(R.string.places_filter_all_lbl)));
            // Add children
            for (PoiCategory category : childCategories) {
                highlightSelectedMenuItem(sub.add(0, getCategoryMenuId(category), Menu.CATEGORY_SECONDARY, category.getName()));
            }
            // A size above 1 means at least one child was added; with only "all" the filter item
            // keeps the visibility the menu resource gave it.
            if (sub.size() > 1) {
                menuItem.setVisible(true);
            }
        }
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter action itself does nothing here. Its submenu entries carry category ids and
        // fall through to the matching below.
        switch (item.getItemId()) {
            case R.id.action_search:
                isSearchBoxVisible = true;
                searchEditLayout.setVisibility(View.VISIBLE);
                requestKeyboard(searchBox, true);
                item.setVisible(!isSearchBoxVisible);
                return true;
            case R.id.action_filter:
                return true;
        }

        // Find selected category from child categories
        PoiCategory category = null;
        // Null children are skipped. If two children map to the same id, the later one wins
        // because the loop keeps overwriting.
        for (PoiCategory cat : childCategories) {
            if(cat==null) continue;

            if (getCategoryMenuId(cat) == item.getItemId()) {
                category = cat;
            }
        }
        // Check for "all" -category
        if (category == null && item.getItemId() == topCategoryId) {
            // Children are checked first, so "all" is picked only when no child has the id
            // topCategoryId.
            category = topCategory;
        }

        // Update with results from category
        if (category != null) {
            // Search category
            selectedCategory = category;
            // selectedCategory changes only for a known category, so the submenu highlight follows
            // the last valid pick.
            getPresenter().searchCategory(selectedCategory);
        } else {
            // An unknown id searches the whole top category and leaves selectedCategory unchanged.
            logger.debug("Attempting to search for unknown category:" + item.getItemId());
            // Just search using top category
            getPresenter().searchCategory(topCategory);
        }

        ActivityCompat.invalidateOptionsMenu(getActivity());

        return super.onOptionsItemSelected(item);
    }

    /**
     * The filter now applied. highlightSelectedMenuItem compares it by menu id, and the
     * showResults failure log prints it.
     */
    @State
    PoiCategory selectedCategory;

    /**
     * Colours the entry whose id matches selectedCategory with the theme's primary_color and sets
     * other entries back to their plain title. A null selectedCategory maps to 0 and so matches
     * any entry whose id is also 0.
     */
    private void highlightSelectedMenuItem(MenuItem item) {
        if (item == null) return;

        if (item.getItemId() == getCategoryMenuId(selectedCategory)) {
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new ForegroundColorSpan(ViewUtils
                                                      .resolveColor(getContext(), R.attr.primary_color)), 0,
                      s.length(), 0);
            item.setTitle(s);
        } else {
            item.setTitle(item.getTitle());
        }
    }

    // The menu id is the numeric part of the category id, after its first character.
    private int getCategoryMenuId(PoiCategory category) {
        // Example: "c123" gives 123. A null category, or a remainder that is not an int such as
        // "c99999999999", gives 0, so such categories share id 0 in the menu.
        if (category == null) return 0;
        try {
            return Integer.valueOf(category.getId().substring(1));
        } catch (NumberFormatException e) {
            // Create some default id for cases that there's no id.
            return 0;
        }
    }

    @Override
    public void showChildCategories(List<PoiCategory> categories) {
        // The copy keeps the @State field an ArrayList whatever list type the presenter hands in.
        childCategories = new ArrayList<>(categories);
        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    @Override
    public void showResults(Result<List<SearchResult>> result) {
        // Loading shows the spinner. Success shows either the rows or the empty view with text
        // from updateEmptyView. Any other result counts as an error: it shows the empty view
        // without changing its text and leaves the old rows in the adapter.
        if (result.isLoading()) {
            spinner.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (result.isSuccess()) {
            spinner.setVisibility(View.GONE);
            if (result.getValue().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                updateEmptyView();
                resultAdapter.clear();
                // Tracked only for successful empty results, not for errors.
                tracker.trackNoResults();
            } else {
                emptyView.setVisibility(View.GONE);
                resultAdapter.setItems(result.getValue());
            }
        } else {
            // Error occurred
            logger.debug("Cor3 Category search failed! Text:" + query + " Category:" + selectedCategory.toString());
            spinner.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty box means the category alone had no places, so the category wording is used;
     * otherwise the text query found nothing and the search wording is used.
     */
    private void updateEmptyView() {
        if (TextUtils.isEmpty(searchBox.getText().toString())) {
            emptyView.setFirstLine(R.string.places_no_results);
            emptyView.setSecondLine(R.string.places_categories_no_results_call_to_action);
        } else {
            emptyView.setFirstLine(R.string.search_no_results);
            emptyView.setSecondLine(R.string.search_no_results_call_to_action);
        }
    }

}
