package com.sysator.common.services.support;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.help.HelpItem;

import java.util.List;

import rx.Observable;
import rx.Single;

/**
 * The support desk: how the user reaches it, its help centre of articles, and the feedback it
 * takes in.
 */
public interface SupportService {

    enum ContactChannel {
        /** The desk's own feedback form, sent through the desk. */
        ZENDESK,
        /** An e-mail to support. */
        EMAIL
    }

    ContactChannel getContactChannel();

    boolean isHelpCenterAvailable();

    /**
     * The help centre's sections and their articles, in order.
     */
    Observable<List<HelpItem>> getHelp();

    Observable<List<SearchArticle>> searchArticles(String query);

    Observable<Article> getArticle(long articleId);

    Single<Void> sendFeedback(String email, String subject, String body);
}
