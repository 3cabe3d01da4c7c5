/*
 * Shows a feedback form with an email address field and a message body, plus a send action in the
 * toolbar menu. Both text fields feed a combined validity stream that updates canSendSubject. Each
 * new value invalidates the options menu, which then enables or disables send from the subject's
 * current value. Sending validates the address, falling back to the presenter's default email
 * shown as the hint, and then opens FeedbackProcessingFragment. That screen's result comes back
 * through onFragmentResult and closes the form. Leaving a non-empty, unsent form first shows a
 * discard confirmation.
 */
package com.sysator.ui.support;

import android.os.Bundle;
import android.support.v4.util.PatternsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.ExitHandler;
import com.sysator.ui.common.fragments.NDialogMessage;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.StateSerializer;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

@RequiresPresenter(SendFeedbackPresenter.class)
public class SendFeedbackFragment extends PresenterFragment<SendFeedbackPresenter> {

    @BindView(com.kartatech.karta.gps.huawei.R.id.email_address) EditText emailAddress;

    @BindView(com.kartatech.karta.gps.huawei.R.id.email_body) EditText emailBody;

    @BindView(com.kartatech.karta.gps.huawei.R.id.toolbar) Toolbar toolbar;

    /**
     * True once the processing screen reports that the feedback was sent. It is kept in saved
     * state, it skips the discard prompt, and it makes restoreState close the form.
     */
    @State Boolean result = false;

    /**
     * Seeded with false so the send item starts disabled. It always holds the latest validity
     * value and is saved through StateSerializer.
     */
    @State(StateSerializer.class) BehaviorSubject<Boolean> canSendSubject = BehaviorSubject.create(false);

    @Override
    protected int getLayoutId() {
        return com.kartatech.karta.gps.huawei.R.layout.send_feedback_fragment;
    }

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.SUPPORT_SEND_FEEDBACK;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter's default address is shown as the hint and is used as the sender when the
        // field is left empty.
        final String hint = getPresenter().getDefaultEmail();
        emailAddress.setHint(hint);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The fragment requests an options menu only when the toolbar could be installed as
            // the action bar.
            setHasOptionsMenu(true);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setTitle(com.kartatech.karta.gps.huawei.R.string.support_feedback_header);
        ViewUtils.tintToolbar(toolbar, com.kartatech.karta.gps.huawei.R.attr.app_bar_icon_color);

        // Each field's text is throttled, turned into a String, and passed on only when it
        // changes. combineLatest recomputes validity from the newest pair whenever either field
        // emits. The outer distinctUntilChanged then forwards only real switches between valid and
        // invalid.
        Observable.combineLatest(
                RxTextView.textChangeEvents(emailAddress).subscribeOn(AndroidSchedulers.mainThread()).map(TextViewTextChangeEvent::text).compose(RxUtils.throttleInput()).map(CharSequence::toString).distinctUntilChanged(),
                RxTextView.textChangeEvents(emailBody).subscribeOn(AndroidSchedulers.mainThread()).map(TextViewTextChangeEvent::text).compose(RxUtils.throttleInput()).map(CharSequence::toString).distinctUntilChanged(),
                (mail, body) -> isFormValid(hint, mail, body))
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .subscribe(this::updateCanSend);
        // Every value triggers a menu rebuild. onBackpressureLatest keeps only the newest value if
        // values arrive faster than they are consumed.
        canSendSubject.onBackpressureLatest()
                .compose(bindToLifecycle())
                .subscribe(b -> refreshActionBar(actionBar, b));
    }

    private void onNavigationClick(View v) {
        requestDismiss();
    }

    // The hint is used as the sender address when no address is typed
    private static Boolean isFormValid(String hint, String mail, String body) {
        return (!TextUtils.isEmpty(mail) || !TextUtils.isEmpty(hint)) && !TextUtils.isEmpty(body);
    }

    private void updateCanSend(Boolean canSend) {
        canSendSubject.onNext(canSend);
    }

    private static void refreshActionBar(ActionBar actionBar, Boolean b) {
        // The value b itself is not used. onCreateOptionsMenu reads the current value from
        // canSendSubject instead.
        if (actionBar != null) {
            actionBar.invalidateOptionsMenu();
        }
    }

    @OnClick
    void onEmailClick() {
        showKeyboard(emailAddress);
    }

    @Override
    public boolean onExitRequested(ExitHandler.ExitRequest exitRequest) {
        // The prompt appears only while the form has not been sent and at least one field has
        // text. An empty form, or one already sent, exits directly.
        if (!result
                && (!TextUtils.isEmpty(emailAddress.getText().toString()) || !TextUtils.isEmpty(emailBody.getText().toString()))) {
            hideKeyboard();

            final Bundle arguments = DiscardConfirmationFragment.createArguments(
                    exitRequest,
                    getString(com.kartatech.karta.gps.huawei.R.string.support_feedback_discard_confirmation_title),
                    getString(com.kartatech.karta.gps.huawei.R.string.support_feedback_discard_confirmation_msg),
                    getString(com.kartatech.karta.gps.huawei.R.string.discard_btn_uppercase)
            );
            showFragment(DiscardConfirmationFragment.class, arguments);
            // Returning false blocks this exit. The exitRequest is packed into the confirmation's
            // arguments so that screen can carry it out if the user confirms.
            return false;
        }

        return true;
    }

    private boolean isValidEmail(String target) {
        // Empty input is rejected before the pattern is applied.
        return !(TextUtils.isEmpty(target)) && PatternsCompat.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // A bundle without the "result" key resets result to false.
        result = savedInstanceState.getBoolean("result", false);
        if (result) {
            requestDismiss();
        }
    }

    /**
     * The processing screen's result: once the feedback is sent, the form closes.
     */
    @Override
    protected void onFragmentResult(Bundle bundle) {
        restoreState(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.kartatech.karta.gps.huawei.R.menu.menu_send_feedback, menu);

        final MenuItem item = menu.findItem(com.kartatech.karta.gps.huawei.R.id.action_send);
        // Boolean.TRUE.equals treats a null subject value as false.
        item.setEnabled(Boolean.TRUE.equals(canSendSubject.getValue()));

        ViewUtils.tintMenu(menu, getContext(), com.kartatech.karta.gps.huawei.R.attr.selector_app_bar_icon_color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.kartatech.karta.gps.huawei.R.id.action_send) {
            submitFeedback();
            return true;
        }
        // Returning false leaves any other item to other handlers.
        return false;
    }

    private void submitFeedback() {
        hideKeyboard();

        String userEmail = emailAddress.getText().toString();
        if (TextUtils.isEmpty(userEmail)) {
            userEmail = emailAddress.getHint().toString();
        }
        final String bodyContent = emailBody.getText().toString();

        // An invalid address shows a warning dialog and keeps the form open with its text intact.
        if (!isValidEmail(userEmail)) {
            showFragment(
                    NDialogMessage.class,
                    NDialogMessage.createArguments(
                            null,
                            getString(com.kartatech.karta.gps.huawei.R.string.support_feedback_invalid_email),
                            null,
                            "",
                            null,
                            MessageKey.INVALID_EMAIL_WARNING
                    )
            );

            return;
        }

        // The presenter receives the address before the processing screen opens. That screen's
        // result later arrives in onFragmentResult.
        getPresenter().setEmail(userEmail);
        showFragment(FeedbackProcessingFragment.class, FeedbackProcessingFragment.createArguments(userEmail, bodyContent));
    }
}
