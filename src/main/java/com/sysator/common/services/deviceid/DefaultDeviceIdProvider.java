/*
 * Supplies two device identifiers, guarded by one lock and cached in fields after the first call.
 * getId returns an install id made of "A-" and a random UUID, read from the "i" preferences or
 * written there on first use. getHardwareId first checks READ_PHONE_STATE. If it is granted, it
 * tries the telephony device id, then Build.SERIAL, then a random UUID kept in the "prefs_iid"
 * preferences, and rejects any value found in a fixed placeholder list. Without the permission it
 * settles on null.
 */
package com.sysator.common.services.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultDeviceIdProvider implements DeviceIdProvider {
    private final Context context;
    /**
     * Shared by both getters, so the read-or-create steps on preferences and the cached fields are
     * never run or written at the same time.
     */
    private final Object lock = new Object();

    /**
     * Separates "not yet computed" from "computed as null". Once set, getHardwareId returns the
     * cached value, null included, without checking the permission again.
     */
    private boolean hardwareIdResolved = false;

    @Nullable
    private String installId = null;
    @Nullable
    private String hardwareId = null;

    public DefaultDeviceIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    @NotNull
    public String getId() {
        synchronized (lock) {
            if (installId == null) {
                // Generate a random id and save it in preferences
                final SharedPreferences preferences = context.getSharedPreferences("i", Context.MODE_PRIVATE);
                // A stored value wins, so the id survives process restarts and only a fresh
                // install or cleared app data yields a new one.
                installId = preferences.getString("i", null);
                if (installId == null) {
                    installId = "A-" + UUID.randomUUID();
                    preferences.edit().putString("i", installId).apply();
                }
            }
            return installId;
        }
    }

    @Nullable
    @SuppressLint("HardwareIds")
    @Override
    public String getHardwareId() {
        synchronized (lock) {

            if (hardwareIdResolved) {
                return hardwareId;
            }

            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Ensure permission is given first
                hardwareId = null;
            } else {
                // Placeholder values that some devices report instead of a real id; a candidate
                // equal to any of them is treated like an empty one.
                final List<String> invalidDeviceIds = Arrays.asList(
                        "0",
                        "000000",
                        "00000000",
                        "000000000000000",
                        Build.UNKNOWN,
                        "0123456789ABCDEF",
                        "XD00000000"
                );

                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    hardwareId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }

                // If you can't generate an id from the IMEI/MEID of the device, then try with the serial number of the device
                if ((TextUtils.isEmpty(hardwareId) || invalidDeviceIds.contains(hardwareId)) && !TextUtils.equals(Build.SERIAL, Build.UNKNOWN)) {
                    // Reached when the telephony id is empty, is a listed placeholder, or was
                    // never read because the device lacks telephony, and the serial is not
                    // Build.UNKNOWN.
                    hardwareId = Build.SERIAL;
                }

                // Last Chance, generates an id and save it in preferences
                if (TextUtils.isEmpty(hardwareId) || invalidDeviceIds.contains(hardwareId)) {
                    // Still reached when the serial is unknown or matches a placeholder, so the
                    // method returns non-null whenever the permission is granted.
                    final SharedPreferences preferences = context.getSharedPreferences("prefs_iid", Context.MODE_PRIVATE);
                    hardwareId = preferences.getString("iid", null);
                    if (hardwareId == null) {
                        hardwareId = UUID.randomUUID().toString();
                        preferences.edit().putString("iid", hardwareId).apply();
                    }
                }
            }

            hardwareIdResolved = true;
            return hardwareId;
        }
    }
}
