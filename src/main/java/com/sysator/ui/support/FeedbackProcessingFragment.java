/*
 * Full-screen dialog that shows the progress and then the outcome of sending a feedback email. Its
 * presenter is built from the arguments made by createArguments, plus a subject taken from a
 * string resource. When the presenter calls onResult, the boolean outcome and current connectivity
 * are mapped to a Status, and revealResult redraws the dialog. The image, button, title and
 * subtitle getters all branch on that status. Closing the dialog returns a "result" flag that is
 * true only for SUCCESS.
 */
package com.sysator.ui.support;

import android.os.Bundle;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.FullScreenDialogFragment;
import com.sysator.utils.BundleBuilder;

public class FeedbackProcessingFragment extends FullScreenDialogFragment<FeedbackPresenter> implements FeedbackPresenter.FeedbackView {

    enum Status {

        WORKING, SUCCESS, ERROR, NO_NETWORK

    }

    /**
     * Saved with the instance state, so a recreated dialog keeps its last outcome; it starts at
     * WORKING, which the getters draw as progress.
     */
    @State Status status = Status.WORKING;

    /**
     * These keys must match the ones read back in buildFeedback.
     */
    public static Bundle createArguments(String emailAddress, String body) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("emailAddress", emailAddress)
                .put("emailBody", body)
                .build();
    }

    private FeedbackPresenter buildFeedback() {
        return new FeedbackPresenter(
                getArguments().getString("emailAddress"),
                getString(R.string.feedback_email_subject),
                getArguments().getString("emailBody")
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory is registered before super.onCreate runs, so it is already in place for
        // anything the base class does while being created.
        setPresenterFactory(this::buildFeedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(boolean ok) {
        if (ok) {
            status = Status.SUCCESS;
        } else {
            // Connectivity is checked when the failure arrives, not when sending started; a
            // failure while offline becomes NO_NETWORK, and any other failure becomes ERROR.
            if (!Application.getInstance().getAppComponent().offerSource().isOnline()) {
                status = Status.NO_NETWORK;
            } else {
                status = Status.ERROR;
            }
        }
        revealResult();
    }

    @Override
    protected void closeDialog() {
        requestDismiss();
        // The caller gets true only for SUCCESS; dismissing while still WORKING reports false.
        setResult(new BundleBuilder.ArgumentsBuilder()
                .put("result", status == Status.SUCCESS)
                .build());
    }

    @Override
    protected int getResultImageRes() {
        return status == Status.SUCCESS ? R.drawable.ic_feedback_correct : R.drawable.ic_feedback_error;
    }

    @Override
    protected int getOkButtonImageRes() {
        return status == Status.SUCCESS ? R.drawable.ic_full_screen_success_btn : R.drawable.ic_full_screen_error_btn;
    }

    @Override
    protected int getTitleRes() {
        // WORKING falls through to the default; ERROR and NO_NETWORK share a title but get
        // different subtitles below.
        switch (status) {
            case SUCCESS:
                return R.string.support_feedback_success_title;
            case ERROR:
            case NO_NETWORK:
                return R.string.support_feedback_error_title;
            default:
                return R.string.support_feedback_progress_title;
        }
    }

    @Override
    protected int getSubtitleRes() {
        switch (status) {
            case SUCCESS:
                return R.string.support_feedback_success_msg;
            case ERROR:
                return R.string.support_feedback_error_msg;
            case NO_NETWORK:
                return R.string.no_internet_connection_call_to_action;
            default:
                return R.string.support_feedback_progress_msg;
        }
    }

    @Override
    protected MessageKey getScreenType() {
        return null;
    }
}
