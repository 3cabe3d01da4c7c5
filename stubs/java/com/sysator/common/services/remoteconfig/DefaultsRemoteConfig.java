/*
 * Stands in for the remote config service that sets some of the app's settings, such as the ad
 * units, from a server. There is none here: the stand-in emits the app's own defaults, the
 * remote_config raw resource, as the config.
 */
package com.sysator.common.services.remoteconfig;

import android.content.res.Resources;

import com.kartatech.karta.gps.huawei.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import io.reactivex.Flowable;

/**
 * The remote config as the app ships it.
 */
public class DefaultsRemoteConfig implements RemoteConfigService {

    private final Resources resources;

    public DefaultsRemoteConfig(Resources resources) {
        this.resources = resources;
    }

    @Override
    public Flowable<JSONObject> observeConfig() {
        return Flowable.fromCallable(() -> {
            try (InputStream in = resources.openRawResource(R.raw.remote_config); Scanner text = new Scanner(in, "UTF-8")) {
                return new JSONObject(text.useDelimiter("\\A").next());
            }
        });
    }
}
