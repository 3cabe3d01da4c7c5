/*
 * Shows the store's downloads screen as a single RecyclerView whose rows are built from the latest
 * catalogue result the presenter pushes through showCatalog. onViewCreated sets up the toolbar, a
 * DelegateAdapter with one delegate per row kind, a divider decoration and a subscription to
 * OfferStore changes. buildItems turns a CatalogResponse into an ordered list of row items, and
 * the delegates route row clicks back to the presenter or to fragment navigation. The last result
 * is cached in shownCatalog so the list can be rebuilt when the promotion's hidden state changes,
 * without reloading anything.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.base.Result;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapter_delegate.ImageAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.SpacerAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreCategoryAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreProductAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StorePromotionsRowAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreRestoreAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreSectionAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreTilesAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreUpdatesRowAdapterDelegate;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.views.NSpinner;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The nucleus annotation makes the framework create and attach a StorePresenter, which
 * getPresenter() returns for click handling.
 */
@RequiresPresenter(StorePresenter.class)
public class StoreFragment extends PresenterFragment<StorePresenter> implements StorePresenter.StoreView {

    /**
     * Saved and restored across recreation by the State annotation, so a new promotions row can
     * start at the card the user last saw.
     */
    @State int currentPromotionCardIndex = 0;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.store_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.error_view) View errorView;
    @BindView(R.id.spinner) NSpinner spinner;

    /**
     * Built fresh in each onViewCreated and set back to null when the view is destroyed, so it
     * only exists while the view does.
     */
    private DelegateAdapter adapter = null;
    /**
     * Latest result passed to showCatalog, kept so the OfferStore subscription can rebuild the
     * rows from it.
     */
    private Result<CatalogResponse> shownCatalog;

    @Override
    protected int getLayoutId() {
        return R.layout.store_fragment;
    }

    @Override protected MessageKey getScreen() {
        return MessageKey.DOWNLOADS;
    }

    @Override
    protected void applyToolbarTheme() {
        // The tint is applied only while OfferStore's shown count for this fragment's tag is 2 or
        // less; at a count of 3 the toolbar keeps its untinted theme.
        if (OfferStore.getShownCount(getTag()) <= 2) {
            ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
        }
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.downloads_header);
        }
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        final StoreFragment fragment = this;

        // The promotions delegate receives currentPromotionCardIndex at build time and reports
        // each new card position through setCurrentPromotionCardIndex, so the saved index follows
        // the carousel. Section and category rows both open a category, tiles and promotions go to
        // the presenter, and the restore and updates rows open their own screens.
        adapter =
            new DelegateAdapter.DelegateAdapterBuilder()
                .add(new StoreSectionAdapterDelegate(section -> fragment.openCategory(section)))
                .add(new ImageAdapterDelegate())
                .add(new StorePromotionsRowAdapterDelegate(currentPromotionCardIndex,
                    imageLoader,
                    promotion -> fragment.handleProductClick(promotion),
                    index -> fragment.setCurrentPromotionCardIndex(index)))
                .add(new StoreCategoryAD(section -> fragment.openCategory(section)))
                .add(new StoreTilesAD(imageLoader, Application.getInstance().getAppComponent().licenseService(), (offer, visible) -> fragment.handleOfferClick(offer, visible)))
                .add(new SpacerAD())
                .add(new StoreRestoreAD(() -> fragment.openRestore()))
                .add(new StoreUpdatesRowAdapterDelegate(list -> fragment.openUpdates(list)))
                .build();

        // Drops the adapter reference when the view is torn down, then unregisters itself so it
        // runs only once for this view.
        addFragmentListener(new FragmentListener() {
            @Override public void onDestroyView(final BaseFragment baseFragment) {
                StoreFragment.this.adapter = null;
                removeFragmentListener(this);
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final ListDivider divider = new ListDivider(
            ViewUtils.resolveColor(getContext(), R.attr.detail_list_cells_divider_color), DisplayUtils.dpToPx(1.0F, getContext()));
        // The 1dp divider uses a theme colour. The decoration is given the same adapter instance
        // that was set on the list.
        final ListDecoration decoration = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
            .showFirst(true).build();
        recyclerView.addItemDecoration(decoration);
        // Shows the catalogue again when its advertised offers are hidden or come back.
        OfferStore.observeChanges().compose(bindToLifecycle()).subscribe(changed -> {
            // The check skips the rebuild until showCatalog has delivered a first result.
            if (shownCatalog != null) {
                showCatalog(shownCatalog);
            }
        });
    }

    private void handleProductClick(final CatalogService.ProductRef product) {
        getPresenter().onOfferClicked(product.product);
    }

    private void setCurrentPromotionCardIndex(final int currentPosition) {
        currentPromotionCardIndex = currentPosition;
    }

    /**
     * The visible flag is not used here, so a tile click and a promotion click both end in
     * presenter.onOfferClicked.
     */
    private void handleOfferClick(final CatalogOffer offer, final boolean visible) {
        getPresenter().onOfferClicked(offer);
    }

    private void openRestore() {
        showFragment(RestoreFragment.class);
    }

    private void openUpdates(final List offersToUpdate) {
        showFragment(StoreUpdatesListFragment.class, StoreUpdatesListFragment.createArguments(offersToUpdate, false));
    }

    @Override
    public void showCatalog(final Result<CatalogResponse> result) {
        // Cached before anything else, so a later OfferStore change rebuilds the list from this
        // same result.
        shownCatalog = result;
        // While loading, the current rows stay in place, and only the spinner shows above them. A
        // finished result replaces the rows; if its value is null, buildItems returns an empty
        // list and the list is cleared.
        if (!result.isLoading()) {
            adapter.setItems(buildItems(result.getValue()));
        }
        spinner.setVisibility(result.isLoading() ? View.VISIBLE : View.GONE);
        // Spinner and error view are set on their own, so each follows its own flag on the result.
        errorView.setVisibility(result.isError() ? View.VISIBLE : View.GONE);
    }

    private void openCategory(final CatalogResponse.CatalogSection catalogSection) {
        // Opens the category screen with false and a zero title, whereas
        // StoreLoadOsmCatalogFragment opens it with true and its own title.
        showFragment(StoreCategoriesFragment.class, StoreCategoriesFragment.createArguments(catalogSection.category, false, 0));
    }

    /**
     * The promotions row is left out once the user has dismissed the store's advertised offer.
     */
    private boolean isPromotionHidden() {
        return OfferStore.isDismissed(getTag());
    }

    /**
     * Rows come in a fixed order: promotions or placeholder, updates, sections, a 40dp spacer,
     * then restore. For example, take empty promotions, some updates, and sections [category A,
     * offer section B with 2 offers]. The result is placeholder banner, UpdatesItem, 24dp spacer,
     * category A, SectionItem(false, B), 2 tile items, 40dp spacer, and the restore item if it is
     * available.
     */
    private List<Object> buildItems(final CatalogResponse result) {
        final List<Object> buildResult = new ArrayList<>();
        // A null response gives an empty list. It gets neither the spacer nor the restore row.
        if (result == null) {
            return buildResult;
        }
        // When the promotion is not hidden, this slot always holds a row: the promotions carousel,
        // or the placeholder banner if the list is empty.
        if (!isPromotionHidden()) {
            // Promotion row
            if (!result.promotions.isEmpty()) {
                buildResult.add(new StorePromotionsRowAdapterDelegate.PromotionsItem(result.promotions));
            } else {
                // no promotions: show a placeholder banner instead
                buildResult
                    .add(new ImageAdapterDelegate.ImageItem(R.drawable.downloads_placeholder_banner, ViewUtils.resolveColor(getContext(),
                        R.attr.edge_case_image_color)));
            }
        }
        // Tells a SectionItem whether it is the first content row. Only the updates row or an
        // earlier section clears it, so the promotions row does not count.
        boolean first = true;
        // Updates
        if (!result.updates.isEmpty()) {
            buildResult.add(new StoreUpdatesRowAdapterDelegate.UpdatesItem(result.updates));
            // The 24dp gap is added only when the row right after updates is a category row. An
            // offer section gets no extra gap here.
            if (!result.sections.isEmpty() && result.sections.get(0).category.isCategory()) {
                buildResult.add(new SpacerAD.SpacerItem(DisplayUtils.dpToPx(24.0F, getContext())));
            }
            first = false;
        }
        // Sections
        for (final CatalogResponse.CatalogSection section : result.sections) {
            // Category sections become one row each. Other sections become a header row followed
            // by one tile per offer, in the catalogue's order.
            if (section.category.isCategory()) {
                buildResult.add(new StoreCategoryAD.StoreCategoryItem(section));
            } else {
                // add section row
                buildResult.add(new StoreSectionAdapterDelegate.SectionItem(first, section));
                // add offers
                for (final CatalogOffer offer : section.offers) {
                    buildResult.add(new StoreProductAD.StoreTileItem(offer));
                }
            }
            first = false;
        }
        // The list is empty here only when the promotion is hidden and there are no updates and no
        // sections. The trailing 40dp spacer is then left out.
        if (!buildResult.isEmpty()) {
            buildResult.add(new SpacerAD.SpacerItem(DisplayUtils.dpToPx(40.0F, getContext())));
        }
        // Restore item
        if (StoreState.getRestore().isAvailable()) {
            buildResult.add(StoreRestoreAD.ITEM);
        }
        return buildResult;
    }
}
