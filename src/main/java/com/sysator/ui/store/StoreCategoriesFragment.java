/*
 * Shows a catalog category as tabs in a ViewPager, with a toolbar when standalone. Arguments
 * (category, onboarding flag, custom title) are loaded before super.onCreate. onViewCreated builds
 * one tab per subcategory, or a single tab for the category itself. Subcategories that have
 * children get a nested StoreCategoriesFragment, so deeper levels open recursively. While
 * downloads are active, navigation away is held back behind a confirmation dialog. Closing the
 * screen stops downloads and resets store state.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.store.StoreService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;

public class StoreCategoriesFragment extends BaseFragment implements CategoryProvider {
    private CatalogCategory category;
    private boolean onboarding;
    /**
     * A string resource id, where 0 means no custom title and the category name is used.
     */
    private int customTitle;

    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Public and read by canNavigate and onClosed, so it must be set before either runs.
     */
    public StoreService storeService;


    /**
     * Nested tabs pass 0 for customTitle, so they always show their own category name.
     */
    public static Bundle createArguments(CatalogCategory category, boolean onboarding, int customTitle) {
        return new BundleBuilder.ArgumentsBuilder()
            .put("category", category)
            .put("onboarding", onboarding)
            .put("custom_title", customTitle)
            .build();
    }

    private void loadArguments(){
        category = (CatalogCategory) getArguments().get("category");
        onboarding = getArguments().getBoolean("onboarding");
        customTitle = getArguments().getInt("custom_title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so category and the flags are set before the base class and
        // later callbacks use them.
        loadArguments();

        super.onCreate(savedInstanceState);

        // The memory-usage panel appears only for a standalone, leaf, non-onboarding screen, and
        // is added once; on re-creation the restored child is reused.
        if(savedInstanceState == null && isStandalone() && isLeafCategory() && !onboarding){
            getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.memory_usage_fragment, new MemoryUsageFragment(), "mem_usage")
                .commit();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final boolean standalone = isStandalone();
        // standalone: use our toolbar as the action bar, otherwise hide it
        if(standalone){
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            // set screen title
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // A customTitle of 0 falls back to the category name; any other value is used as a
                // resource id.
                if(customTitle == 0)
                    actionBar.setTitle(category.getName());
                else
                    actionBar.setTitle(customTitle);
                // The search menu is enabled only when a support action bar exists.
                setHasOptionsMenu(true);
            }
        }else{
            toolbar.setVisibility(View.GONE);
        }

        // tint toolbar icons
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        final com.sysator.ui.common.lists.TabsPagerAdapter adapter = new com.sysator.ui.common.lists.TabsPagerAdapter(this);
        if(category.getSubcategories().isEmpty()) {
            // no subcategories: a single tab for this category
            if (isLeafCategory()) {
                adapter.addTab(LeafCategoryFragment.class, LeafCategoryFragment.createArguments(category.getId(), onboarding), category.getName());
            } else {
                adapter.addTab(CategoryListFragment.class, CategoryListFragment.createArguments(category.getId(), onboarding, false), category.getName());
            }
        }else {
            for (CatalogCategory subCategory : category.getSubcategories()) {
                // subcategories with their own children get a nested categories fragment
                if (!subCategory.getSubcategories().isEmpty()) {
                    Bundle args = createArguments(subCategory, onboarding, 0);
                    adapter.addTab(StoreCategoriesFragment.class, args, subCategory.getName());
                } else {
                    // This checks the parent category's leaf flag, not subCategory's, so every
                    // childless tab gets the same fragment type.
                    if (isLeafCategory()) {
                        adapter.addTab(LeafCategoryFragment.class, LeafCategoryFragment.createArguments(subCategory.getId(), onboarding), subCategory.getName());
                    } else {
                        adapter.addTab(CategoryListFragment.class, CategoryListFragment.createArguments(subCategory.getId(), onboarding, false), subCategory.getName());
                    }
                }
            }
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // For example, a category without subcategories yields one tab and the tab strip is
        // hidden; three subcategories make it visible.
        tabLayout.setVisibility(adapter.getTabCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_store_search, menu);
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // Search opens a leaf or list search for this category, matching the fragment type
                // used for its tabs.
                if (isLeafCategory()) {
                    showFragment(LeafCategoryFragment.class, LeafCategoryFragment.createSearchArguments(category.getId(), onboarding));
                } else {
                    showFragment(CategoryListFragment.class, CategoryListFragment.createSearchArguments(category.getId(), onboarding));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean canNavigate(FragmentNavigation.NavigationRequest request) {
        // Returning false blocks the request; the confirm dialog is given the request so it can be
        // carried out once the user agrees.
        if (storeService.hasActiveDownloads()) {
            // ask for confirmation before stopping the downloads
            final Bundle arguments = StoreConfirmDialogFragment.createArguments(
                    request,
                    getString(R.string.stop_download_confirmation_msg),
                    getString(R.string.yes_btn_uppercase)
            );
            showFragment(StoreConfirmDialogFragment.class, arguments);
            return false;
        }
        return true;
    }

    @Override
    public void onClosed() {
        super.onClosed();
        // Downloads are stopped before the store state is reset.
        storeService.stopDownloads();
        storeService.resetState();
    }

    private boolean isLeafCategory() {
        return category.isLeaf();
    }

    @Override
    public CatalogCategory getCategoryById(long categoryId) {
        // Reloading arguments first means the lookup does not depend on onCreate having run.
        loadArguments();
        if(category.getId() == categoryId){
            return category;
        }
        // try from the subcategories
        for(CatalogCategory subCategory: category.getSubcategories()){
            if(subCategory.getId() == categoryId){
                return subCategory;
            }
        }
        throw new RuntimeException("Category id="+categoryId+" not found!");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_categories_fragment;
    }
}
