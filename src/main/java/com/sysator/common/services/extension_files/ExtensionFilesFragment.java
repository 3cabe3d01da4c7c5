/*
 * Shows the download of extra files as a single screen whose text, icon, buttons and progress bar
 * are rewritten in place for each state the manager reports. The fragment adds itself as listener
 * and binds the downloader in onResume, then undoes both in onPause, so updates reach it only
 * while it is resumed. onStateChanged picks a DialogBuilder setup for each DownloadState, and
 * updateView applies that setup. Button handlers call back into the manager to start, resume,
 * retry or cancel. On DONE the fragment stops the download service, cancels notifications and
 * dismisses every fragment.
 */
package com.sysator.common.services.extension_files;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.permissions.PermissionEvents.PermissionResult;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.extension_files.ExtensionFilesManager.DownloadListener;
import com.sysator.common.services.extension_files.ExtensionFilesManager.DownloadState;
import com.sysator.utils.rx.RxUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation.FragmentTransactionMode;
import com.sysator.ui.common.views.OldEmptyStateView;
import com.sysator.ui.common.views.RoundedProgressView;

public class ExtensionFilesFragment extends BaseFragment implements DownloadListener {

	@BindView(R.id.expansion_files_progress_bar)
	RoundedProgressView progressBar;
	@BindView(R.id.empty_state_view)
	OldEmptyStateView stateView;
	/**
	 * Bound to the second button id, but driven by the builder's third-button settings, so it
	 * carries each screen's cancel or dismiss action.
	 */
	@BindView(R.id.expansion_files_button2)
	TextView cancelButton;
	@BindView(R.id.expansion_files_button1)
	ViewGroup actionButton;
	@BindView(R.id.expansion_files_button1_text)
	TextView actionButtonText;
	/**
	 * Visible only when the builder's second button is set, which only the retry screen does.
	 */
	@BindView(R.id.expansion_files_retry)
	ViewGroup retryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment creation, before onResume binds the downloader and attaches this
		// listener.
		manager.initialize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.expansion_files_downloader, container, false);
		ButterKnife.bind(this, view);

		// Puts up the downloading screen before any state arrives, with a cancel button and the
		// download event tracked. setDismissible makes the progress bar visible.
		new DialogBuilder().setTitle(R.string.state_downloading).setButton(R.string.cancel_btn_lowercase, this::onCancelClick).setDismissible()
				.setEvent(MessageKey.ONBOARDING_OBB_DOWNLOAD).show();

		return view;
	}

	private void onCancelClick(View unused) {
		cancelDownload();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is added before binding and removed after unbinding, so it stays registered
		// for the whole time the downloader is bound.
		manager.addListener(this);
		manager.bindDownloader(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		manager.unbindDownloader(getContext());
		manager.removeListener(this);
	}

	@Override
	protected MessageKey getScreenEvent() {
		return MessageKey.ONBOARDING_OBB_DOWNLOAD;
	}

	/**
	 * The dialog is built as dismissible only when the dismissible argument is true. A msg of 0
	 * means no message resource, so nothing is shown.
	 */
	private void showStateDialog(boolean dismissible, int msg) {
		if (msg != 0) {
			// The cancel button ends the download. A state-specific screen chosen later in
			// onStateChanged may overwrite this one.
			DialogBuilder builder = new DialogBuilder().setTitle(msg).setButton(R.string.cancel_btn_lowercase, this::onDismissErrorClick);
			if (dismissible) builder.setDismissible();
			builder.show();
		}
	}

	/**
	 * Not a real dialog. It only records settings, and show() writes every one of them onto the
	 * fragment's views. Anything left unset resets the screen: title and message 0, the
	 * downloading icon, no buttons and a hidden progress bar.
	 */
	private class DialogBuilder {

		private int titleRes = 0;
		private int messageRes = 0;
		private int iconRes = R.drawable.ic_obb_downloading;

		private int buttonRes = 0;
		private OnClickListener buttonListener = null;

		private boolean hasSecondButton = false;
		private OnClickListener secondButtonListener = null;

		private boolean hasThirdButton = false;
		private OnClickListener thirdButtonListener = null;

		/**
		 * Passed to updateView as showProgressBar, so it only decides whether the progress bar is
		 * visible.
		 */
		private boolean dismissible = false;

		private MessageKey event = null;

		public DialogBuilder setTitle(int titleRes) {
			this.titleRes = titleRes;
			return this;
		}

		public DialogBuilder setMessage(int messageRes) {
			this.messageRes = messageRes;
			return this;
		}

		public DialogBuilder setIcon(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public DialogBuilder setButton(int buttonRes, OnClickListener buttonListener) {
			this.buttonRes = buttonRes;
			this.buttonListener = buttonListener;
			return this;
		}

		public DialogBuilder setSecondButton(OnClickListener buttonListener) {
			this.hasSecondButton = true;
			this.secondButtonListener = buttonListener;
			return this;
		}

		public DialogBuilder setThirdButton(OnClickListener buttonListener) {
			this.hasThirdButton = true;
			this.thirdButtonListener = buttonListener;
			return this;
		}

		public DialogBuilder setDismissible() {
			this.dismissible = true;
			return this;
		}

		public DialogBuilder setEvent(MessageKey event) {
			this.event = event;
			return this;
		}

		private void show() {
			// The second-button settings drive the retry view and the third-button settings drive
			// the cancel view.
			updateView(titleRes, messageRes, iconRes, buttonRes, buttonListener, hasSecondButton, secondButtonListener, hasThirdButton, thirdButtonListener, dismissible, event);
		}
	}

	private void onDismissErrorClick(View unused) {
		cancelDownload();
	}
	
	private void showWifiDialog(int msg) {
		// Keeps the progress bar visible. The settings button opens the system Wi-Fi settings and
		// the cancel slot cancels the download.
		new DialogBuilder().setTitle(msg).setDismissible().setButton(R.string.settings_menu_btn, this::onOpenSettingsClick).setThirdButton(this::onDismissWifiClick).show();
	}

	private void onOpenSettingsClick(View unused) {
		openWifiSettings();
	}

	private void onDismissWifiClick(View unused) {
		cancelDownload();
	}

	protected void openWifiSettings() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Android requires a new task when an activity is started from a non-activity context such
		// as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Application.getInstance().startActivity(intent);
	}
	
	private void showRetryDialog() {
		// Not dismissible, so the progress bar is hidden. There is no action button, only retry
		// and cancel.
		new DialogBuilder().setTitle(R.string.state_paused_network_unavailable).setSecondButton(this::onRetryClick).setThirdButton(this::onDismissRetryClick).show();
	}

	/**
	 * The retry button calls retry on the manager.
	 */
	private void onRetryClick(View unused) {
		retryDownload();
	}

	private void onDismissRetryClick(View unused) {
		cancelDownload();
	}

	private void show3gDialog() {
		// Continue resumes the download. The cancel slot calls retry on the manager rather than
		// cancel.
		new DialogBuilder().setTitle(R.string.state_3g_permission).setButton(R.string.continue_btn_lowercase, this::onContinue3gClick)
				.setThirdButton(this::onDismiss3gClick).show();
	}

	private void onContinue3gClick(View unused) {
		continueDownload();
	}

	private void onDismiss3gClick(View unused) {
		retryDownload();
	}
	
	private void checkStoragePermission() {
		// If the manager already reports ready, the prompt is skipped and the download starts at
		// once. Otherwise the allow button asks for both storage permissions.
		if (manager.isReady()) {
			manager.start();
		}
		else {
			new DialogBuilder().setIcon(R.drawable.ic_obb_storage_permission).setTitle(R.string.storage_permission_title)
					.setMessage(R.string.storage_permission_msg).setButton(R.string.allow_btn, this::onRequestPermissionClick)
					.setEvent(MessageKey.ONBOARDING_STORAGE_PERMISSION).show();
		}
	}
	
	private void onRequestPermissionClick(View unused) {
		rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).b().a(rx.a.b.a_2.a())
				.a(a(com.g.a.a.b_2.DESTROY)).a(RxUtils.defaultTransformer()).c(this::onPermissionResult);
	}
	
	private void onPermissionResult(PermissionResult result) {
		// A denied result changes nothing, so the permission screen stays up and the allow button
		// can be pressed again.
		if (result.granted) {
			manager.start();
		}
	}

	private void showUnlicensedDialog(int msg) {
		// Shows the error icon with only an OK button, which cancels the download; the progress
		// bar is hidden.
		new DialogBuilder().setIcon(R.drawable.ic_obb_error).setTitle(msg).setButton(R.string.ok_btn, this::onDismissUnlicensedClick)
				.setEvent(MessageKey.ONBOARDING_OBB_DOWNLOAD_ERROR_GOOGLE_PLAY).show();
	}

	private void onDismissUnlicensedClick(View unused) {
		cancelDownload();
	}

	private void cancelDownload() {
		manager.cancel();
	}

	private void pauseDownload() {
		manager.pause();
	}

	private void retryDownload() {
		manager.retry();
	}

	private void continueDownload() {
		manager.resume();
	}

	@Override
	public void onStateChanged(boolean downloadInProgress, int msg, DownloadState state) {
		if (state != DownloadState.DONE) {//if we're done don't bother displaying stuff
			showStateDialog(downloadInProgress, msg);
		}
		if (state == DownloadState.FAILED_UNLICENSED) {
			showUnlicensedDialog(msg);
		}
		else if (state == DownloadState.ASKING_FOR_PERMISSION) {
			checkStoragePermission();
		}
		else if (state == DownloadState.ASKING_FOR_3G) {
			show3gDialog();
		}
		else if (state == DownloadState.ASKING_FOR_WIFI) {
			showWifiDialog(msg);
		}
		else if (state == DownloadState.ASKING_FOR_RETRY) {
			showRetryDialog();
		}
		else if (state == DownloadState.DONE) {

			// Posting delays stopping the service and clearing notifications until after this
			// method, including the navigation and completion calls below, has returned on this
			// thread's looper.
			new Handler().post(this::finishDownload);

			fragmentNavigation.apply(FragmentTransactionMode.DISMISS_EVERY_FRAGMENT);
			progressHelper.complete();
		}
	}
	
	private void finishDownload() {
		ExtensionFilesDownloaderService.stopDownloadService();

		//Cancel every notification of the application
		notificationManager.cancelAll();
	}

	@Override
	public void onProgress(String fileName, int progress) {
		// Dividing by 100f turns a progress of 45 into 0.45f; with an int divisor the result would
		// truncate to 0.
		progressBar.setProgress(progress / 100f);
	}

	private void updateView(int topText, int description, int imageRes, int button1Text, OnClickListener button1Listener,
			boolean showRetry, OnClickListener retryListener,
			boolean showCancel, OnClickListener cancelListener,
			boolean showProgressBar, MessageKey event) {

		stateView.setFirstLine(topText);
		stateView.setSecondLine(description);
		stateView.setImage(imageRes);

		// A zero text resource hides the action button and clears its listener, so a hidden button
		// keeps no earlier action.
		if (button1Text != 0) {
			actionButtonText.setText(button1Text);
			actionButton.setVisibility(View.VISIBLE);
			if (button1Listener != null) actionButton.setOnClickListener(button1Listener);
		}
		else {
			actionButton.setVisibility(View.GONE);
			actionButton.setOnClickListener(null);
		}

		retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
		retryButton.setOnClickListener(showRetry ? retryListener : null);

		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(showCancel ? cancelListener : null);

		progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

		// Only screens built with setEvent are tracked: the downloading, storage permission and
		// unlicensed screens.
		if (event != null) {
			TrackingHelper.track(event);
		}
	}
}
