package com.sysator.ui.support;

import android.content.Context;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.support.SupportAttachment;
import com.sysator.common.services.support.SupportService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.BasePresenter;

import java.io.File;

import rx.Observable;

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

    @Override
    protected void onTakeView(SupportView view) {
        super.onTakeView(view);
        view.populateItems(supportService.isHelpCenterAvailable());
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
