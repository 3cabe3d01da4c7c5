/*
 * Answers every query with a finished, idle state. Every control, binding and listener call
 * returns at once, so callers may make them in any order and no listener is ever called.
 */
package com.sysator.common.services.extension_files;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The extension files manager of a build that ships no APK expansion files: nothing is missing,
 * nothing is downloaded and the downloader never runs.
 */
public class NoExtensionFilesManager implements ExtensionFilesManager {

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public List<String> getMissingFiles() {
        // Collections.emptyList is immutable, so callers cannot add to the result.
        return Collections.emptyList();
    }

    @Override
    public String getPreference(String namespace) {
        // No preference is stored under any namespace.
        return null;
    }

    @Override
    public boolean isDownloadComplete() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void retry() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void bindDownloader(Context context) {
    }

    @Override
    public void unbindDownloader(Context context) {
    }

    @Override
    public void addListener(DownloadListener listener) {
    }

    @Override
    public void removeListener(DownloadListener listener) {
    }
}
