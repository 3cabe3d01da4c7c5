/*
 * Shows a spinner or an error view while its presenter searches the catalogue for its first
 * category. Once one arrives, it replaces itself with StoreCategoriesFragment for that category.
 * showCategory pushes the category into the categoryLoaded subject. Between resume and pause the
 * fragment listens to that subject and navigates on the first value. The same subject also backs
 * getCategoryById for the CategoryProvider role.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.StateSerializer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.PresenterFragment;

@nucleus.factory.RequiresPresenter(StoreLoadOsmCatalogPresenter.class)
public class StoreLoadOsmCatalogFragment extends PresenterFragment<StoreLoadOsmCatalogPresenter>
    implements StoreLoadOsmCatalogPresenter.CatalogView, CategoryProvider {

    /**
     * Kept in saved state through StateSerializer. Being a BehaviorSubject, it hands its latest
     * category to each new subscriber, so a category that arrived while the fragment was paused
     * still opens the category screen on the next resume.
     */
    @State(StateSerializer.class) rx.subjects.BehaviorSubject<CatalogCategory> categoryLoaded = rx.subjects.BehaviorSubject.create();
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.spinner) View spinner;
    @BindView(R.id.error_view) View error;
    /**
     * String resource id for the toolbar title, read from the "title" argument. It is also passed
     * on to the category screen.
     */
    int title = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.store_load_osm_catalog_fragment;
    }

    @Override protected MessageKey getScreen() {
        return MessageKey.ONBOARDING_CHOOSE_MAP;
    }

    public static Bundle createArguments(final int title) {
        final Bundle args = new BundleBuilder.ArgumentsBuilder().put("title", title).build();
        return args;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Throws if the fragment was created without arguments. Use createArguments to build them.
        this.title = getArguments().getInt("title");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.title);
        }
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
    }

    @Override
    public void showLoading() {
        spinner.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        spinner.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override public void onResume() {
        super.onResume();
        // The subscription lasts only until pause, so navigation happens only while the fragment
        // is resumed.
        categoryLoaded.compose(bindUntilPause()).subscribe(category -> openCategories(category));
    }

    private void openCategories(final CatalogCategory category) {
        // REPLACE mode swaps this loading screen out, instead of leaving it below the category
        // screen.
        showFragment(StoreCategoriesFragment.class, StoreCategoriesFragment.createArguments(category, true, title),
            FragmentNavigation.FragmentTransactionMode.REPLACE);
        // Completing the subject makes later subscriptions, for example on the next resume,
        // receive completion instead of the category, so the screen is opened once.
        categoryLoaded.onCompleted();
    }

    @Override
    public void showCategory(final CatalogCategory category) {
        spinner.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        categoryLoaded.onNext(category);
    }

    /**
     * The id is ignored. Whatever category the subject last held is returned.
     */
    @Override public CatalogCategory getCategoryById(long id) {
        return categoryLoaded.getValue();
    }
}
