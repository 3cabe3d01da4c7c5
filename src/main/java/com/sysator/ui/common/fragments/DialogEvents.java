package com.sysator.ui.common.fragments;

import java.io.Serializable;

/**
 * What screens that act as dialogs post on the dialog bus.
 */
public final class DialogEvents {

    private DialogEvents() {
    }

    /**
     * A screen asks the user to confirm that it may close; confirming closes it.
     */
    public static class ConfirmRequest implements Serializable {
        public final String tag;

        public ConfirmRequest(String tag) {
            this.tag = tag;
        }
    }

    /**
     * The screen with the tag is done, confirmed or not, and leaves.
     */
    public static class DialogResult {
        public final String tag;
        public final boolean confirmed;

        public DialogResult(String tag, boolean confirmed) {
            this.tag = tag;
            this.confirmed = confirmed;
        }
    }
}
