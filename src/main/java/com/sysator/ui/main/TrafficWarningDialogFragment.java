/*
 * Shows a traffic-trial notice dialog whose title, message, image and buttons depend on a
 * TrafficWarningType. The type is passed in the arguments together with a ProductOffer.
 * createArguments builds those arguments, and onCreate reads them back and records a tracking
 * event. onViewCreated then fills in the dialog text from the offer's name and license state. The
 * confirm button either dismisses the dialog or replaces the current screen with the store offer
 * details, depending on the type.
 */
package com.sysator.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.libmi9.liblicensing.objects.LicenseState;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NDialogFragment;
import com.sysator.ui.store.StoreOfferDetailsFragment;
import com.sysator.utils.BundleBuilder;

import java.util.Calendar;
import java.util.Date;

public class TrafficWarningDialogFragment extends NDialogFragment {
    /**
     * Both fields are read from the arguments in onCreate. warningType must not be null, and
     * onViewCreated dereferences offer, so the arguments must carry an offer too.
     */
    private TrialModel.TrafficWarningType warningType;
    private ProductOffer offer;

    @BindView(R.id.message)
    TextView message;

    /**
     * The keys must match those read in onCreate ("warning" and "trafficOffer"); both values are
     * read back as Serializable.
     */
    public static Bundle createArguments(TrialModel.TrafficWarningType warningType, ProductOffer offer) {
        return new BundleBuilder.ArgumentsBuilder().put("warning", warningType).put("trafficOffer", offer).build();
    }

    /**
     * Maps the warning type to this screen's analytics key, using warningType as set in onCreate.
     * A type with no case here, such as NOT_INSTALLED, gets the base class key.
     */
    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        switch (this.warningType) {
            case INFO:
                return TrackingEvents.MessageKey.TRAFFIC_TRIAL_INFO;
            case LAST_WEEK:
                return TrackingEvents.MessageKey.TRAFFIC_TRIAL_WARNING;
            case EXPIRED:
                return TrackingEvents.MessageKey.TRAFFIC_TRIAL_EXPIRED;
        }
        return super.getScreenType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "warning" entry is rejected here, before the switches below would fail on a
        // null value.
        warningType = (TrialModel.TrafficWarningType) getArguments().getSerializable("warning");
        if (warningType == null) {
            throw new IllegalArgumentException("warning == null");
        }
        offer = (ProductOffer) getArguments().getSerializable("trafficOffer");

        // The event is tracked on every onCreate, so a recreated fragment tracks it again.
        tracker.trackTrafficWarning(warningType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String name = offer.getName();
        LicenseState licenseState = offer.getLicenseState();
        // daysleft is the end timestamp minus the begin timestamp, truncated to int. It is then
        // added to today's date as a number of days: if the difference is 7, the date shown is 7
        // days from now.
        int daysleft = (int) (licenseState.endTimestamp - licenseState.beginTimestamp);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysleft);
        // The medium date format follows the device locale.
        String expireDate = DateFormat.getMediumDateFormat(getContext()).format(new Date(calendar.getTimeInMillis()));

        // Types without a case here, such as NOT_INSTALLED, leave the dialog's title, message,
        // image and buttons unset by this method.
        switch (warningType) {
            case INFO:
                setTitle((CharSequence) getString(R.string.traffic_trial_info_title));
                setMessage(getString(R.string.traffic_trial_info_msg, name, expireDate));
                setImage(R.drawable.ic_traffic_msg_info);
                // INFO passes null as its cancel text, while the other two types set a cancel
                // label.
                setCancelText((CharSequence) null);
                setConfirmText(getString(R.string.got_it_btn_uppercase));
                break;
            case LAST_WEEK:
                setTitle((CharSequence) getString(R.string.traffic_trial_warning_title));
                setMessage(getString(R.string.traffic_trial_warning_msg, expireDate));
                setImage(R.drawable.ic_traffic_msg_warning);
                setCancelText(getString(R.string.cancel_btn_uppercase));
                setConfirmText(getString(R.string.ok_btn));
                break;
            case EXPIRED:
                setTitle((CharSequence) getString(R.string.traffic_trial_expired_title));
                setMessage(getString(R.string.traffic_trial_expired_msg));
                setImage(R.drawable.ic_traffic_msg_expire);
                setCancelText(getString(R.string.cancel_btn_uppercase));
                setConfirmText(getString(R.string.ok_btn));
                break;
        }

    }

    /**
     * For null or empty text the message view is hidden (GONE), so it takes no space; the text is
     * still applied either way.
     */
    public void setMessage(String text) {
        message.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        message.setText(text);
    }

    @Override
    @OnClick(R.id.confirm_button)
    public void onConfirm() {
        // LAST_WEEK, EXPIRED and NOT_INSTALLED replace the current fragment with the store offer
        // details. INFO and any other value only dismiss the dialog.
        switch (warningType) {
            case LAST_WEEK:
            case EXPIRED:
            case NOT_INSTALLED:
                navigator.showFragment(StoreOfferDetailsFragment.class, StoreOfferDetailsFragment.createArguments(), FragmentNavigation.FragmentTransactionMode.REPLACE);
                break;
            case INFO:
            default:
                requestDismiss();
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.traffic_subscription_dialog;
    }

}
