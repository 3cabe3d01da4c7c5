package com.sysator.ui.store;

/**
 * What the store can do now.
 */
final class StoreState {

    /**
     * Restoring purchases: the billing can always be asked for the user's earlier purchases.
     */
    static final class Restore {
        boolean isAvailable() {
            return true;
        }
    }

    private static final Restore RESTORE = new Restore();

    private StoreState() {
    }

    static Restore getRestore() {
        return RESTORE;
    }
}
