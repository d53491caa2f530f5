/*
 * Checks whether Android runtime permissions and special accesses are granted, folds a
 * caller-chosen set of those checks into one flag, and steers the user to fix gaps through a
 * minimal-importance notification and the accessibility settings screen. The grant helpers query
 * the platform on every call and keep no state. checkPermissions calls them for each enabled check
 * and stores its answer in the static missingPermission; its overlay check also reads promptShown
 * and lastPromptTime, which this class never writes.
 */
package permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import jp.gartenia.android.lib_mypermission.MP_NotifiSettingActivity100;

public abstract class PermissionUtils  {
    public static boolean isNotificationEnabled(Context context) {
        // From API 33 a runtime permission check decides. Below that, the answer comes from
        // NotificationManagerCompat.from(context).areNotificationsEnabled().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    public static boolean isOverlayGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }


    /**
     * Only precise location counts: a user who granted approximate location alone still gets
     * false.
     */
    public static boolean isFineLocationGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Before API 30 there is no all-files access to grant, so this returns false, and
     * checkPermissions then flags it as missing on every call where that check is enabled.
     */
    public static boolean isAllFilesAccessGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return false;
    }

    /**
     * Below API 31 the BLUETOOTH_CONNECT runtime permission does not exist, so this returns true
     * and never counts as missing, unlike isAllFilesAccessGranted on old versions.
     */
    public static boolean isBluetoothConnectGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWriteSettingsGranted(Context context) {
        return Settings.System.canWrite(context);
    }

    public static boolean isStorageWriteGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Usage access is an app op rather than a runtime permission, so the op mode for this app's
     * own uid and package decides; only MODE_ALLOWED gives true, and MODE_DEFAULT, MODE_IGNORED or
     * MODE_ERRORED give false.
     */
    public static boolean isUsageStatsGranted(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // パーミッションがOFFの場合、その内容に応じてmissingPermissionフラグをONにする。

    public static boolean promptShown = false;
    /**
     * Milliseconds from System.currentTimeMillis; together with promptShown it mutes the overlay
     * check in checkPermissions for 20 seconds.
     */
    public static long lastPromptTime = 0;

    /**
     * Answer of the latest checkPermissions call, shared by all callers; it is reset to false at
     * the start of each call, so it is meaningful only right after one.
     */
    public static boolean missingPermission ;
    /**
     * Every enabled check runs, with no early return, and any failing one sets the flag; with all
     * flags false the result is false. serviceClassPath is used only when
     * showAccessibilityPermission is true.
     */
    public static boolean checkPermissions(Context context,
                                                                   boolean showOverlayPermission,
                                                                   boolean showUsageStatsPermission,
                                                                   boolean showWriteSettingsPermission,
                                                                   boolean showStorageWritePermission,
                                                                   boolean showFineLocationPermission,
                                                                   boolean showBluetoothConnectPermission,
                                                                   boolean showAllFilesAccessPermission,
                                                                   boolean showAccessibilityPermission,
                                                                   String serviceClassPath,
                                                                   boolean showNotificationPermission) {
        missingPermission = false;
        if (showOverlayPermission) {
            if (!PermissionUtils.isOverlayGranted(context)) {
                // 表示済みでも 20 秒以上なら再誘導
                if (!promptShown || (lastPromptTime + 20000) < System.currentTimeMillis()) {
                    // Example: with promptShown true and lastPromptTime 100000, a call at 115000
                    // or at exactly 120000 leaves the overlay unflagged, while one at 120001 flags
                    // it; with promptShown false the time is ignored.
                    missingPermission = true;
                }
            }
        }
        if (showUsageStatsPermission) {
            if (!PermissionUtils.isUsageStatsGranted(context)) {
                missingPermission = true;
            }
        }
        if (showWriteSettingsPermission) {
            if (!PermissionUtils.isWriteSettingsGranted(context)) {
                missingPermission = true;
            }
        }
        if (showStorageWritePermission) {
            if (!PermissionUtils.isStorageWriteGranted(context)) {
                missingPermission = true;
            }
        }
        if (showFineLocationPermission) {
            if (!PermissionUtils.isFineLocationGranted(context)) {
                missingPermission = true;
            }
        }
        if (showBluetoothConnectPermission) {
            if (!PermissionUtils.isBluetoothConnectGranted(context)) {
                missingPermission = true;
            }
        }
        if (showAllFilesAccessPermission) {
            if (!PermissionUtils.isAllFilesAccessGranted()) {
                missingPermission = true;
            }
        }
        if (showAccessibilityPermission) {
            if (!isAccessibilityServiceEnabled(context,serviceClassPath)) {
                missingPermission = true;
            }
        }
        if (showNotificationPermission) {
            // Same logic as isNotificationEnabled, repeated inline, so a change to one should be
            // made in the other too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    missingPermission = true;
                }
            } else {
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    missingPermission = true;
                }
            }
        }
        return missingPermission;
    }

    /**
     * True only when accessibility is switched on globally and the colon-separated list of enabled
     * services contains the exact entry package/serviceClassPath.Access; any exception ends in
     * false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, String serviceClassPath) {
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            final int accessibilityEnabled = Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (accessibilityEnabled == 1) {
                String serviceString = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

                // serviceString が null の場合の安全なデフォルト値を設定
                if (serviceString == null) {
                    serviceString = "";
                }

                TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

                colonSplitter.setString(serviceString);

                for (final String componentNameString : colonSplitter) {
                    // Example: package com.example.app with serviceClassPath com.example.app.svc
                    // gives com.example.app/com.example.app.svc.Access, which must equal an entry
                    // exactly, case included; the short form com.example.app/.svc.Access would not
                    // match.
                    final String accService = context.getPackageName() + "/" + serviceClassPath + ".Access";

                    if (componentNameString.equals(accService)) { // .Accessは必ず必要
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        return false;
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(info);
        } catch (final PackageManager.NameNotFoundException e) {
            e.getStackTrace();
            return "";
        }
    }

    /**
     * Needs API 26 for NotificationChannel. It registers the channel and returns the builder
     * without posting it, so the caller must still build and notify.
     */
    public static NotificationCompat.Builder buildSettingsNotification(Context context) {
        // チャンネルの作成
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is fixed, so once a device has the channel, later changes to importance, lights
        // or vibration here are not applied to it; only name and description update.
        String channelId = "my_channel_id_0111111";
        String channelName = context.getString(StringIds.channelNameId);
        String channelDescription = context.getString(StringIds.channelDescriptionId);

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
        channel.setDescription(channelDescription); // 説明を設定
        channel.enableLights(false); // LEDを点灯させない
        channel.setLightColor(Color.RED); // LEDの色を設定
        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000}); // 振動パターンを設定
        channel.enableVibration(false); // 振動を無効にする
        channel.setShowBadge(false); // アプリのバッジ（アイコン）を表示しない
        notificationManager.createNotificationChannel(channel);

        // 通知のビルダー作成
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setWhen(0);
        notificationBuilder.setSmallIcon(IconIds.badgeIconId); // 小さいアイコン
        notificationBuilder.setContentTitle(context.getString(StringIds.notificationTitleId)); // タイトル
        notificationBuilder.setContentText(context.getString(StringIds.notificationTextId)); // テキスト
        // Request code 0 makes repeat calls match the same PendingIntent; FLAG_MUTABLE meets the
        // rule, from API 31, that a mutability flag be given. Tapping opens
        // MP_NotifiSettingActivity100.
        notificationBuilder.setContentIntent(
                PendingIntent.getActivity(context, 0,
                        new Intent(context, MP_NotifiSettingActivity100.class),
                        PendingIntent.FLAG_MUTABLE));

        // 通知を返す
        return notificationBuilder;
    }

    /**
     * Prefers a Samsung-specific action when an activity resolves it, otherwise shows a hint Toast
     * on Samsung or Xiaomi devices and falls back to the generic accessibility settings. NEW_TASK
     * lets a non-Activity context start the screen, and CLEAR_TASK, which needs it, clears the
     * target task first.
     */
    public static void openAccessibilitySettings(Context context, String serviceClassPath) {
        try {
            // Samsung用のインテントを優先的に確認
            Intent intent = new Intent("com.samsung.accessibility.installed_service");
            // The Samsung hint below is shown only when this Samsung action does not resolve.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // Samsung用が見つからない場合、一般的な設定インテントを使用
                // Brand checks are case-sensitive substring matches against the literals exactly
                // as written.
                if (Build.BRAND.contains("samsung") || Build.MANUFACTURER.contains("samsung")) {
                    try {
                        // The inner try keeps a failure in the Toast from skipping the switch to
                        // the generic intent below.
                        Toast.makeText(context, context.getString(StringIds.toastMessageId , getAppLabel(context, context.getPackageName()), context.getString(StringIds.samsungHintId) ), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else if (Build.BRAND.contains("Xiaomi") || Build.MANUFACTURER.contains("Xiaomi")) {
                    try {
                        Toast.makeText(context, context.getString(StringIds.toastMessageId , getAppLabel(context, context.getPackageName()), context.getString(StringIds.xiaomiHintId)), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                // Both branches end here, so a device of any brand gets the generic screen
                // whenever the Samsung action is unavailable.
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            }

            final String BACKTO_FRAGMENT_ARGS = ":settings:fragment_args_key";
            final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";

            // アクセシビリティサービスのパス
            String serviceString = context.getPackageName() + "/" + serviceClassPath + ".Access";

            // Bundleを作成して設定
            Bundle bundle = new Bundle();
            // This string must match the one isAccessibilityServiceEnabled compares against, so
            // both build it the same way.
            bundle.putString(BACKTO_FRAGMENT_ARGS, serviceString);

            // インテントにServiceStringのextraを追加
            intent.putExtra(BACKTO_FRAGMENT_ARGS, serviceString);
            intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, bundle);

            // 必要なフラグを設定
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // インテントを開始
            context.startActivity(intent);

        } catch (Exception e) {
            // Any failure, including no activity for the intent, ends here with nothing opened and
            // no signal to the caller.
            e.getStackTrace();
        }
    }
}
