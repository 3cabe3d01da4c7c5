/*
 * Stands in for the Zendesk SDK's help-centre section, which is not served here: the members the
 * app reads.
 */
package com.zendesk.sdk.model.helpcenter;

/**
 * A section of the help centre, holding articles.
 */
public class Section {

    private final Long id;
    private final String name;

    public Section(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
