package com.sysator.ui.support;

import android.content.Context;
import android.os.Bundle;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.support.SupportAttachment;
import com.sysator.common.services.support.SupportService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.BasePresenter;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * What the support menu offers: the help centre when the support desk has one, else the
 * configured knowledge base; rating the app where an app store can show it; the attachment of a
 * message to support.
 */
public class SupportPresenter extends BasePresenter<SupportPresenter.SupportView> {

    public interface SupportView {
        void populateItems(boolean showHelp);
    }

    public SupportService supportService;
    public ResourceHelper config;

    /**
     * The menu is filled once the screen has made its list, after it took the screen as its view.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Observable.fromCallable(supportService::isHelpCenterAvailable)
                .compose(this.<Boolean>deliverLatestCache())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(SupportView::populateItems));
    }

    public String getKnowledgeBaseUrl() {
        return config.getString(R.string.moca_support_knowledge_base_url);
    }

    public boolean isRateAppAvailable() {
        return IntentUtils.canOpenAppStore(Application.getInstance().getPackageName());
    }

    public Observable<File> prepareSupportAttachment() {
        final Context context = Application.getInstance();
        return SupportAttachment.prepare(context, true);
    }
}
