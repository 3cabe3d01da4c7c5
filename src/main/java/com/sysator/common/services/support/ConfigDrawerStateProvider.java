package com.sysator.common.services.support;

import android.text.TextUtils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.config.ResourceHelper;

import rx.Observable;

/**
 * Offers the support menu when the product is configured with a way to reach support: a contact
 * address or a knowledge base.
 */
public class ConfigDrawerStateProvider implements DrawerStateProvider {

    private final ResourceHelper config;

    public ConfigDrawerStateProvider(ResourceHelper config) {
        this.config = config;
    }

    @Override
    public Observable<Boolean> observeSupportEnabled() {
        return Observable.just(!TextUtils.isEmpty(config.getString(R.string.moca_support_contact_us))
                || !TextUtils.isEmpty(config.getString(R.string.moca_support_knowledge_base_url)));
    }
}
