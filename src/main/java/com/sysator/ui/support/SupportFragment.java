/*
 * Shows the support screen: a toolbar and a list made of a banner followed by action rows.
 * onViewCreated sets up the action bar, the delegate adapter, a divider and a decoration. The
 * presenter then calls populateItems through SupportView to decide which rows appear. The rows
 * open the help center or knowledge base page, prepare an attachment and start a contact email, or
 * open RateMyAppDialogFragment.
 */
package com.sysator.ui.support;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapter_delegate.ImageAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.SupportAdapterDelegate;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.settings.WebViewFragment;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle.android.FragmentEvent;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SupportPresenter.class)
public class SupportFragment extends PresenterFragment<SupportPresenter> implements SupportPresenter.SupportView {

    /**
     * Created in onViewCreated, so populateItems must not run before the view exists.
     */
    private DelegateAdapter adapter;

    @BindView(com.kartatech.karta.gps.huawei.R.id.toolbar) Toolbar toolbar;
    @BindView(com.kartatech.karta.gps.huawei.R.id.recycler_view) RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return com.kartatech.karta.gps.huawei.R.layout.support_fragment;
    }

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.SUPPORT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(com.kartatech.karta.gps.huawei.R.string.support_header);
        }

        adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SupportAdapterDelegate(getContext()))
                .add(new ImageAdapterDelegate())
                .build();

        // The list's own size does not depend on its items, so item changes do not force a
        // re-layout of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A 1 dp divider in the theme's list divider color.
        final ListDivider divider = new ListDivider(
                ViewUtils.resolveColor(getContext(), com.kartatech.karta.gps.huawei.R.attr.detail_list_cells_divider_color),
                DisplayUtils.dpToPx(1f, getContext()));
        // hasHeader(true) matches the banner image that populateItems always adds as the first
        // item.
        final ListDecoration decoration = new ListDecoration
                .ListDecorationBuilder<>(adapter, divider)
                .hasHeader(true)
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void applyToolbarTheme() {
        ViewUtils.tintToolbar(toolbar, com.kartatech.karta.gps.huawei.R.attr.app_bar_icon_color);
    }

    @Override
    public void populateItems(boolean showHelp) {
        // The row order is: banner, knowledge base, contact us, rate. For example, with showHelp
        // false, an empty knowledge-base URL, a contact config set and rating unavailable, the
        // list is banner then contact us.
        final List<Object> items = new ArrayList<>();
        items.add(new ImageAdapterDelegate.ImageItem(com.kartatech.karta.gps.huawei.R.drawable.banner_support, null));

        // With showHelp true, the row opens the help center screen. Otherwise it opens the
        // presenter's URL, and the row is left out when that URL is empty.
        if (showHelp) {
            addItem(com.kartatech.karta.gps.huawei.R.string.support_knowledge_base_btn, com.kartatech.karta.gps.huawei.R.drawable.ic_support_knowledge_base, null, this::openHelpCenter, items);

        } else {
            final String link = getPresenter().getKnowledgeBaseUrl();
            if (!TextUtils.isEmpty(link)) {
                addItem(com.kartatech.karta.gps.huawei.R.string.support_knowledge_base_btn, com.kartatech.karta.gps.huawei.R.drawable.ic_support_knowledge_base, null, v -> openKnowledgeBase(link, v), items);
            }
        }

        // When this config string is empty, the contact row is left out. The same string is passed
        // on as the title argument of the support email.
        final String zendeskLink = appConfig.getString(com.kartatech.karta.gps.huawei.R.string.moca_support_contact_us);
        if (!TextUtils.isEmpty(zendeskLink)) {
            addItem(com.kartatech.karta.gps.huawei.R.string.support_contact_us_btn, com.kartatech.karta.gps.huawei.R.drawable.ic_support_contact_us, null, v -> contactUs(zendeskLink, v), items);
        }

        if (getPresenter().isRateAppAvailable()) {
            addItem(com.kartatech.karta.gps.huawei.R.string.support_rate_app_btn, com.kartatech.karta.gps.huawei.R.drawable.ic_support_star, null, this::openRateApp, items);
        }

        // The adapter's previous items are replaced with this list.
        adapter.setItems(items);
    }

    private void openHelpCenter(View view) {
        showFragment(HelpCenterFragment.class);
    }

    private void openKnowledgeBase(String link, View v) {
        final String groupKey = getString(com.kartatech.karta.gps.huawei.R.string.support_knowledge_base_header);
        final Bundle arguments = WebViewFragment.createArguments(groupKey, link, MessageKey.SUPPORT_KNOWLEDGE_BASE, false);
        showFragment(WebViewFragment.class, arguments);
    }

    private void contactUs(String title, View v) {
        this.analytics.trackContactUs();

        // first() takes one file. The subscription ends if the fragment is destroyed. A failure is
        // only logged, so no email opens.
        getPresenter().prepareSupportAttachment().first()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtils.applySchedulers())
                .subscribe(feedbackFile -> sendSupportEmail(title, feedbackFile),
                        error -> Log.e("SupportFragment", "Failed to prepare support attachment", error));
    }

    private void sendSupportEmail(String title, File feedbackFile) {
        final Context context = Application.getInstance();
        // The authority must match the package's ".fileprovider" provider declaration, just as in
        // the rate dialog's feedback email.
        final Uri fileUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider",
                feedbackFile);
        final String subject = context.getString(com.kartatech.karta.gps.huawei.R.string.support_email_subject);
        // Unlike the feedback email from the rate dialog, this email has no body text.
        IntentUtils.sendEmail(title, null, subject, null, fileUri);
    }

    private void openRateApp(final View v) {
        // false hides the postpone row, reports SUPPORT_RATE_APP, and makes back or a background
        // tap record a plain dismissal.
        showFragment(RateMyAppDialogFragment.class, RateMyAppDialogFragment.createArguments(false));
    }

    /**
     * Each row takes its title from a string resource. childIcon is null in every call here.
     */
    private void addItem(int title, int icon, Integer childIcon, View.OnClickListener listener, List<Object> items) {
        items.add(SupportAdapterDelegate.builder()
                .title(getString(title))
                .icon(icon)
                .childIcon(childIcon)
                .onClick(listener)
                .build());
    }
}
