/*
 * Opens the system notification settings for channel "my_channel_id_01", the id
 * NotifiPhantomService creates, and finishes at once whether or not the settings screen could be
 * opened.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public class NotifiSettingActivity100 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            openChannelSettings("my_channel_id_01", this);
        }catch (Exception e) {
            e.getStackTrace();
        }
        finish();

    }
    /**
     * A null channelId falls back to the app-level notification settings. The two SDK branches
     * build the same intent, except that Android 9 and above also adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void openChannelSettings(String channelId, Context context) {
        final Intent intent = new Intent();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(channelId != null) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            if(channelId != null) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        context.startActivity(intent);
    }
}
