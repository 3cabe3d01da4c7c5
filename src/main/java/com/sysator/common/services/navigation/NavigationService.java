package com.sysator.common.services.navigation;

import com.sysator.common.services.search2.SearchResult;

/**
 * Keeps track of the places the user went to see.
 */
public interface NavigationService {

    void markVisited(SearchResult place);
}
