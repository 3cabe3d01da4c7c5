/*
 * The presenter supplies the ordered pages. The adapter makes one row per page, and both
 * indicators follow the same pager. showPage keeps the button text and the presenter's screen
 * tracking in step with the page shown; it is called once for the starting page as well. The
 * button moves one page on. On the last page it requests fine location, and either answer calls
 * finish on the presenter, which then calls onFinished here.
 */
package com.sysator.ui.onboard;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.views.indicator.NViewPagerIndicator;
import com.sysator.ui.details.NViewPager;
import com.sysator.ui.store.StoreLoadOsmCatalogFragment;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The pages of the onboarding (see OnboardFragment), swiped or stepped through with the button;
 * the bars above show the progress through them and the dots the page shown. The last page's
 * button asks for the location permission and, once it is answered, the map to download is chosen.
 */
@RequiresPresenter(OnboardFragment.class)
public class OnboardPagerFragment extends PresenterFragment<OnboardFragment> implements OnboardFragment.OnboardView {

    /**
     * Set in onViewCreated. Read by the button and by back presses to step through the pages.
     */
    NViewPager pager;
    TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.onboard_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same list feeds the adapter, the page listener and the button, so indexes agree
        // across them.
        final List<OnboardFragment.Page> pages = getPresenter().getPages();
        pager = view.findViewById(R.id.onboard_pager);
        nextButton = view.findViewById(R.id.onboard_next);
        pager.setAdapter(new PagesAdapter(pages));
        ((NViewPagerIndicator) view.findViewById(R.id.onboard_steps)).setViewPager(pager);
        ((NViewPagerIndicator) view.findViewById(R.id.onboard_dots)).setViewPager(pager);
        // Each page reached by swiping or by the button is passed to showPage.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(pages, position);
            }
        });
        nextButton.setOnClickListener(v -> onNextClicked(pages));
        // Gives the starting page its button text and tracking without waiting for a page change.
        showPage(pages, pager.getCurrentItem());
    }

    private void showPage(List<OnboardFragment.Page> pages, int position) {
        // The last index is size - 1. With the five pages, position 4 (PERMISSIONS) shows the
        // allow-location text.
        nextButton.setText(position == pages.size() - 1 ? R.string.onboard_allow_location : R.string.onboard_next);
        // The presenter tracks only pages that have a screen key.
        getPresenter().onPageShown(pages.get(position));
    }

    private void onNextClicked(List<OnboardFragment.Page> pages) {
        // Example: from page 2 of 0 to 4, the button moves to page 3.
        if (pager.getCurrentItem() < pages.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            // The result is not looked at: granted or denied, the onboarding finishes.
            permissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(result -> getPresenter().finish());
        }
    }

    /**
     * Back goes to the page before.
     */
    @Override
    public boolean onBackPressed() {
        // On the first page there is no page before, so the base handling takes the press.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * The map to download is chosen next, in place of the pages.
     */
    @Override
    public void onFinished() {
        // REPLACE swaps this screen out for the map catalogue.
        showFragment(StoreLoadOsmCatalogFragment.class, StoreLoadOsmCatalogFragment.createArguments(R.string.onboard_choose_map_title),
                FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    /**
     * One row, shown as a page, for each page of the onboarding.
     */
    private static class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<OnboardFragment.Page> pages;

        PagesAdapter(List<OnboardFragment.Page> pages) {
            this.pages = pages;
        }

        @Override
        public int getItemCount() {
            // One row per page.
            return pages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract. The text
            // views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onboard_page, parent, false)) {
            };
        }

        /**
         * Fills the row with the title and message string resources of the page at that position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.onboard_page_title)).setText(pages.get(position).title);
            ((TextView) holder.itemView.findViewById(R.id.onboard_page_message)).setText(pages.get(position).message);
        }
    }
}
