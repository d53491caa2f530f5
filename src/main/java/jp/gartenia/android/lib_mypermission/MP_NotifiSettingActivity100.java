package jp.gartenia.android.lib_mypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system notification settings for channel "my_channel_id_0111111" (the channel of
 * PermissionUtils.buildSettingsNotification) and finishes at once without showing any UI of its own.
 */
public class MP_NotifiSettingActivity100 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            openChannelSettings("my_channel_id_0111111", this);
        }catch (Exception e) {
            e.getStackTrace();
        }
        finish();

    }

    public void openChannelSettings(String channelId, Context context) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
