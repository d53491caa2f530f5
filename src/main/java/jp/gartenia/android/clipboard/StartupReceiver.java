/*
 * Reacts only to the boot-completed broadcast and reads two settings from the "swipe" preferences.
 * "clip_notifi", true when unset, starts LayerService2; when it is false, NotifiPhantomService is
 * started with "hyouji" set to true. Separately, "hyoujityuu" equal to 7 starts
 * FromStartupUpdateActivity in a new task. The static helpers are one-line wrappers around
 * platform calls, and onReceive runs every step through them inside one catch that swallows
 * failures.
 */
package jp.gartenia.android.clipboard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StartupReceiver extends BroadcastReceiver {
    /**
     * Holds the application context from the last boot broadcast handled.
     */
    Context appContext = null;

    /**
     * After a boot, restarts what the launch starts by the same settings: the clipboard watcher
     * and, when it was showing ("hyoujityuu" 7), the floating button.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The constant is the receiver of equals, so a null action gives false instead of
            // throwing.
            if (!stringEquals(Intent.ACTION_BOOT_COMPLETED, getActionOf(intent))) return;
            appContext = applicationContextOf(context);
            SharedPreferences prefs = openPreferences(appContext, "swipe", Context.MODE_PRIVATE);
            // A missing "clip_notifi" counts as true.
            if (readPreference(prefs, "clip_notifi", true)) {
                startForegroundServiceOf(appContext, new Intent(appContext, LayerService2.class));
            } else {
                startForegroundServiceSecond(appContext, putFlagExtra(new Intent(appContext, NotifiPhantomService.class), "hyouji", true));
            }
            if (prefs.getInt("hyoujityuu", 0) == 7) {
                // A receiver context is not an activity, so NEW_TASK is needed to start one.
                appContext.startActivity(withFlags(new Intent(appContext, FromStartupUpdateActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            stackTraceOf(e);
        }
    }

    /**
     * Calls equals on a, so a must not be null, while b may be.
     */
    public static boolean stringEquals(String a, Object b) {
        return a.equals(b);
    }

    public static String getActionOf(Intent i) {
        return i.getAction();
    }

    public static Context applicationContextOf(Context c) {
        return c.getApplicationContext();
    }

    public static Context applicationContextSecond(Context c) {
        return c.getApplicationContext();
    }

    public static Context applicationContextThird(Context c) {
        return c.getApplicationContext();
    }

    public static boolean readPreference(SharedPreferences p, String key, boolean defaultValue) {
        return p.getBoolean(key, defaultValue);
    }

    public static boolean readPreferenceSecond(SharedPreferences p, String key, boolean defaultValue) {
        return p.getBoolean(key, defaultValue);
    }

    public static boolean readPreferenceThird(SharedPreferences p, String key, boolean defaultValue) {
        return p.getBoolean(key, defaultValue);
    }

    public static SharedPreferences openPreferences(Context c, String name, int mode) {
        return c.getSharedPreferences(name, mode);
    }

    public static StackTraceElement[] stackTraceOf(Throwable t) {
        return t.getStackTrace();
    }

    public static StackTraceElement[] stackTraceSecond(Throwable t) {
        return t.getStackTrace();
    }

    public static StackTraceElement[] stackTraceThird(Throwable t) {
        return t.getStackTrace();
    }

    /**
     * putExtra returns the same intent, which lets the call be nested inline.
     */
    public static Intent putFlagExtra(Intent i, String key, boolean value) {
        return i.putExtra(key, value);
    }

    /**
     * setFlags replaces every existing flag rather than adding to them.
     */
    public static Intent withFlags(Intent i, int flags) {
        return i.setFlags(flags);
    }

    /**
     * A service started this way must call startForeground within the system's time limit.
     */
    public static ComponentName startForegroundServiceOf(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName startForegroundServiceSecond(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName startForegroundServiceThird(Context c, Intent i) {
        return c.startForegroundService(i);
    }
}
