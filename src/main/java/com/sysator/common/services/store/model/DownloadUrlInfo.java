package com.sysator.common.services.store.model;

import com.sysator.libmi9.liblicensing.objects.DownloadUrl;

/**
 * A file to download and the path it is saved to.
 */
public class DownloadUrlInfo {

    public final DownloadUrl url;
    public final String targetPath;
    public final String fileName;

    public DownloadUrlInfo(DownloadUrl url, String targetPath, String fileName) {
        this.url = url;
        this.targetPath = targetPath;
        this.fileName = fileName;
    }
}
