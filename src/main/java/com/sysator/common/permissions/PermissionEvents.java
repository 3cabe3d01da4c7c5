package com.sysator.common.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Single;
import rx.subjects.AsyncSubject;

/**
 * Asks the user for runtime permissions on behalf of a screen and hands each answer back as a
 * Single. The screen forwards its onRequestPermissionsResult here.
 */
public class PermissionEvents {

    /**
     * The user's answer: granted only when every permission asked for was granted.
     */
    public static class PermissionResult {
        public final boolean granted;

        public PermissionResult(boolean granted) {
            this.granted = granted;
        }
    }

    private final Fragment fragment;
    private final SparseArray<AsyncSubject<PermissionResult>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public PermissionEvents(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks when subscribed; permissions that are all held already are granted without asking.
     */
    public Single<PermissionResult> request(final String... permissions) {
        return Single.defer(() -> {
            if (holdsAll(fragment.getContext(), permissions)) {
                return Single.just(new PermissionResult(true));
            }
            final int requestCode = nextRequestCode++;
            final AsyncSubject<PermissionResult> result = AsyncSubject.create();
            pending.put(requestCode, result);
            fragment.requestPermissions(permissions, requestCode);
            return result.toSingle();
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final AsyncSubject<PermissionResult> result = pending.get(requestCode);
        if (result != null) {
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(new PermissionResult(granted));
            result.onCompleted();
        }
    }

    public boolean hasContactsPermission(Context context) {
        return holdsAll(context, Manifest.permission.READ_CONTACTS);
    }

    private static boolean holdsAll(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
