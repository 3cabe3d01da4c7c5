/*
 * Stands in for the Zendesk SDK's help-centre entry, which is not served here: the members the app
 * reads.
 */
package com.zendesk.sdk.model.helpcenter.help;

/**
 * An entry of the help centre's contents: a category, a section or an article, as its view type
 * says.
 */
public class HelpItem {

    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SECTION = 2;
    public static final int TYPE_ARTICLE = 3;

    private final int viewType;
    private final Long id;
    private final String name;

    public HelpItem(int viewType, Long id, String name) {
        this.viewType = viewType;
        this.id = id;
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
