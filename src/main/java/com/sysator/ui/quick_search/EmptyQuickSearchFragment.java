/*
 * Quick-search screen shown before anything is typed. It hosts a two-tab pager of recents and
 * favourites, plus buttons for nearby places and for picking the current location. newInstance
 * stores the requested starting tab, onCreate reads it back, and onViewCreated builds the pager
 * and selects that tab only on a fresh start. The my-location button appears only when the result
 * picker's options ask for it.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.TabsPagerAdapter;
import com.sysator.ui.near_by.NearByFragment;

public class EmptyQuickSearchFragment extends BaseFragment {

    /**
     * Each tabIndex must match the order tabs are added in onViewCreated: recents at 0 and
     * favourites at 1. UNDEFINED uses -1 and is never passed to the pager.
     */
    public enum InitialTab {
        UNDEFINED(-1),
        RECENTS_TAB(0),
        FAVOURITES_TAB(1);

        public int tabIndex;

        InitialTab(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * This default is replaced in onCreate by whatever value newInstance stored.
     */
    private InitialTab initialTab = InitialTab.UNDEFINED;

    @BindView(R.id.my_location_btn)
    View myLocationBtn;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static EmptyQuickSearchFragment newInstance(InitialTab initialTab) {
        Bundle args = new Bundle();
        args.putSerializable("initTab", initialTab);

        EmptyQuickSearchFragment fragment = new EmptyQuickSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTab = (InitialTab) getArguments().getSerializable("initTab");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_quick_search_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button's visibility comes from the picker's showMyLocation option. The option is
        // read each time the view is created.
        myLocationBtn.setVisibility(homeWorkSettings.getOptions().showMyLocation ? View.VISIBLE : View.GONE);

        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(this);
        pagerAdapter.addTab(QuickRecentsFragment.class, getString(R.string.search_recents_tab));
        pagerAdapter.addTab(QuickFavoritesFragment.class, getString(R.string.search_favourites_tab));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The tab is applied only on a fresh start with a defined tab. After recreation the pager
        // keeps the tab the user was on.
        if (savedInstanceState == null && initialTab != InitialTab.UNDEFINED) {
            viewPager.setCurrentItem(initialTab.tabIndex);
        }
    }

    @OnClick(R.id.nearby_places_btn)
    void onNearbyPlacesClicked() {
	    // Opens the nearby screen with a null search result as its argument.
	    showFragment(NearByFragment.class, NearByFragment.createArguments((SearchResult) null));
    }

    /**
     * Picks with a null SearchResult. What the picker does with null is left to the picker.
     */
    @OnClick(R.id.my_location_btn)
    void onMyLocationChecked() { homeWorkSettings.select((SearchResult) null); }
}
