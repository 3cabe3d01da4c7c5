/*
 * Stands in for the Zendesk SDK's search hit, which is not served here: the members the app reads.
 */
package com.zendesk.sdk.model.helpcenter;

/**
 * An article found by a search, with its section.
 */
public class SearchArticle {

    private final Article article;
    private final Section section;

    public SearchArticle(Article article, Section section) {
        this.article = article;
        this.section = section;
    }

    public Article getArticle() {
        return article;
    }

    public Section getSection() {
        return section;
    }
}
