/*
 * Acts as a launcher that does all its work in onResume and then finishes without showing a screen
 * of its own. If the permission check reports something missing, it clears a preference flag,
 * opens MP_PermissionActivity with extras for each permission to request, and closes. Otherwise it
 * fills any absent keys in the "swipe" preferences with defaults and starts LayerService2 or
 * NotifiPhantomService depending on "clip_notifi". It also starts BoardService2 and, if
 * ClipService is already running, binds to it only so the connection callback can call
 * stopWithDelay and unbind at once. The running-service checks keep services that are already up
 * from being started again.
 */
package jp.gartenia.android.clipboard;

import constants.StringConstants;

import extras.permission.PermissionStrings;

import settings.keys.SettingsKeys;

import storage.prefs.PrefKeys;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import app.clipboard.res.StringIds;
import app.strings.BoardStrings;
import app.strings.DefaultStrings;
import app.strings.SettingStrings;
import app.strings.SharedStringConstants;

import permission.PermissionUtils;

import java.io.File;

import jp.gartenia.android.lib_mypermission.MP_PermissionActivity;

/**
 * Has no layout, and each onResume ends in finish() on both branches, so an instance lives for a
 * single pass.
 */
public class MainActivity extends Activity {

    Context context;

    /**
     * Set just before bindService is called, not when the connection arrives. unbindClipService
     * checks it so unbindService is called at most once per bind.
     */
    private boolean bound = false;
    /**
     * Used only to reach ClipService once. On connect it asks the service to stop after a delay
     * and then unbinds, so the bind lasts only as long as this callback.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // The cast holds only for ClipService's LocalBinder. Any other binder throws, the
                // exception is caught, and the unbind below still runs.
                clipService = ((ClipService.LocalBinder) binder).getService();
                clipService.stopWithDelay();
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                // Kept in its own try so that a failure in stopWithDelay above does not leave the
                // service bound.
                unbindClipService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this only when the service's process goes away, not on
            // unbindService, so clipService may still point at the service after the unbind above.
            clipService = null;
        }
    };
    private ClipService clipService;

    private SharedPreferences prefs = null;
    String dirPath = null;
    boolean permissionsGranted = false;

    /**
     * Static reference to the most recently created activity. onCreate overwrites it, and nothing
     * in this class sets it back to null.
     */
    private static MainActivity instance;
    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Looks for LayerService2 by its fully qualified class name among the services ActivityManager
     * reports. Any exception yields false, which makes onResume call startService for it.
     */
    private boolean isLayerServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("jp.gartenia.android.clipboard.LayerService2".equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }

    private boolean isBoardServiceRunning() {
        try {
            // Any exception is caught, and the method then reports "not running".
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("jp.gartenia.android.clipboard.BoardService2".equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }

    /**
     * Same lookup for ClipService. onResume binds only when this returns true, so a ClipService
     * that is not running is not started from here.
     */
    private boolean isClipServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("jp.gartenia.android.clipboard.ClipService".equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }

    /**
     * Skips the bind while bound is still true from an earlier bind whose callback has not unbound
     * yet, so repeated onResume passes do not stack connections.
     */
    private void bindClipServiceIfNeeded() {
        try {
            if (!bound) {
                bindClipService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Binds through the application context, since the activity finishes right after asking: the
     * bind lives on until onServiceConnected has called stopWithDelay and unbound.
     */
    void bindClipService() {
        Intent intent = new Intent(this, ClipService.class);
        // Set before the bind: it runs on a worker thread, and the connection may arrive first.
        bound = true;
        getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A second call while bound is false does nothing, so the callback's unbind and any later call
     * cannot both reach unbindService.
     */
    void unbindClipService() {
        if (bound) {
            getApplicationContext().unbindService(connection);
            bound = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so getInstance returns this activity as soon as it is created.
        instance = this;
        context = this;

        // The same "swipe" file is read again in onResume and by MemoEditService.
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Stopped on every resume, before the permission check. stopService on a service that
            // is not running just returns false.
            stopService(new Intent(getApplicationContext(), PermissionAutobackService.class));
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Reset on every pass so a result from an earlier resume is not reused. A false result
        // from checkPermissions is taken to mean nothing is missing. On Q and later, the call sets
        // one more flag and passes the package name.
        permissionsGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtils.checkPermissions(
                    this, true, false, false, false,
                    false, false, false, true,
                    getPackageName(), true)) {
                permissionsGranted = true;
            }
        } else {
            if (!PermissionUtils.checkPermissions(
                    this, true, false, false, false,
                    false, false, false, false,
                    "", true)) {
                permissionsGranted = true;
            }
        }

        // Missing permissions. The flag is cleared so that, on Q and later, once the check passes
        // on a later resume, the branch below starts Access again.
        if (!permissionsGranted) {

            // Ask for the missing permissions, then close
            prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("permission_ok_go_home_zumi", false);
            editor.apply();

            // Both intents request notification and overlay and carry the target class name. Q and
            // later add the access extras with this package's name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent intent = new Intent(this, MP_PermissionActivity.class);
                intent.putExtra("notification", true);
                intent.putExtra("notification_desc", getString(StringIds.notificationDesc));
                intent.putExtra(BoardStrings.overlayExtra, true);
                intent.putExtra("overlay_desc", getString(StringIds.overlayDesc));
                intent.putExtra("access", true);
                intent.putExtra("access_desc", getString(StringIds.accessDesc));
                intent.putExtra("access_desc_dialog", getString(StringIds.accessDesc));
                intent.putExtra("access_package", getPackageName());
                intent.putExtra("class_name", PermissionStrings.targetClassName);
                // The activity finishes right after this startActivity, which returns without
                // waiting for the permission screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MP_PermissionActivity.class);
                intent.putExtra("notification", true);
                intent.putExtra("notification_desc", getString(StringIds.notificationDesc));
                intent.putExtra(BoardStrings.overlayExtra, true);
                intent.putExtra("overlay_desc", getString(StringIds.overlayDesc));
                intent.putExtra("class_name", PermissionStrings.targetClassName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            finish();

        } else {

            prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Each default is written only when its key is absent, so values the user has already
            // changed survive every launch. All puts go into one editor that is applied further
            // down.
            if (!prefs.contains("can_not_get_clip")) {
                editor.putBoolean("can_not_get_clip", false);
            }
            if (!prefs.contains(SettingStrings.autoPasteKey)) {
                editor.putBoolean(SettingStrings.autoPasteKey, false);
            }
            if (!prefs.contains("auto_paste_mati")) {
                editor.putBoolean("auto_paste_mati", false);
            }
            if (!prefs.contains("clipboard_auto_delete")) {
                editor.putInt("clipboard_auto_delete", 0);
            }
            if (!prefs.contains(SettingsKeys.settingKey)) {
                editor.putBoolean(SettingsKeys.settingKey, false);
            }
            if (!prefs.contains("q_setsumeizumi")) {
                editor.putBoolean("q_setsumeizumi", false);
            }
            if (!prefs.contains("current_clip_text")) {
                editor.putString("current_clip_text", "");
            }
            if (!prefs.contains("theme_color")) {
                editor.putInt("theme_color", 1);
            }
            if (!prefs.contains("display_position_right")) {
                editor.putBoolean("display_position_right", true);
            }
            if (!prefs.contains("syouryaku")) {
                editor.putBoolean("syouryaku", true);
            }
            if (!prefs.contains(DefaultStrings.textLinesKey)) {
                editor.putInt(DefaultStrings.textLinesDefaultKey, 2);
            }
            if (!prefs.contains("board_tab")) {
                editor.putInt("board_tab", 1);
            }
            if (!prefs.contains("listview_iti")) {
                editor.putInt("listview_iti", 0);
            }
            if (!prefs.contains("memo_listview_iti")) {
                editor.putInt("memo_listview_iti", 0);
            }
            if (!prefs.contains("board_select_closing")) {
                editor.putBoolean("board_select_closing", false);
            }
            if (!prefs.contains("when_copied")) {
                editor.putInt("when_copied", 2);
            }
            if (!prefs.contains("quick_search")) {
                editor.putBoolean("quick_search", true);
            }
            if (!prefs.contains("reviewzumi4")) {
                editor.putBoolean("reviewzumi4", false);
            }
            if (!prefs.contains("reviewtime4")) {
                // Review timestamps are seeded with the current time on the first pass and left
                // alone by later passes.
                editor.putLong("reviewtime4", System.currentTimeMillis());
            }
            if (!prefs.contains("reviewzumi")) {
                editor.putBoolean("reviewzumi", false);
            }
            if (!prefs.contains("reviewtime")) {
                editor.putLong("reviewtime", System.currentTimeMillis());
            }
            if (!prefs.contains("reviewzumi3")) {
                editor.putBoolean("reviewzumi3", false);
            }
            if (!prefs.contains(PrefKeys.checkKey)) {
                editor.putLong("reviewtime3", System.currentTimeMillis());
            }
            if (!prefs.contains("small_button")) {
                editor.putBoolean("small_button", true);
            }
            if (!prefs.contains("clip_notifi")) {
                editor.putBoolean("clip_notifi", true);
            }
            if (!prefs.contains("copy_message")) {
                editor.putBoolean("copy_message", true);
            }

            try {
                // Unlike the keys above, dir_name and dir_name2 are rewritten on every pass, each
                // as the external storage root joined with a file name. dirPath ends up holding
                // the second one, such as the root followed by "/memo.db".
                dirPath = Environment.getExternalStorageDirectory() + File.separator + SharedStringConstants.clipDatabaseName;
                editor.putString("dir_name", dirPath);
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                dirPath = Environment.getExternalStorageDirectory() + File.separator + "memo.db";
                editor.putString("dir_name2", dirPath);
            } catch (Exception e) {
                e.getStackTrace();
            }

            if (!prefs.contains("small_button_hyoujityuu")) {
                editor.putBoolean("small_button_hyoujityuu", false);
            }

            // apply updates the in-memory preferences at once, so the getBoolean reads below
            // already see the defaults just put, before the disk write finishes.
            editor.apply();

            // clip_notifi chooses the service. false starts NotifiPhantomService with "hyouji"
            // set, true starts LayerService2, and both are skipped while LayerService2 is running.
            // With the default of true, a first run takes the LayerService2 path.
            if (!prefs.getBoolean("clip_notifi", true)) {
                if (!isLayerServiceRunning()) {
                    try {
                        Intent phantomIntent = new Intent(getApplicationContext(), NotifiPhantomService.class);
                        phantomIntent.putExtra("hyouji", true);
                        phantomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startService(phantomIntent);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }

            if (prefs.getBoolean("clip_notifi", true)) {
                if (!isLayerServiceRunning()) {
                    startService(new Intent(getApplicationContext(), LayerService2.class));
                }
            }

            // BoardService2 is started whenever it is not found running, whatever the notification
            // setting.
            if (!isBoardServiceRunning()) {
                startService(new Intent(getApplicationContext(), BoardService2.class));
            }

            if (isClipServiceRunning()) {
                // The bind is made off the main thread. The connection callback still arrives on
                // the main thread, where it stops ClipService with a delay.
                new Thread(() -> bindClipServiceIfNeeded()).start();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A missing key, or the false written in the branch above, starts Access with
                // "home" set. The flag then stays true until permissions are found missing again,
                // so Access starts once per such cycle.
                if (!prefs.getBoolean("permission_ok_go_home_zumi", false)) {

                    SharedPreferences.Editor editor_perm_ok = prefs.edit();
                    editor_perm_ok.putBoolean("permission_ok_go_home_zumi", true);
                    editor_perm_ok.apply();

                    Intent intent = new Intent(MainActivity.this, Access.class);
                    intent.putExtra("home", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startService(intent);

                }
            }

            // Finishes on this branch too, so the activity never stays on screen and only the
            // started services remain.
            finish();

        }

    }

}
