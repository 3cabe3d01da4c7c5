package com.sysator.common.services.support;

import android.content.Context;
import android.os.Build;

import com.sysator.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import rx.Observable;

/**
 * The file sent along with a message to support: the app's version and, when asked, the device it
 * runs on. It is written to the app's cache, where the app's file provider shares it from.
 */
public final class SupportAttachment {

    private SupportAttachment() {
    }

    public static Observable<File> prepare(final Context context, final boolean withDevice) {
        return Observable.fromCallable(() -> write(context, withDevice));
    }

    private static File write(Context context, boolean withDevice) throws IOException {
        final File folder = new File(context.getCacheDir(), "support");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        final File file = new File(folder, "feedback.txt");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write("App: " + context.getPackageName() + " " + Application.getInstance().getVersionName() + "\n");
            if (withDevice) {
                writer.write("Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n");
                writer.write("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
                writer.write("Language: " + Locale.getDefault() + "\n");
            }
        }
        return file;
    }
}
