/*
 * Shows the rate-the-app prompt with three choices: rate, send feedback, or postpone, plus an
 * image that is hidden in compact layouts. A single boolean argument, "maybeLater", controls
 * several things: whether the postpone row is shown, which screen type is reported, and what a
 * back press or a tap on the dialog root records. Each choice reports to the presenter and to
 * analytics, then closes the dialog through requestDismiss. Sending feedback either opens the
 * in-app feedback form or prepares an attachment asynchronously and hands it to an email intent.
 * The click wiring and view lookups are done by RateMyAppDialogFragment_ViewBinding.
 */
package com.sysator.ui.support;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.support.SupportService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.rx.RxUtils;

import java.io.File;

import com.trello.rxlifecycle.android.FragmentEvent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RateMyAppPresenter.class)
public class RateMyAppDialogFragment extends PresenterFragment<RateMyAppPresenter> implements BaseFragment.DismissListener {

    @BindView(com.kartatech.karta.gps.huawei.R.id.rate_app_positive) ViewGroup rateAppPositive;

    @BindView(com.kartatech.karta.gps.huawei.R.id.rate_app_negative) ViewGroup rateAppNegative;

    @BindView(com.kartatech.karta.gps.huawei.R.id.rate_app_maybe_later) ViewGroup rateAppMaybeLater;

    @BindView(com.kartatech.karta.gps.huawei.R.id.image) ImageView image;

    @Override
    protected int getLayoutId() {
        return com.kartatech.karta.gps.huawei.R.layout.rate_my_app_dialog_fragment;
    }

    @Override
    protected MessageKey getScreenType() {
        // Opened with maybeLater true, the screen is reported as RATE_APP; otherwise it is
        // reported as SUPPORT_RATE_APP. SupportFragment always opens it with false, so from the
        // support list it reports SUPPORT_RATE_APP.
        final boolean maybeLater = getArguments().getBoolean("maybeLater", false);
        return maybeLater ? MessageKey.RATE_APP : MessageKey.SUPPORT_RATE_APP;
    }

    /**
     * Stores the flag under "maybeLater", the key read by getScreenType, onCreateView and
     * recordRateDecision. All three default to false, so a missing key acts like
     * createArguments(false).
     */
    public static Bundle createArguments(boolean maybeLater) {
        return new BundleBuilder.ArgumentsBuilder().put("maybeLater", maybeLater).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final boolean maybeLater = getArguments().getBoolean("maybeLater", false);
        // GONE rather than INVISIBLE, so a hidden postpone row takes no space in the dialog.
        rateAppMaybeLater.setVisibility(maybeLater ? View.VISIBLE : View.GONE);

        // A radius of 2 dp converted to pixels, a margin of 0, and only the top two corners
        // rounded.
        final RoundedCornersTransformation roundTransformation = new RoundedCornersTransformation(DisplayUtils.dpToPx(2f, getContext()), 0, RoundedCornersTransformation.CornerType.TOP);
        final com.bumptech.glide.load.resource.bitmap.CenterCrop crossFade = new com.bumptech.glide.load.resource.bitmap.CenterCrop();

        if (isCompactLayout()) {
            image.setVisibility(View.GONE);
        }else{
            image.setVisibility(View.VISIBLE);
            // Glide applies transformations in the order given. The bitmap is centre-cropped to
            // the view first, and the top corners are then rounded on the cropped result.
            imageLoader.loaderFor(getContext()).asBitmap()
                    .load(com.kartatech.karta.gps.huawei.R.drawable.ic_rate_us_msg_android)
                    .transforms(crossFade, roundTransformation)
                    .into(image);
        }

        return view;
    }

    @OnClick
    void rateApp() {
        // If the store app cannot be opened, the fallback loads the store web page for the same
        // package id. The presenter, analytics and dismiss calls below run in either case.
        boolean isOpened = IntentUtils.openAppStore(com.sysator.app.Application.getInstance().getPackageName());

        if(!isOpened){
            IntentUtils.openUrl("https://play.google.com/store/apps/details?id=" + com.sysator.app.Application.getInstance().getPackageName(), (SearchResult) null);
        }

        getPresenter().onRateApp();
        this.analytics.trackRateApp();
        requestDismiss();
    }

    @OnClick
    protected void onDialogRootClick() {
        // A tap on the dialog background counts as the same decision as a back press.
        recordRateDecision();
        requestDismiss();
    }

    @Override
    public boolean onBackPressed() {
        // The decision is recorded before super runs, so it is tracked whether or not super
        // consumes the back press.
        recordRateDecision();
        return super.onBackPressed();
    }

    /**
     * With maybeLater true, leaving the dialog without a choice is handled like choosing "maybe
     * later", which notifies both the presenter and analytics. With false, only a dismissal is
     * tracked and the presenter is not told.
     */
    private void recordRateDecision() {
        final boolean maybeLater = getArguments().getBoolean("maybeLater", false);
        if (maybeLater) {
            getPresenter().onMaybeLater();
            this.analytics.trackRateAppMaybeLater();
        } else {
            this.analytics.trackRateAppDismissed();
        }
    }

    @OnClick
    void sendFeedback() {
        getPresenter().onSendFeedback();

        // For the channel tested here, the in-app form replaces this dialog and no attachment is
        // built. Every other channel goes to the email path below.
        if (SupportService.ContactChannel.ZENDESK == getPresenter().getContactChannel()) {
            this.navigator.showFragment(SendFeedbackFragment.class, null, FragmentNavigation.FragmentTransactionMode.REPLACE);

        } else {
            final String title = appConfig.getString(com.kartatech.karta.gps.huawei.R.string.moca_support_contact_us);

            // The flag passed in is true only for the EMAIL channel. first() takes one file.
            // bindUntilEvent(DESTROY) drops the subscription if the fragment is destroyed first.
            // An error closes the dialog without sending any email.
            getPresenter().prepareFeedbackAttachment(SupportService.ContactChannel.EMAIL == getPresenter().getContactChannel()).first()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtils.applySchedulers())
                .subscribe(feedbackFile -> sendFeedbackEmail(title, feedbackFile), throwable -> requestDismiss());
        }

        // This is tracked straight away for both branches, before the asynchronous attachment step
        // has finished or failed.
        this.analytics.trackSendFeedback();
    }

    private void sendFeedbackEmail(String title, File feedbackFile) {
        final Context context = Application.getInstance();
        // The authority must equal the package name plus ".fileprovider", matching the provider
        // declared for the app. Otherwise getUriForFile throws an IllegalArgumentException.
        final Uri fileUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider",
                feedbackFile);
        final String subject = context.getString(com.kartatech.karta.gps.huawei.R.string.feedback_email_subject);
        final String emailBody = context.getString(com.kartatech.karta.gps.huawei.R.string.feedback_email_body);
        // The body resource is HTML, parsed into styled text for the email.
        IntentUtils.sendEmail(title, null, subject, Html.fromHtml(emailBody), fileUri);

        // The dialog closes only after the email intent has been handed off.
        requestDismiss();
    }

    @OnClick
    void setMaybeLater() {
        // These are the same presenter and analytics calls as the maybe-later branch of
        // recordRateDecision, but they run whatever the argument is. The row that triggers them is
        // visible only when the argument is true.
        getPresenter().onMaybeLater();
        this.analytics.trackRateAppMaybeLater();
        requestDismiss();
    }
}
