/*
 * Waits for the user to turn on one of this app's accessibility services, then brings MainActivity
 * back to the front. onStartCommand puts the service in the foreground and reads the "access" and
 * "access0" extras. If either is true, startPolling schedules a timer that posts checkAndLaunch to
 * the handler every 700 ms. When isAccessibilityEnabled reports a match, checkAndLaunch cancels
 * the timer, sets "auto_paste" if "access" was true, and starts MainActivity. pollTimer is shared
 * by these methods and onDestroy, and each of them cancels it and sets it to null.
 */
package jp.gartenia.android.clipboard;

import strings.shared.SharedStrings;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import app.clipboard.res.NotificationHelper;
import app.strings.BoardStrings;

import java.util.Timer;
import java.util.TimerTask;

public class PermissionAutobackService extends Service {
    /**
     * Opened as "swipe" in onCreate, then replaced on each start by the file named
     * BoardStrings.prefsName; getPrefs hands this field to the timer task.
     */
    private SharedPreferences prefs = null;
    Timer pollTimer;
    Handler handler;
    /**
     * Static, so it is shared by every instance; each isAccessibilityEnabled call resets it to
     * false before scanning.
     */
    static boolean accessibilityServiceFound;
    /**
     * Holds the value from the last intent that carried extras, so a start with a null intent
     * reuses the earlier choice.
     */
    boolean accessEnabled = false;
    boolean access0Enabled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("swipe", MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both startForeground and reading the extras.
        if (intent != null) {
            // From API 34 the three-argument form passes the special-use foreground type; older
            // releases use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            }else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }

        prefs = getSharedPreferences(BoardStrings.prefsName, MODE_PRIVATE);

        // Cancelling first keeps at most one timer alive when the service is started again.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (intent != null) {
            accessEnabled = intent.getBooleanExtra("access", false);
            access0Enabled = intent.getBooleanExtra("access0", false);
        }

        if (accessEnabled || access0Enabled) {
            startPolling();
        }

        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void startPolling() {
        try{
            // Bound to the thread calling startPolling, which from onStartCommand is the main
            // thread, so checkAndLaunch runs there rather than on the Timer thread.
            handler = new Handler();

            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> checkAndLaunch());
                }

                private void checkAndLaunch() {
                    try {
                        if (isAccessibilityEnabled()) {
                            // Cancelling before the launch stops later ticks from starting
                            // MainActivity again.
                            if (pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                            if (accessEnabled) {
                                SharedPreferences.Editor edit = getPrefs(PermissionAutobackService.this).edit();
                                edit.putBoolean("auto_paste", true);
                                edit.apply();
                            }

                            Intent launch = new Intent(getApplicationContext(), MainActivity.class);
                            // NEW_TASK is needed to start an activity from a service context.
                            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launch);
                        }
                    }catch (Exception ignored){
                    }
                }

            }, 0, 700);
        }catch (Exception ignored){
        }
    }


    // True when one of this app's accessibility services is enabled.
    public boolean isAccessibilityEnabled() {
        accessibilityServiceFound = false;
        try {
            ContentResolver resolver = getContentResolver();
            int accessibilityEnabled = Settings.Secure.getInt(resolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(resolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
                // A null setting becomes an empty string, which yields no entries, so the result
                // is false.
                colonSplitter.setString(settingValue != null ? settingValue : "");
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    // Example: a setting of "a/x:b/y" yields the entries "a/x" and "b/y", and each
                    // is tested with contains. The loop does not stop at a match, but later
                    // entries cannot clear the flag.
                    if (accessibilityService.contains(getPackageName() + SharedStrings.accessibilitySuffix)) {
                        accessibilityServiceFound = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // After an exception the result is whatever was set before it, which is false if no match
        // came first.
        return accessibilityServiceFound;
    }

    /**
     * Lets the anonymous TimerTask read the private prefs field of the running instance.
     */
    static SharedPreferences getPrefs(PermissionAutobackService c) {
        return c.prefs;
    }
}
