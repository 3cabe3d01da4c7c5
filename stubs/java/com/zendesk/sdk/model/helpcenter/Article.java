/*
 * Stands in for the Zendesk SDK's help-centre article, which is not served here: the members the
 * app reads.
 */
package com.zendesk.sdk.model.helpcenter;

/**
 * An article of the help centre.
 */
public class Article {

    private final Long id;
    private final Long sectionId;
    private final String title;
    private final String body;

    public Article(Long id, Long sectionId, String title, String body) {
        this.id = id;
        this.sectionId = sectionId;
        this.title = title;
        this.body = body;
    }

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
