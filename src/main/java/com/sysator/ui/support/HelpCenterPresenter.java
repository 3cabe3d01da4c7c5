/*
 * Drives the help-centre screen. onCreate starts with an empty search, which loads the contents,
 * and each later search cancels the one still running and loads either the contents or the
 * matching articles. Results and failures both reach the view through the same two handlers, which
 * hide the spinners and set a content state. Searches also fill a map of sections by id, which
 * findSection reads later to name an article's section. loadArticle fetches one article and wraps
 * its title and body in an HTML page coloured as asked.
 */
package com.sysator.ui.support;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.sysator.common.services.support.SupportService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.help.HelpItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Loads the support desk's help centre for its screen: the contents while the search text is
 * empty, else the articles the search finds; and an article, made into a page in the screen's
 * colours. A failure to reach the desk is shown as no network, an empty answer as no results.
 */
public class HelpCenterPresenter extends BasePresenter<HelpCenterPresenter.HelpCenterView> {

    public enum ContentState {
        OK,
        NO_NET,
        NO_RESULTS
    }

    public interface HelpCenterView {
        void showHelpItems(List<HelpItem> items);

        void showSearchResults(List<SearchArticle> list);

        void showState(ContentState state, boolean isSearchResultsEmpty);

        void showSearchSpinner(boolean show);

        void showMainSpinner(boolean show);

        void openArticle(Pair<Article, String> articlePair);
    }

    public SupportService supportService;

    /**
     * Filled only from search results and never cleared, so it holds every section seen since
     * creation.
     */
    private final Map<Long, Section> sections = new HashMap<>();
    /**
     * The running load, kept so that a new search can cancel it before starting.
     */
    private Subscription search;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        search("");
    }

    public void search(String query) {
        // Cancelling first stops a slow earlier answer from arriving after the newer one and
        // overwriting it.
        if (search != null) {
            search.unsubscribe();
        }
        final boolean contents = TextUtils.isEmpty(query);
        // first() sets the spinners once on the current view: the main spinner for contents, the
        // search spinner for a query.
        view().first().subscribe(view -> {
            view.showMainSpinner(contents);
            view.showSearchSpinner(!contents);
        });
        // Only the search path records sections; the contents list is not read for them.
        final Observable<? extends List<?>> load = contents ? supportService.getHelp()
                : supportService.searchArticles(query).doOnNext(this::rememberSections);
        search = load.compose(applySchedulers())
                .compose(this.<List<?>>deliverLatestCache())
                .subscribe(split((view, list) -> showList(view, contents, list), (view, error) -> showError(view, contents, error)));
    }

    @SuppressWarnings("unchecked")
    private static void showList(HelpCenterView view, boolean contents, List<?> list) {
        view.showMainSpinner(false);
        view.showSearchSpinner(false);
        if (contents) {
            view.showHelpItems((List<HelpItem>) list);
        } else {
            view.showSearchResults((List<SearchArticle>) list);
        }
        // The second flag is true only for an empty search result: a query that finds nothing
        // gives NO_RESULTS with true, while empty contents give NO_RESULTS with false.
        view.showState(list.isEmpty() ? ContentState.NO_RESULTS : ContentState.OK, !contents && list.isEmpty());
    }

    private static void showError(HelpCenterView view, boolean contents, Throwable error) {
        view.showMainSpinner(false);
        view.showSearchSpinner(false);
        // An IOException means the desk could not be reached; any other error shows as no results.
        view.showState(error instanceof IOException ? ContentState.NO_NET : ContentState.NO_RESULTS, !contents);
    }

    private void rememberSections(List<SearchArticle> found) {
        for (SearchArticle article : found) {
            // A later article of the same section overwrites the earlier entry under its id.
            sections.put(article.getSection().getId(), article.getSection());
        }
    }

    /**
     * Loads the article and makes it a page with the body, title, background, link and link
     * highlight colours given.
     */
    public void loadArticle(Long articleId, int bodyColor, int titleColor, int backgroundColor, int linkColor, int linkHighlightColor) {
        // Masking with 0xFFFFFF drops the alpha byte so that %06X prints six hex digits; for
        // example, 0xFF336699 becomes 336699.
        supportService.getArticle(articleId)
                .map(article -> Pair.create(article, String.format(Locale.US,
                        "<html><body style=\"color:#%06X;background:#%06X\"><h1 style=\"color:#%06X\">%s</h1>%s"
                                + "<style>a{color:#%06X}a:active{color:#%06X}</style></body></html>",
                        bodyColor & 0xFFFFFF, backgroundColor & 0xFFFFFF, titleColor & 0xFFFFFF, article.getTitle(),
                        article.getBody(), linkColor & 0xFFFFFF, linkHighlightColor & 0xFFFFFF)))
                .compose(applySchedulers())
                .compose(this.<Pair<Article, String>>deliverFirst())
                .subscribe(split(HelpCenterView::openArticle, (view, error) -> view.showState(ContentState.NO_NET, false)));
    }

    /**
     * The section of that id among those the searches found, else the fallback.
     */
    public Section findSection(Long sectionId, Section fallback) {
        final Section section = sections.get(sectionId);
        return section != null ? section : fallback;
    }
}
