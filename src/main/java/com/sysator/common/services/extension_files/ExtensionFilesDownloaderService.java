/*
 * Supplies the inherited base class with a public key read from the app's string resources, a
 * fixed salt array and the alarm receiver's class name, and offers a static way to stop the
 * running download.
 */
package com.sysator.common.services.extension_files;

import com.google.android.vending.a.a.a.i;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;

public class ExtensionFilesDownloaderService extends i {

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	@Override
	public String j() {
		return Application.getInstance().getResources().getString(R.string.moca_android_developer_public_key);
	}

	@Override
	public byte[] k() {
		return SALT;

	}

	@Override
	public String l() {
		return ExtensionFilesAlarmReceiver.class.getName();
	}

	/**
	 * Does nothing while the inherited static field a is null; the fragment calls this after the
	 * download reaches DONE.
	 */
	public static void stopDownloadService() {
		if (a != null) {
			a.i();
		}
	}

}
