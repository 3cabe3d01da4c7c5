/*
 * Declares the download lifecycle the fragment drives: initialize once, then start or resume,
 * pause, retry and cancel. A bound downloader reports state changes and progress to the listeners
 * that have been added.
 */
package com.sysator.common.services.extension_files;

import android.content.Context;

import java.util.List;

public interface ExtensionFilesManager {

	int getStatus();

	List<String> getMissingFiles();

	String getPreference(String namespace);

	boolean isDownloadComplete();

	boolean isRunning();

	void initialize();

	boolean isReady();

	void start();

	void resume();

	void pause();

	void retry();

	void cancel();

	void bindDownloader(Context context);

	void unbindDownloader(Context context);

	void addListener(DownloadListener listener);

	void removeListener(DownloadListener listener);

	/**
	 * The fragment implements this and divides progress by 100 before showing it.
	 */
	public static interface DownloadListener {

		void onStateChanged(boolean downloadInProgress, int msg, DownloadState state);

		void onProgress(String message, int progress);

	}

	/**
	 * The fragment shows a prompt for each ASKING_ state, an error for FAILED_UNLICENSED, and
	 * treats DONE as the end of the download.
	 */
	public static enum DownloadState {

		NORMAL, ASKING_FOR_PERMISSION, ASKING_FOR_3G, ASKING_FOR_RETRY, ASKING_FOR_WIFI, FAILED_UNLICENSED, DONE;

	}

	public static class StatusInfo {

		public boolean connected;

		public int progress;
	}

}
