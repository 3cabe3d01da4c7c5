/*
 * Hosts the search screen: a toolbar search box, a child text-search fragment, a loading spinner
 * and a row of text buttons. Text changes feed two streams: every change is copied into the saved
 * query field at once, while a one-second debounce pushes the text into querysubject, which
 * queryChanges exposes on the main thread and which the clear button also feeds directly. The
 * spinner shows while any SearchHistoryItem child reports loading, and the text buttons show only
 * while the debounced query is non-empty. The keyboard is raised once in onResume when a fresh
 * creation asked for it.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.quick_search.SearchHistoryItem;
import com.sysator.utils.rx.RxUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutomotiveQuickSearchFragment extends com.sysator.ui.common.fragments.BaseFragment {

    private static final String TAG = "AutomotiveQuickSearchFragment";

    @BindView(R.id.toolbar)
    AutomotiveToolbar toolbar;

    @BindView(R.id.text_buttons)
    ViewGroup textButtons;

    @BindView(R.id.waiting_spinner)
    View waitingSpinner;

    @BindView(R.id.text_fragment)
    ViewGroup textFragmentContainer;

    /**
     * Saved with instance state and written back to the search box in onViewCreated, so the text
     * survives recreation.
     */
    @State
    String query = "";

    @State
    boolean keyboardFirstTime = true;

    private BehaviorSubject<String> querysubject;

    public static Bundle createArguments(boolean showKeyboard) {
        return createArguments("", showKeyboard);
    }

    /**
     * Packs the initial query and whether to raise the keyboard; onCreate and onViewCreated read
     * these keys only on a fresh creation.
     */
    public static Bundle createArguments(String query, boolean showKeyboard) {
        return new com.sysator.utils.BundleBuilder.ArgumentsBuilder()
                .putString("query", query)
                .putBoolean("keyboardFirstTime", showKeyboard)
                .build();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any restored state forces false, so the keyboard opens automatically only on the first
        // creation, and only when the arguments ask for it.
        keyboardFirstTime = savedInstanceState == null && getArguments().getBoolean("keyboardFirstTime");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setMainMenuClickListener(this::onMainMenuClick);
        toolbar.setSearchBoxText(query);

        switch (homeWorkSettings.getType()) {
            case HOME:
                toolbar.setSearchBoxHint(R.string.favourites_home_call_to_action);
                break;
            case WORK:
                toolbar.setSearchBoxHint(R.string.favourites_work_call_to_action);
                break;
            default:
                toolbar.setSearchBoxHint(R.string.generic_search_hint);
        }

        // Seeded with the current query so a subscriber to queryChanges gets a value at once
        // instead of waiting for typing.
        querysubject = BehaviorSubject.create(query);
        RxTextView.textChangeEvents(toolbar.getSearchBox()).map(AutomotiveQuickSearchFragment::getQueryText).compose(bindToViewLifecycle()).subscribe(this::setQuery);
        // Debounced: typing "cafe" letter by letter within one second emits only "cafe", one
        // second after the last key.
        RxTextView.textChangeEvents(toolbar.getSearchBox())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(AutomotiveQuickSearchFragment::getChangedQueryText)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .compose(bindToViewLifecycle())
                .subscribe(querysubject);

        if (getChildFragmentManager().getFragments().isEmpty()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.text_fragment, new AutomotiveQuickSearchTextFragment(), "TEXT_SEARCH")
                    .commit();
            // Runs the add now, so the new child exists before findFragmentsOfType looks for
            // children below; the isEmpty check keeps a recreated fragment from adding a second
            // copy.
            getChildFragmentManager().executePendingTransactions();
        }

        final List loadingStates = new ArrayList<>();
        for (final SearchHistoryItem res : findFragmentsOfType(SearchHistoryItem.class)) {
            loadingStates.add(res.loadingChanges());
        }

        // ANY_TRUE combines the latest loading flags; the 25 ms throttle and distinctUntilChanged
        // keep brief flips from toggling the spinner repeatedly.
        RxUtils
                .combineLatest(loadingStates, RxUtils.ANY_TRUE)
                .throttleWithTimeout(25, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread()).subscribe(this::setSpinnerVisible,
                this::showError);

        queryChanges()
                .map(TextUtils::isEmpty)
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .startWith(TextUtils.isEmpty(query))
                .subscribe(this::setTextButtonsVisible);

        // Set after the listeners are subscribed, so the argument query flows through setQuery and
        // the debounced subject like typed text.
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey("query")) {
            toolbar.setSearchBoxText(getArguments().getString("query"));
        }
    }

    private void onMainMenuClick(final View view) {
        requestDismiss();
    }

    private static String getQueryText(final TextViewTextChangeEvent it) {
        return it.text().toString();
    }

    private void setQuery(final String query) {
        this.query = query;
    }

    private static String getChangedQueryText(final TextViewTextChangeEvent it) {
        return it.text().toString();
    }

    private void setSpinnerVisible(final Boolean visible) {
        waitingSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showError(final Throwable error) {
        analytics.trackError(error, false);
    }

    private void setTextButtonsVisible(final Boolean isEmpty) {
        textButtons.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (keyboardFirstTime) {
            keyboardFirstTime = false;
            setKeyboardVisible(toolbar.getSearchBox(), true);
        }
    }

    @Override
    protected TrackingEvents.MessageKey getTrackingScreen() {
        return TrackingEvents.MessageKey.QUICK_SEARCH;
    }

    public Observable<String> queryChanges() {
        return querysubject.observeOn(AndroidSchedulers.mainThread());
    }

    @OnClick
    void onClearTextClick() {
        toolbar.setSearchBoxText("");
        // Pushed directly because the text change from setSearchBoxText would only reach the
        // subject after the one-second debounce.
        querysubject.onNext("");
        setKeyboardVisible(toolbar.getSearchBox(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_quick_search_fragment;
    }
}
