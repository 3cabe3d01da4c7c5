package com.sysator.common.services.analytics;

import com.sysator.common.services.search2.SearchResult;

/**
 * A tagger of the contact taps on a place: a call, an e-mail, a visit to its website.
 */
public abstract class TagBase {

    public abstract void onClickToCall(SearchResult searchResult);

    public abstract void onClickToEmail(SearchResult searchResult);

    public abstract void onClickToWeb(SearchResult searchResult);
}
