package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

/**
 * Where one file of a download package is fetched from.
 */
public class DownloadUrl {

    public final String url;
    public final String fileName;

    @JniTarget
    public DownloadUrl(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
}
