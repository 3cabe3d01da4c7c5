package com.sysator.ui.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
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
import com.kartatech.karta.gps.huawei.R;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapter_delegate.SupportArticleAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.SupportSectionAdapterDelegate;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.common.views.NSpinner;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.StateSerializer;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.help.HelpItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.subjects.BehaviorSubject;

/**
 * Help-center screen that lists knowledge-base sections and articles and lets the user search
 * them. The query lives in searchTextSubject, which is saved with the instance state. Edits to the
 * search box are written into that subject, and every value in it is passed to the presenter's
 * search. The presenter answers through the HelpCenterView callbacks: item and result lists,
 * content state, spinners and openArticle. Tapping an entry asks the presenter to load the article
 * with five theme colors; openArticle then shows ArticleFragment. isSearchBoxVisible is set by the
 * toolbar search action and cleared by the clear button, and both the layout and the options menu
 * read it.
 */
@RequiresPresenter(HelpCenterPresenter.class)
public class HelpCenterFragment extends PresenterFragment<HelpCenterPresenter> implements HelpCenterPresenter.HelpCenterView {

    @BindView(R.id.search_empty_view)
    EmptyStateView emptyView;
    @BindView(R.id.structure_empty_view)
    EmptyStateView structureEmptyView;
    @BindView(R.id.no_net_view)
    EmptyStateView noNetView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner)
    NSpinner searchSpinner;
    @BindView(R.id.main_spinner)
    NSpinner mainSpinner;
    @BindView(R.id.search_edit_layout)
    View searchEditLayout;
    @BindView(R.id.search_box)
    EditText searchBox;
    @BindView(R.id.text_buttons)
    ViewGroup textButtons;

    private DelegateAdapter adapter;

    /**
     * Restored after recreation; onViewCreated and onCreateOptionsMenu use it to reopen the search
     * box and hide the search action.
     */
    @State
    boolean isSearchBoxVisible = false;

    /**
     * Saved through StateSerializer, so the query survives recreation; it starts as the empty
     * string.
     */
    @State(StateSerializer.class)
    BehaviorSubject<String> searchTextSubject = BehaviorSubject.create("");

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.SUPPORT_KNOWLEDGE_BASE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar's navigation icon dismisses the screen.
        toolbar.setNavigationOnClickListener(this::onBackClick);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        final ActionBar actionBar = activity.getSupportActionBar();
        // The options menu is enabled only when the toolbar actually became the action bar.
        if (actionBar != null) {
            setHasOptionsMenu(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setTitle(R.string.support_knowledge_base_header);
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        // Brings back the search box from the saved flag and opens the keyboard again if it was
        // showing.
        searchEditLayout.setVisibility(isSearchBoxVisible ? View.VISIBLE : View.GONE);
        if (isSearchBoxVisible) {
            showKeyboard(searchBox);
        }


        // One delegate per model kind that showHelpItems and showSearchResults build: articles and
        // sections.
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SupportArticleAdapterDelegate(getContext()))
                .add(new SupportSectionAdapterDelegate(getContext()))
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The divider is a 1dp line converted to pixels for this screen, colored from a theme
        // attribute.
        final ListDivider divider = new ListDivider(
                ViewUtils.resolveColor(getContext(), R.attr.list_cells_divider_color),
                DisplayUtils.dpToPx(1F, getContext())
        );

        final ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
                .drawDividers(true)
                .build();

        recyclerView.addItemDecoration(decoration);

        // The box is seeded with the saved query before the text-change pipeline below is
        // attached.
        searchBox.setText(searchTextSubject.getValue());

        // Every query value in the subject, the restored one included, goes to the presenter's
        // search.
        searchTextSubject.distinctUntilChanged()
                .compose(bindToLifecycle())
                .subscribe(this::search);

        // Box text changes are turned into strings by textOf and go through a 500-millisecond step
        // on the main thread. They are then written into searchTextSubject, which in turn drives
        // the search subscription above.
        RxTextView.textChangeEvents(searchBox)
                .map(HelpCenterFragment::textOf)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycleOnMainThread())
                .subscribe(this::updateSearchText);

        // Each query is reduced to whether it is empty; that flag, together with the current saved
        // text's emptiness, drives the visibility of the text buttons.
        searchTextSubject.asObservable()
                .map(TextUtils::isEmpty)
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .startWith(TextUtils.isEmpty(searchTextSubject.getValue()))
                .subscribe(this::setTextButtonsVisible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_center_fragment;
    }

    private void onBackClick(View view) {
        requestDismiss();
    }

    private void search(String queryString) {
        getPresenter().search(queryString);
    }

    private static String textOf(TextViewTextChangeEvent event) {
        return event.text().toString();
    }

    private void updateSearchText(String text) {
        searchTextSubject.onNext(text);
    }

    /**
     * An empty query hides the text buttons, and any text shows them.
     */
    private void setTextButtonsVisible(Boolean isEmpty) {
        textButtons.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only view types 2 and 3 become rows; any other type is skipped. Section names are
     * upper-cased with the default locale, so "Maps" is shown as "MAPS".
     */
    @Override
    public void showHelpItems(List<HelpItem> items) {
        final List models = new ArrayList<>(items.size());

        for (HelpItem item : items) {
            switch (item.getViewType()) {
                // section
                case 2:
                    models.add(SupportSectionAdapterDelegate.builder()
                            .title(item.getName().toUpperCase(Locale.getDefault()))
                            .build());
                    break;
                // article
                case 3:
                    models.add(SupportArticleAdapterDelegate.builder()
                            .title(item.getName())
                            .onClick((v) -> openHelpItem(item, v))
                            .build());
                    break;
            }
        }

        adapter.setItems(models);
    }

    /**
     * Sends the article id together with the body, title, background, link and link-highlight
     * theme colors, so the presenter can style the article.
     */
    private void openHelpItem(HelpItem item, View view) {
        getPresenter().loadArticle(item.getId(),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_body_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_title_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_background),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_link_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_link_highlight)
        );
    }

    @Override
    public void openArticle(Pair<Article, String> articlePair) {
        final Context context = getContext();
        // An article that arrives while the screen is not resumed, or is detached, is dropped
        // rather than shown.
        if(isResumed() && context != null) {
            // The section is looked up from the article's section id, with null passed as the
            // second argument.
            showFragment(ArticleFragment.class, ArticleFragment.createArguments(
                    getPresenter().findSection(articlePair.first.getSectionId(), null),
                    articlePair.second,
                    null)
            );
        }
    }

    @Override
    public void showSearchResults(List<SearchArticle> list) {
        // Search rows show the article title with its section name as subtitle, and highlight the
        // current query in the theme's highlight color.
        final List models = new ArrayList<>(list.size());
        for (SearchArticle item : list) {
            models.add(SupportArticleAdapterDelegate.builder()
                    .title(item.getArticle().getTitle())
                    .subtitle(item.getSection().getName())
                    .highlight(searchTextSubject.getValue(), ViewUtils.resolveColor(getContext(), R.attr.highlight_text_color))
                    .onClick((v) -> openSearchArticle(item, v))
                    .build());
        }

        adapter.setItems(models);
    }

    private void openSearchArticle(SearchArticle searchItem, View view) {
        getPresenter().loadArticle(searchItem.getArticle().getId(),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_body_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_title_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_background),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_link_text),
                ViewUtils.resolveColor(getContext(), R.attr.support_help_center_article_link_highlight)
        );
    }

    /**
     * OK hides all three empty views, and NO_NET shows only the no-network view. NO_RESULTS shows
     * the search empty view when the search results are empty, and the structure empty view
     * otherwise. Each NO_NET or NO_RESULTS call also sends a matching tag.
     */
    @Override
    public void showState(HelpCenterPresenter.ContentState state, boolean isSearchResultsEmpty) {
        switch (state) {
            case OK:
                emptyView.setVisibility(View.GONE);
                structureEmptyView.setVisibility(View.GONE);
                noNetView.setVisibility(View.GONE);
                break;
            case NO_NET:
                emptyView.setVisibility(View.GONE);
                structureEmptyView.setVisibility(View.GONE);
                noNetView.setVisibility(View.VISIBLE);
                analytics.tagNoNetwork();
                break;
            case NO_RESULTS:
                emptyView.setVisibility(isSearchResultsEmpty ? View.VISIBLE : View.GONE);
                structureEmptyView.setVisibility(isSearchResultsEmpty ? View.GONE : View.VISIBLE);
                noNetView.setVisibility(View.GONE);

                if (isSearchResultsEmpty) {
                    analytics.tagNoSearchResults(searchTextSubject.getValue());
                } else {
                    // structure could not be loaded
                    analytics.tagStructureError();
                }
                break;
        }
    }

    @Override
    public void showSearchSpinner(boolean show) {
        searchSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMainSpinner(boolean show) {
        mainSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the box and writes "" into the subject, which runs a search with the empty query. It
     * then hides the search layout and the keyboard and resets the visibility flag.
     */
    @OnClick
    void onClearTextClick() {
        searchBox.setText("");
        searchTextSubject.onNext("");
        searchEditLayout.setVisibility(View.GONE);

        hideKeyboard();

        isSearchBoxVisible = false;

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.invalidateOptionsMenu();
        }
    }

    /**
     * The search action stays hidden while the search box is open.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_support_help_center, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            menuItem.setVisible(!isSearchBoxVisible);
        }

        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);
    }

    /**
     * Returns true only for the search action, which opens the box and keyboard and hides the
     * action itself; other items return false and are left for other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                isSearchBoxVisible = true;
                searchEditLayout.setVisibility(View.VISIBLE);
                requestKeyboard(searchBox, true);
                item.setVisible(!isSearchBoxVisible);
                return true;
        }

        return false;
    }
}
