package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.util.List;

/**
 * The files an offer still needs and the URLs to fetch them from.
 */
public class DownloadPackage {

    public final List<FileWithSize> files;
    public final List<DownloadUrl> urls;

    @JniTarget
    public DownloadPackage(List<FileWithSize> files, List<DownloadUrl> urls) {
        this.files = files;
        this.urls = urls;
    }
}
