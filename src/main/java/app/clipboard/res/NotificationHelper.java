/*
 * Registers the default notification channel and returns a NotificationCompat builder for it whose
 * tap opens NotifiSettingActivity100, and offers verbose logging gated by a static flag.
 * createNotification registers the channel before creating a builder bound to the same
 * AppConstants.defaultChannelId. The logging methods print nothing until some code sets
 * loggingEnabled to true, since it starts false.
 */
package app.clipboard.res;

import logging.text.LogSeparators;

import app.constants.AppConstants;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import jp.gartenia.android.clipboard.NotifiSettingActivity100;

public abstract class NotificationHelper {

    public static String logTag = "log_check";
    public static boolean loggingEnabled;

    /**
     * Registers the channel on every call; registering an existing id again keeps the user's
     * channel settings and only refreshes name and description. The builder is returned unbuilt,
     * so the caller adds further settings, calls build() and posts it.
     */
    public static NotificationCompat.Builder createNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = context.getString(StringIds.stringChannelName);
        String channelDescription = context.getString(StringIds.stringChannelDescription);

        NotificationChannel notificationChannel = new NotificationChannel(AppConstants.defaultChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        // Vibration ends up off because enableVibration(false) runs after the pattern is set.
        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);

        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppConstants.defaultChannelId);
        // setWhen(0) puts the timestamp at the epoch origin instead of the build time.
        builder.setWhen(0);
        builder.setSmallIcon(DrawableIds.notificationIcon);
        builder.setContentTitle(context.getString(StringIds.stringNotifTitle));
        builder.setContentText(context.getString(StringIds.stringNotifText));

        Intent settingsIntent = new Intent(context, NotifiSettingActivity100.class);
        // Request code 0 with the same explicit intent yields a matching PendingIntent on repeated
        // calls, and FLAG_IMMUTABLE stops the receiver from filling in the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, settingsIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        return builder;
    }

    public static void logMessage(String message) {
        if (loggingEnabled) {
            Log.v(logTag, message);
        }
    }

    /**
     * Joins message, LogSeparators.valueSeparator and the value, so message "count" with value 3
     * logs "count", the separator, then "3".
     */
    public static void logMessageWithValue(String message, int value) {
        if (loggingEnabled) {
            Log.v(logTag, message + LogSeparators.valueSeparator + value);
        }
    }

}
