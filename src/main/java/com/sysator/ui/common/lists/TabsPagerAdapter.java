/*
 * Builds one child screen per tab from the tab's class and arguments whenever the pager asks for a
 * page. addTab keeps the three lists in step, so one index gives a tab's class, arguments and
 * title, and the tab count is the size of those lists.
 */
package com.sysator.ui.common.lists;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a screen, one child screen per tab, in the order the tabs are added.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final Fragment host;
    private final List<Class<? extends Fragment>> pages = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public TabsPagerAdapter(Fragment host) {
        // The host's child manager makes the pages belong to the host screen, so they are saved
        // and restored along with it.
        super(host.getChildFragmentManager());
        this.host = host;
    }

    public void addTab(Class<? extends Fragment> page, CharSequence title) {
        addTab(page, null, title);
    }

    public void addTab(Class<? extends Fragment> page, Bundle pageArguments, CharSequence title) {
        pages.add(page);
        arguments.add(pageArguments);
        titles.add(title);
        // Tells the pager that the count changed, so a tab added after the pager is shown still
        // appears.
        notifyDataSetChanged();
    }

    public int getTabCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a fresh instance on each call; the pager asks only when it holds no page for the
        // position. A tab added without arguments gets null here.
        return Fragment.instantiate(host.getContext(), pages.get(position).getName(), arguments.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
