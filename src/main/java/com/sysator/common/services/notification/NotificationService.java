package com.sysator.common.services.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.kartatech.karta.gps.huawei.R;

/**
 * The app's notifications: their channels, icon and colour, and what a tap on one opens.
 */
public class NotificationService {

    /**
     * The kinds of notification, each with its own channel the user can switch off.
     */
    public enum Channel {
        UPDATES("updates", R.string.notification_channel_updates);

        final String id;
        final int name;

        Channel(String id, int name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Context context;

    public NotificationService(Context context) {
        this.context = context;
    }

    /**
     * The channel's id, the channel made first where the system has channels.
     */
    public String getChannelId(Channel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channel.id, context.getString(channel.name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return channel.id;
    }

    public int getSmallIcon() {
        return R.drawable.ic_notification;
    }

    public int getColorRes() {
        return R.color.primary;
    }

    /**
     * Opens the app with the action and the link, as a link to the app from outside does.
     */
    public PendingIntent createPendingIntent(String action, Uri link) {
        final Intent intent = new Intent(action, link).setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
