/*
 * Hosts the quick search screen: a toolbar search box, a text-results child, an empty-state child,
 * a loading spinner, voice input and a banner. Typed text goes two ways: each change updates the
 * saved query field at once, while a debounced copy feeds querySubject, which getQueryObservable
 * and getQuery expose. Whether that query is empty switches between the empty-state container with
 * the microphone and the text buttons. Child fragments are added only when none exist yet, and the
 * spinner shows while any SearchHistoryItem child reports loading. querySubject is created in
 * onCreateView, so the query accessors need that to have run.
 */
package com.sysator.ui.quick_search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.activity.ActivityResults;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QuickSearchFragment extends BaseFragment {

    /**
     * Initial text query
     */
    @State
    String query = "";

    /**
     * Keyboard to be shown the first time the screen is resumed
     */
    @State
    boolean keyboardFirstTime = true;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.search_box)
    EditText searchBox;

    // Views used to show/hide
    @BindView(R.id.text_fragment)
    ViewGroup textFragmentContainer;

    @BindView(R.id.empty_text_fragment)
    ViewGroup emptyTextFragmentContainer;

    @BindView(R.id.text_buttons)
    ViewGroup textButtons;

    @BindView(R.id.microphone)
    View microphone;

    @BindView(R.id.nbanner)
    NBanner nBanner;

    @BindView(R.id.waiting_spinner)
    View waitingSpinner;

    /**
     * Created in onCreateView and seeded with the current query, so it replays the latest query to
     * each new subscriber; it is null before then.
     */
    private BehaviorSubject<String> querySubject;

    /**
     * Read from the arguments in onCreate; it matters only when the general
     * EmptyQuickSearchFragment child is created.
     */
    private EmptyQuickSearchFragment.InitialTab emptyStateTab = EmptyQuickSearchFragment.InitialTab.UNDEFINED;

    /**
     * An empty query with no preselected tab.
     */
    public static Bundle createArguments(boolean keyboardFirstTime) {
        return createArgumentsWithTab("", EmptyQuickSearchFragment.InitialTab.UNDEFINED, keyboardFirstTime);
    }

    public static Bundle createArgumentsWithQuery(String query, boolean keyboardFirstTime) {
        return createArgumentsWithTab(query, EmptyQuickSearchFragment.InitialTab.UNDEFINED, keyboardFirstTime);
    }

    /**
     * These keys must match the ones read back in onCreate and onCreateView.
     */
    public static Bundle createArgumentsWithTab(String query, EmptyQuickSearchFragment.InitialTab tab, boolean keyboardFirstTime) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("query", query)
                .put("emptyStateTabSelect", tab)
                .put("keyboardFirstTime", keyboardFirstTime)
                .build();
    }

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.QUICK_SEARCH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments built by one of the createArguments methods; the stored tab is cast
        // back from its serialized form.
        emptyStateTab = (EmptyQuickSearchFragment.InitialTab) getArguments().getSerializable("emptyStateTabSelect");

        // Don't show the keyboard when the saved state is being restored
        keyboardFirstTime = savedInstanceState == null &&
                getArguments().getBoolean("keyboardFirstTime");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.quick_search_fragment, container, false);
        ButterKnife.bind(this, view);

        final AppCompatActivity mainActivity = (AppCompatActivity) getActivity();
        // The fragment's toolbar becomes the activity's action bar, so the host must be an
        // AppCompatActivity.
        mainActivity.setSupportActionBar(toolbar);
        final ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        searchBox.setText(query);
        switch (homeWorkSettings.getType()) {
            case HOME:
            case SET_NAVIGATE_HOME:
                searchBox.setHint(R.string.favourites_home_search_hint);
                break;
            case WORK:
            case SET_NAVIGATE_WORK:
                searchBox.setHint(R.string.favourites_work_search_hint);
                break;

            default:
                searchBox.setHint(R.string.generic_search_hint);
                break;
        }

        // Seeding means getQuery and the empty-state stream have a value before the first debounce
        // finishes.
        querySubject = BehaviorSubject.create(query);

        // This immediate stream keeps the @State query current for saving. The stream below
        // publishes only after 500 ms without typing. Example: typing "caf" quickly updates query
        // three times, but querySubject gets "caf" once, 500 ms after the last key.
        Observable<String> textClick = RxTextView.textChangeEvents(searchBox)
                .map(QuickSearchFragment::extractText)
                .compose(bindToLifecycle());
        textClick.subscribe(this::setQuery);

        RxTextView.textChangeEvents(searchBox)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(QuickSearchFragment::extractQueryText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(querySubject);

        // Insert fragments once
        if (getChildFragmentManager().getFragments().isEmpty()) {

            // If children already exist, for example after the fragment manager has restored them,
            // nothing is added, so no second copy is created.
            FragmentTransaction fragmentTransaction = getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.text_fragment, createTextFragment(), "TEXT_SEARCH");
            // The home and work cases add the same fragment, which picks its variant from
            // homeWorkSettings itself. Any other type gets EmptyQuickSearchFragment opened on
            // emptyStateTab.
            switch (homeWorkSettings.getType()) {
                case HOME:
                case SET_NAVIGATE_HOME:
                    fragmentTransaction
                            .add(R.id.empty_text_fragment,
                                    new QuickSearchEmptyStateFragment(),
                                    "EMPTY_SEARCH");
                    break;
                case WORK:
                case SET_NAVIGATE_WORK:
                    fragmentTransaction
                            .add(R.id.empty_text_fragment,
                                    new QuickSearchEmptyStateFragment(),
                                    "EMPTY_SEARCH");
                    break;
                default:
                    fragmentTransaction
                            .add(R.id.empty_text_fragment,
                                    EmptyQuickSearchFragment.newInstance(emptyStateTab), "EMPTY_SEARCH");
                    break;
            }
            fragmentTransaction.commit();
            // Running the transaction now makes the children visible to the lookup below, which
            // collects their loading streams.
            getChildFragmentManager().executePendingTransactions();
        }

        // Show the spinner while the child fragments report loading
        List<Observable<Boolean>> loadingObservables = new ArrayList<>();
        for (SearchHistoryItem item : findChildFragments(SearchHistoryItem.class)) {
            loadingObservables.add(item.getLoadingObservable());
        }

        // The spinner shows while any child reports true. The 25 ms timeout and
        // distinctUntilChanged drop brief flips and repeats, so visibility changes only on a
        // settled new state. Errors go to analytics.
        RxUtils.combineLatest(loadingObservables, RxUtils.ANY_TRUE)
                .throttleWithTimeout(25, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(this::setSpinnerVisible, this::showError);

        // startWith sets the first layout from the current query. Since the subject also replays
        // its seed, updateEmptyState may get the same value twice at start, which only reapplies
        // the same visibilities.
        getQueryObservable()
                .map(TextUtils::isEmpty)
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread())
                .startWith(TextUtils.isEmpty(query))
                .subscribe(this::updateEmptyState);

        // Check if we were sent a text query
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey("query")) {
            // Setting the text goes through the text-change streams, so the argument query reaches
            // query and, after the debounce, querySubject.
            searchBox.setText(getArguments().getString("query"));
        }

        return view;
    }

    private static String extractText(final TextViewTextChangeEvent event) {
        return event.text().toString();
    }

    private void setQuery(final String query) {
        this.query = query;
    }

    private static String extractQueryText(final TextViewTextChangeEvent text) {
        return text.text().toString();
    }

    private void setSpinnerVisible(final Boolean visible) {
        waitingSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showError(final Throwable err) {
        analytics.trackError(err, false);
    }

    private void updateEmptyState(Boolean isEmpty) {
        // An empty query shows the empty-state child and the microphone; a non-empty one shows the
        // text buttons in their place.
        emptyTextFragmentContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        microphone.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        textButtons.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Return the text query fragment, depending on whether the moca_eniro_enabled flag is set
     *
     * @return Fragment
     */
    private BaseFragment createTextFragment() {
        // Both choices are added under the tag TEXT_SEARCH, so only the flag decides which one
        // handles text results.
        if (appConfig.getBoolean(R.bool.moca_eniro_enabled)) {
            return new MocaEniroTextFragment();
        } else {
            return new QuickSearchTextFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nBanner.setContainer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before showing the keyboard, so only the first resume opens it. onCreate already
        // sets it to false when state is being restored.
        if (keyboardFirstTime) {
            keyboardFirstTime = false;

            // Show keyboard
            showKeyboard(searchBox);
        }
    }

    /**
     * Text query, observable
     *
     * @return Observable Text query
     */
    public Observable<String> getQueryObservable() {
        return querySubject.asObservable();
    }

    public String getQuery() {
        // Returns the last debounced value, which can trail the box text by up to 500 ms.
        return querySubject.getValue();
    }

    public void showAddressResolution(SearchResult searchResult) {
        showFragment(AddressResolutionFragment.class, AddressResolutionFragment.createArguments(searchResult));
    }

    @OnClick
    void onClearTextClick() {
        // Pushing "" directly skips the 500 ms debounce, so the empty state appears at once. The
        // later debounced "" is filtered out by distinctUntilChanged in the empty-state stream.
        searchBox.setText("");
        querySubject.onNext("");
    }

    @OnClick
    void onExtendedSearchBoxAreaClicked() {
        // Show keyboard
        requestKeyboard(searchBox, true);
    }

    @OnClick
    void onMicrophoneClick() {
        analytics.trackVoiceSearch();

        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());

        // The recognised text is written into the search box and then flows through the normal
        // query streams. The subscription lasts until the fragment's DESTROY event.
        activityResults.start(intent)
                .map(QuickSearchFragment::extractSpeechText)
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::setSearchText, this::showSpeechError);
    }

    private static String extractSpeechText(ActivityResults.SpeechResult speechResult) {
        // A cancelled or failed recognition becomes an error instead of text, and showSpeechError
        // handles it.
        if (speechResult.resultCode != Activity.RESULT_OK || speechResult.data == null) {
            throw new RuntimeException("Unable to get the text");
        }

        final List<String> matches = speechResult.data.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS);
        // The first match is used. An empty match list is treated as a failure, like a cancelled
        // result.
        if (!matches.isEmpty()) {
            return matches.get(0);
        } else {
            throw new RuntimeException("Unable to get the text");
        }
    }

    private void setSearchText(String text) {
        searchBox.setText(text);
    }

    private void showSpeechError(Throwable err) {
        // Only a missing recognizer activity shows a toast. Other errors, including the "Unable to
        // get the text" ones, end with no message.
        if (err instanceof ActivityNotFoundException) {
            Toast.makeText(getContext(), "Oops! Your device doesn't support " +
                    "Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }
}
