/*
 * Stands in for the support desk (Zendesk): its help centre and its feedback form. The desk cannot
 * be reached here, so support is reached by e-mail, the help centre is not offered, and whatever
 * is asked of the desk fails.
 */
package com.sysator.common.services.support;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.help.HelpItem;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Single;

/**
 * A support desk that cannot be reached.
 */
public class UnreachableSupportService implements SupportService {

    @Override
    public ContactChannel getContactChannel() {
        return ContactChannel.EMAIL;
    }

    @Override
    public boolean isHelpCenterAvailable() {
        return false;
    }

    @Override
    public Observable<List<HelpItem>> getHelp() {
        return Observable.error(unreachable());
    }

    @Override
    public Observable<List<SearchArticle>> searchArticles(String query) {
        return Observable.error(unreachable());
    }

    @Override
    public Observable<Article> getArticle(long articleId) {
        return Observable.error(unreachable());
    }

    @Override
    public Single<Void> sendFeedback(String email, String subject, String body) {
        return Single.error(unreachable());
    }

    private static IOException unreachable() {
        return new IOException("The support desk cannot be reached");
    }
}
