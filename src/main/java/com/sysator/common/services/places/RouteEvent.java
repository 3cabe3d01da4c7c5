package com.sysator.common.services.places;

import com.sysator.common.services.search2.SearchResult;

import java.io.Serializable;

/**
 * Something the user can do with the route to a place that the details screen offers: navigate
 * to it, simulate the drive or preview the route.
 */
public abstract class RouteEvent implements Serializable {

    public abstract String getTitle();

    /**
     * An action on the route to a target.
     */
    public abstract static class TargetEvent extends RouteEvent {

        private final SearchResult target;
        private final String title;

        TargetEvent(SearchResult target, String title) {
            this.target = target;
            this.title = title;
        }

        public SearchResult getTarget() {
            return target;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    public static class Navigate extends TargetEvent {
        public Navigate(SearchResult target, String title) {
            super(target, title);
        }
    }

    public static class Simulate extends TargetEvent {
        public Simulate(SearchResult target, String title) {
            super(target, title);
        }
    }

    public static class Preview extends TargetEvent {
        public Preview(SearchResult target, String title) {
            super(target, title);
        }
    }
}
