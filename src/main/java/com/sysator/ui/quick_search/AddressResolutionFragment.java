/*
 * Resolves a search result into a located place, showing a progress screen over a blurred backdrop
 * while it works. onCreate reads the SearchResult from the arguments, and onCreateView starts an
 * AddressSearch on its display name near the current position. The outcome takes one of three
 * paths. A single match opens the result, several matches hand over to
 * AddressResolutionListFragment, and no match or an error switches this screen to its failure
 * state. The cancel button asks for dismissal.
 */
package com.sysator.ui.quick_search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search.address.AddressSearch;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.blur.BlurFragment;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

public class AddressResolutionFragment extends BaseFragment implements BaseFragment.DismissListener {

    /**
     * onCreate reads this bundle back with getSerializable under the same "searchResult" key, so
     * the two key strings must stay in step.
     */
    public static Bundle createArguments(SearchResult searchResult) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", searchResult)
                .build();
    }

    @BindView(R.id.resolution_progressbar)
    View resolutionProgressbar;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.subtitle_text)
    TextView subtitleText;

    @BindView(R.id.resolution_notfound_image)
    View resolutionNotFoundImage;

    private SearchResult searchResult;

    private final SearchService searchService = Application.getInstance().getAppComponent().searchService();

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.ADDRESS_RESOLUTION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchResult = (SearchResult) getArguments().getSerializable("searchResult");
        // Runs only on a fresh start. After recreation the child fragment manager restores the
        // blur fragment itself, so inserting it again here would stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = super.getChildFragmentManager().beginTransaction();
            BlurFragment blurFragment = new BlurFragment();
            blurFragment.setArguments(BlurFragment.createArguments(R.attr.fullscreen_overlay_bg_color));
            transaction.add(R.id.blur_place_holder, blurFragment);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.address_resolution_fragment, container, false);
        ButterKnife.bind(this, root);
        prepareView();

        // RxUtils.chain gets the searchService preparation step and the AddressSearch for the
        // original display name near the current position. The chain passes through
        // lifecycleTransformer(), then sends a result list to onResultsLoaded and any throwable to
        // onResolveError.
        RxUtils.chain(rx.Single.fromCallable(this::resolveAddress),
                new AddressSearch(searchService, locationService.getLastLocation(), searchResult.getDisplayName()).search())
          .toList()
          .compose(bindToLifecycle())
          .subscribe(this::onResultsLoaded, this::onResolveError);

        return root;
    }

    /**
     * Shows the progress state, with the address being looked for.
     */
    private void prepareView() {
        resolutionProgressbar.setVisibility(View.VISIBLE);
        resolutionNotFoundImage.setVisibility(View.GONE);
        titleText.setText(getString(R.string.address_resolution_title));
        subtitleText.setText(searchResult.getDisplayName());
    }

    /**
     * Returns null because only the side effect of searchService.prepare() matters here. An
     * exception it throws propagates through the declared throws clause into the chain's error
     * path.
     */
    private Object resolveAddress() throws Exception {

        searchService.initialize();

        return null;
    }

    /**
     * Routes by result count. Zero shows the failure state and one opens that match directly. Two
     * or more, for example three streets of the same name, go to the disambiguation list.
     */
    private void onResultsLoaded(List<SearchResult> data) {
        if (data.isEmpty()){
            // address resolution failed
            showFailure();
        }
        else if (data.size() == 1){
            // just one address found,take it
            showResult(data.get(0).getCoordinate());
        }
        else{
            // show list with multiple results
            showDisambiguation(data);
        }
    }

    /**
     * Every search failure, whatever the throwable type, ends in the same failure screen as an
     * empty result list.
     */
    private void onResolveError(Throwable throwable) {
        showFailure();
    }



    /**
     * Keeps the original result but takes the coordinate from the chosen match's CountryQuery,
     * then opens it in REPLACE mode in place of this progress screen.
     */
    private void showResult(CountryQuery countryQuery) {
        SearchResult resolvedResult = searchResult.withCoordinate(countryQuery);

        navigator.openResult(resolvedResult, FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    /**
     * Passes both the original result and every candidate, so the list fragment can apply the
     * chosen coordinate to the original the same way showResult does here.
     */
    private void showDisambiguation(List<SearchResult> data) {
		showFragment(AddressResolutionListFragment.class, AddressResolutionListFragment.createArguments(searchResult, data), FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void showFailure() {
        // Landscape counts as too little vertical room, so the not-found image is hidden there. In
        // either orientation the progress bar goes away and both texts switch to the failure
        // messages.
        boolean notEnoughSpaceVertical = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        resolutionProgressbar.setVisibility(View.GONE);
        resolutionNotFoundImage.setVisibility(notEnoughSpaceVertical ? View.GONE : View.VISIBLE);
        titleText.setText(getString(R.string.address_resolution_failed));
        subtitleText.setText(getString(R.string.address_resolution_failed_call_to_action));
    }

    @OnClick(R.id.cancel_button)
    public void onCancelPressed() {
        requestDismiss();
    }
}
