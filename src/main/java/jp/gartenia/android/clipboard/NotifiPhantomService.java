/*
 * Posts a minimal-importance notification on channel "my_channel_id_01" whose tap opens
 * NotifiSettingActivity100, then passes a show flag on to LayerService2. onStartCommand records in
 * kaiki whether the intent was null, and the "hyouji" extra in layer_choushi, before
 * startForegroundNotification reads both. When kaiki is set, the notification is posted with
 * notify instead of startForeground, and only if POST_NOTIFICATIONS is granted.
 */
package jp.gartenia.android.clipboard;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.clipboard.res.DrawableIds;
import app.clipboard.res.StringIds;

public class NotifiPhantomService extends Service {

    NotificationManager notificationManager;
    String channelId = "my_channel_id_01";
    NotificationCompat.Builder builder;
    Intent settingsIntent;
    /**
     * Mirrors the hyouji extra of the latest start, and is false when the intent is null.
     */
    boolean layer_choushi = false;
    boolean kaiki = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service.
        kaiki = false;
        if (intent == null) {
            kaiki = true;
        }
        boolean hyouji = false;
        if (intent != null) {
            hyouji = intent.getBooleanExtra("hyouji", false);
        }
        if (hyouji) {
            layer_choushi = true;
        }
        if (!hyouji) {
            layer_choushi = false;
        }
        startForegroundNotification();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not change its importance; only values
        // such as its name and description are updated.
        NotificationChannel channel = new NotificationChannel(channelId, getString(StringIds.stringChannelName), NotificationManager.IMPORTANCE_MIN);
        channel.setDescription(getString(StringIds.stringChannelDescription));
        channel.enableLights(false);
        channel.setLightColor(Color.RED);
        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        channel.enableVibration(false);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
        try {
            builder = null;
            settingsIntent = null;
        } catch (Exception e) {
            e.getStackTrace();
        }
        builder = new NotificationCompat.Builder(this, channelId);
        builder.setWhen(0);
        builder.setSmallIcon(DrawableIds.notificationIcon);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setContentTitle(getString(StringIds.stringNotifTitle));
        builder.setContentText(getString(StringIds.stringNotifText));
        settingsIntent = new Intent(getApplicationContext(), NotifiSettingActivity100.class);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 onward.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, settingsIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        if (!kaiki) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, builder.build());
            }
        } else {
            // This path shows the same id, 999, without making the service foreground.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(this).notify(999, builder.build());
            }
        }

        // Both branches start LayerService2 with hyouji equal to layer_choushi, so every start
        // command forwards the flag.
        if (layer_choushi) {
            Intent layerdisp = new Intent(getApplicationContext(), LayerService2.class);
            layerdisp.putExtra("hyouji", true);
            layerdisp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(layerdisp);
        }
        if (!layer_choushi) {
            Intent layerdisp = new Intent(getApplicationContext(), LayerService2.class);
            layerdisp.putExtra("hyouji", false);
            layerdisp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(layerdisp);
        }
    }
}
