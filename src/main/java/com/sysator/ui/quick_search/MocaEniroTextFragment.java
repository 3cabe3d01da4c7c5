package com.sysator.ui.quick_search;

import nucleus.factory.RequiresPresenter;

/**
 * The search results with the business directory's added, for the builds that have it.
 */
@RequiresPresenter(EniroSearchPresenter.class)
public class MocaEniroTextFragment extends QuickSearchTextFragment {
}
