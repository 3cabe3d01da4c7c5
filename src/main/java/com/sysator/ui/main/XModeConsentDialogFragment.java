/*
 * Shows a consent dialog and passes the user's answer to an injected consent service. Confirming
 * records consent as true and dismisses; declining records false and then runs the base class's
 * cancel handling. onCreate injects the service before the view exists. onViewCreated sets the
 * title, image and button labels, plus an HTML message in which the link marked "legal_terms" is
 * replaced by one that opens the privacy policy inside the app.
 */
package com.sysator.ui.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.consent.XModeSdkService;
import com.sysator.ui.common.fragments.NDialogFragment;
import com.sysator.ui.settings.LegalDocumentFragment;
import com.sysator.utils.ViewUtils;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XModeConsentDialogFragment extends NDialogFragment {
    /**
     * Filled by the app component in onCreate and null until then.
     */
    @Inject
    @NotNull
    public XModeSdkService xmodeSdkService;

    @BindView(R.id.message)
    @NotNull
    public TextView message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before the view is created, so the service is
        // set by the time onCancel or onConfirm can run.
        Application.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle((CharSequence)this.getString(R.string.xmode_dialog_title));
        this.setImage(R.drawable.gdpr_banner_dialog);
        CharSequence buttonText = (CharSequence)this.getString(R.string.decline_btn);
        this.setCancelText(buttonText);
        buttonText = (CharSequence)this.getString(R.string.ok_btn);
        this.setConfirmText(buttonText);
        TextView messageView = this.message;

        Context context = this.getContext();
        messageView.setLinkTextColor(ViewUtils.resolveColor(context, R.attr.primary_color));
        CharSequence html;
        // Html.fromHtml with a flags argument exists only from API 24; older versions use the
        // deprecated single-argument form. In both branches the resource is formatted with
        // "legal_terms", the same URL the loop below matches.
        if(Build.VERSION.SDK_INT >= 24) {
            String text = this.getString(R.string.xmode_dialog_msg, new Object[]{"legal_terms"});
            html = Html.fromHtml(text, 63);
        } else {
            String text = this.getString(R.string.xmode_dialog_msg, new Object[]{"legal_terms"});
            //noinspection deprecation
            html = Html.fromHtml(text);
        }

        // The parsed HTML is copied into a mutable builder so its spans can be replaced. getSpans
        // returns an array, so removing spans inside the loop does not change the array being
        // walked.
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        int count = spans.length;

        // Replace the "legal_terms" link with one that opens the privacy policy in-app
        for(int i = 0; i < count; ++i) {
            URLSpan span = spans[i];
            if("legal_terms".equals(span.getURL())) {
                int spanStart = builder.getSpanStart(span);
                int spanEnd = builder.getSpanEnd(span);
                // The new span reuses the old start, end and flags, so it covers exactly the same
                // link text.
                int spanFlags = builder.getSpanFlags(span);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NotNull View widget) {
                        // The tap opens the privacy policy fragment in the app instead of
                        // following the URL.
                        XModeConsentDialogFragment.this.showFragment(LegalDocumentFragment.class, LegalDocumentFragment.createArguments(LegalDocumentFragment.LegalDocumentType.PRIVACY_POLICY));
                    }
                };
                builder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
                builder.removeSpan(span);
            }
        }

        messageView = this.message;
        messageView.setText((CharSequence)builder);
        messageView = this.message;
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCancel() {
        XModeSdkService service = this.xmodeSdkService;
        // Declining stores false and then continues with the base class's cancel handling.
        service.setConsent(false);
        super.onCancel();
    }

    @Override
    protected void onConfirm() {
        XModeSdkService service = this.xmodeSdkService;
        service.setConsent(true);
        // Unlike onCancel, this does not call the base implementation; it stores consent and
        // dismisses directly.
        dismissDialog();
    }

    @Override
    protected void onDialogRootClick() { }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_message;
    }
}
