/*
 * Adds up the declared sizes of a product's files and the bytes already saved at each download's
 * target path, once, in the constructor. Both totals are final, so a download that goes on later
 * does not change them.
 */
package com.sysator.common.services.store.model;

import com.sysator.libmi9.liblicensing.objects.FileWithSize;

import java.io.File;
import java.util.List;

/**
 * What a product download consists of, and how many of its bytes are already on the device.
 */
public class ProductDownloadInfo {

    public final List<FileWithSize> files;
    public final List<DownloadUrlInfo> urls;
    public final long totalSize;
    public final long downloadedSize;

    public ProductDownloadInfo(List<FileWithSize> files, List<DownloadUrlInfo> urls) {
        this.files = files;
        this.urls = urls;
        long total = 0;
        for (FileWithSize file : files) {
            total += file.size;
        }
        long downloaded = 0;
        // A null target path is skipped, and a target not yet on disk adds 0, as File.length
        // returns 0 for it; for example, sizes 500 and 700 with one 300-byte partial file give 300
        // of 1200.
        for (DownloadUrlInfo url : urls) {
            if (url.targetPath != null) {
                downloaded += new File(url.targetPath).length();
            }
        }
        this.totalSize = total;
        this.downloadedSize = downloaded;
    }
}
