/*
 * Shows one store offer and lets the user buy it. The page's state is a BehaviorSubject of
 * StoreViewState: the catalogue load pushes the matching entry, buy pushes a buying state and then
 * the outcome, and render redraws the view from each new state. With no offer in the arguments,
 * the first catalogue entry in the traffic group is used. Remove-ads offers open RemoveAdsFragment
 * instead of being bought here, and a successful purchase opens StoreOfferActivationFragment.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.purchases.PurchaseRequest;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.store.state.StorePane;
import com.sysator.ui.store.state.StoreViewState;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.RxUtils;

import java.text.NumberFormat;
import java.util.Currency;

import rx.subjects.BehaviorSubject;

/**
 * A store offer's page: its name, size, price and state, and Buy, which asks billing to sell it and
 * shows how that ended; a paid offer is activated, and a tip offers to choose it. The offer that
 * removes the ads is bought in its own dialog. Opened for no particular offer, the page shows the
 * traffic product.
 */
public class StoreOfferDetailsFragment extends BaseFragment {

    private static final String ARG_OFFER = "offer";

    /**
     * Taken from the application component when the fragment is constructed, so the component must
     * already exist by then.
     */
    private final CatalogService catalogService = Application.getInstance().getAppComponent().catalogService();
    /**
     * Keeps the latest state so that buy can read it with getValue.
     */
    private final BehaviorSubject<StoreViewState> state = BehaviorSubject.create();

    public static Bundle createArguments(CatalogOffer offer) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_OFFER, offer).build();
    }

    /**
     * The page of the traffic product.
     */
    public static Bundle createArguments() {
        // The same as createDefaultArguments: an empty bundle, so there is no ARG_OFFER and
        // onViewCreated ends up with a null offer.
        return createDefaultArguments();
    }

    public static Bundle createDefaultArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_offer_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null arguments and a missing key both give a null offer, which selects the traffic
        // product.
        final CatalogOffer offer = getArguments() == null ? null : (CatalogOffer) getArguments().getSerializable(ARG_OFFER);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // A provisional title; the first render replaces it with the catalogue entry's name.
        toolbar.setTitle(offer != null && offer.offer != null ? offer.offer.getName() : getString(R.string.store_traffic_offer));
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        view.findViewById(R.id.offer_buy).setOnClickListener(v -> buy());
        // distinctUntilChanged drops a state equal to the one before it, as StoreViewState's
        // equals decides.
        state.distinctUntilChanged().compose(bindToLifecycle()).subscribe(this::render);
        // The catalogue's entry holds the size and price that the licence side's offer lacks.
        catalogService.load().toObservable()
                .map(catalog -> find(catalog, offer))
                .filter(found -> found != null && found.offer != null)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(bindToLifecycle())
                .subscribe(found -> state.onNext(new StoreViewState(found, true, StorePane.OFFER, new PurchaseRequest(found), false,
                        sourceOf(found.offer))));
    }

    /**
     * The catalogue's entry for the offer, or for the traffic product when there is no offer.
     */
    private static CatalogOffer find(CatalogResponse catalog, CatalogOffer offer) {
        for (CatalogOffer entry : catalog.offers) {
            // With an offer, entries match by id; without one, the first entry in the traffic
            // group wins.
            if (offer != null ? entry.getId() == offer.getId() : entry.offer.getGroupType() == ProductOffer.GroupType.TRAFFIC) {
                return entry;
            }
        }
        // When nothing matches, the passed offer comes back: null in the traffic case, which the
        // filter in onViewCreated then drops, so no state is pushed.
        return offer;
    }

    private static StoreViewState.Source sourceOf(ProductOffer offer) {
        // VOICE and LOCATOR each map to their own source, and every other type maps to GENERAL.
        if (offer.getType() == ProductOffer.OfferType.VOICE) {
            return StoreViewState.Source.VOICE;
        }
        return offer.getType() == ProductOffer.OfferType.LOCATOR ? StoreViewState.Source.LOCATOR : StoreViewState.Source.GENERAL;
    }

    private void buy() {
        // A snapshot taken at tap time; the outcome state below is built from it, so it replaces
        // any state pushed in between.
        final StoreViewState current = state.getValue();
        if (current.getItem().offer.getType() == ProductOffer.OfferType.REMOVE_ADS) {
            showFragment(RemoveAdsFragment.class, RemoveAdsFragment.createArguments(current.getItem()));
            return;
        }
        // Locks Buy while billing runs, since render enables the button only when the state is
        // unlocked, so a second tap cannot start another purchase.
        state.onNext(with(current, StorePane.PURCHASE, true));
        catalogService.purchase(current.getRequest()).toObservable()
                .onErrorReturn(error -> new CatalogService.PurchaseResult(CatalogService.PurchaseStatus.ERROR))
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Success keeps the button locked and shows ACTIVATED. Failure, including an
                    // error turned into ERROR above, unlocks it and shows NOT_PAID, so the user
                    // can try again.
                    state.onNext(with(current, result.isSuccess() ? StorePane.ACTIVATED : StorePane.NOT_PAID, result.isSuccess()));
                    if (result.isSuccess()) {
                        showFragment(StoreOfferActivationFragment.class, StoreOfferActivationFragment.createArguments(current.getOrigin()));
                    }
                });
    }

    /**
     * Copies every field except the pane and the lock.
     */
    private static StoreViewState with(StoreViewState state, StorePane pane, boolean locked) {
        return new StoreViewState(state.getItem(), state.isVisible(), pane, state.getRequest(), locked, state.getOrigin());
    }

    private void render(StoreViewState viewState) {
        final View view = getView();
        final CatalogOffer offer = viewState.getItem();
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(offer.offer.getName());
        ((TextView) view.findViewById(R.id.offer_name)).setText(offer.offer.getName());
        // An entry without a query counts as size 0, which blanks the size line.
        final long size = offer.query != null ? offer.query.getSize() : 0;
        ((TextView) view.findViewById(R.id.offer_size)).setText(size > 0
                ? getString(R.string.store_offer_size, Formatter.formatFileSize(getContext(), size)) : null);
        ((TextView) view.findViewById(R.id.offer_state)).setText(offer.getUpdateCount() > 0 ? R.string.store_offer_update
                : offer.isDownloaded() ? R.string.store_offer_installed
                : offer.isLicensed() ? R.string.store_offer_licensed : R.string.store_offer_available);
        final TextView buy = view.findViewById(R.id.offer_buy);
        // Buy is hidden for licensed offers and for entries without a query, since the price comes
        // from the query.
        buy.setVisibility(offer.isLicensed() || offer.query == null ? View.GONE : View.VISIBLE);
        buy.setEnabled(!viewState.isLocked());
        if (offer.query != null) {
            // Uses the default locale's format with the offer's currency code; for example, 4.99
            // with code "EUR" in a US locale gives "€4.99".
            final NumberFormat price = NumberFormat.getCurrencyInstance();
            price.setCurrency(Currency.getInstance(offer.offer.getCurrency()));
            buy.setText(getString(R.string.store_offer_buy, price.format(offer.query.getPrice())));
        }
        // OFFER and any other pane map to 0, which clears the result line.
        final int result = viewState.getPane() == StorePane.PURCHASE ? R.string.store_offer_buying
                : viewState.getPane() == StorePane.NOT_PAID ? R.string.store_offer_not_paid
                : viewState.getPane() == StorePane.ACTIVATED ? R.string.store_offer_paid : 0;
        ((TextView) view.findViewById(R.id.offer_result)).setText(result != 0 ? getString(result) : null);
    }
}
