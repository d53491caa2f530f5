/*
 * Runs as a foreground service that waits for one permission or setting, named by boolean extras
 * in the start intent, and then starts MP_PermissionActivity. onCreate goes foreground, and
 * onStartCommand copies the extras into fields and calls startPermissionWatch. That method runs a
 * Timer every 500 ms and posts each check to a Handler on the starting thread. Once the check for
 * the first set flag passes, the timer is cancelled, launchPending is cleared and the activity
 * starts. onDestroy cancels any timer still running.
 */
package jp.gartenia.android.lib_mypermission;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import permission.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses lint's API-level warnings for the whole class; the three-argument startForeground is
 * guarded by an explicit SDK check instead.
 */
@SuppressLint("NewApi")
public class MP_PermissionAutobackService extends Service {

    /**
     * Shared by startPermissionWatch, the success branches in the task and onDestroy. It is
     * cancelled in all three and nulled on success and destroy, so null means no watch is active.
     */
    Timer timer;
    Handler handler;
    /**
     * These flags and accessPackage are overwritten on every start command and read on each tick.
     */
    boolean notificationEnabled = false;
    boolean overlayEnabled = false;
    boolean usageEnabled = false;
    boolean systemEnabled = false;
    boolean storageEnabled = false;
    boolean locationEnabled = false;
    boolean bluetoothEnabled = false;
    boolean manageExternalStorageEnabled = false;
    boolean accessEnabled = false;
    Context context;
    String accessPackage = "";

    /**
     * Static, so it is shared across instances. Within this class it is only ever set to false, on
     * the success path.
     */
    static boolean launchPending = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From Q on, the three-argument startForeground also passes a foreground service type
        // value. Both branches use notification id 111111 and the same notification built by
        // PermissionUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(111111, PermissionUtils.buildSettingsNotification(getApplicationContext()).build(), 1073741824);
        }else {
            startForeground(111111, PermissionUtils.buildSettingsNotification(getApplicationContext()).build());
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops further ticks, but a check already posted to the handler may still
            // run after the service is destroyed.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }catch(Exception e){
        e.getStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;

        // A missing extra reads as false, so a start intent with no extras leaves every flag
        // false, and each tick then checks nothing.
        notificationEnabled = intent.getBooleanExtra("notification", false);
        overlayEnabled = intent.getBooleanExtra("overlay", false);
        usageEnabled = intent.getBooleanExtra("usage", false);
        systemEnabled = intent.getBooleanExtra("system", false);
        storageEnabled = intent.getBooleanExtra("storage", false);
        locationEnabled = intent.getBooleanExtra("location", false);
        bluetoothEnabled = intent.getBooleanExtra("bluetooth", false);
        manageExternalStorageEnabled = intent.getBooleanExtra("manage_external_storage", false);
        accessEnabled = intent.getBooleanExtra("access", false);
        accessPackage = intent.getStringExtra("access_package");
        // Normalised to an empty string so the accessibility check never receives null from here.
        if (accessPackage == null) accessPackage = "";

        startPermissionWatch();
        // With START_NOT_STICKY, the system does not recreate a killed service with a null intent,
        // which the unguarded reads above would throw on.
        return START_NOT_STICKY;
    }

    public void startPermissionWatch() {
        try {
            // new Handler() binds to the calling thread's looper. onStartCommand runs on the main
            // thread, so every check and startActivity happens there rather than on the Timer's
            // thread.
            handler = new Handler();
            // Cancel any earlier timer so that a repeated start never leaves an orphan loop that
            // keeps relaunching the activity.
            if (timer != null) timer.cancel();
            timer = new Timer();
            // A delay of 0 posts the first check at once, then again every 500 ms until cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> checkAndLaunch());
                }

                // An else-if chain, so only the first true flag in this order is tested. For
                // example, with usage and notification both set, only the usage-stats check runs.
                private void checkAndLaunch() {
                    try {
                        if (overlayEnabled) {
                            // The overlay case waits on the static PermissionUtils.promptShown
                            // flag rather than querying a permission.
                            if (PermissionUtils.promptShown) {
                                // Each success branch does the same three steps: clear
                                // launchPending, stop the timer so no later tick launches again,
                                // then start the activity.
                                launchPending = false;
                                // The null check covers a timer already stopped by onDestroy or by
                                // an earlier success before this posted check ran.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a service, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (usageEnabled) {
                            if (PermissionUtils.isUsageStatsGranted(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (systemEnabled) {
                            if (PermissionUtils.isWriteSettingsGranted(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (storageEnabled) {
                            if (PermissionUtils.isStorageWriteGranted(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (locationEnabled) {
                            if (PermissionUtils.isFineLocationGranted(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (bluetoothEnabled) {
                            if (PermissionUtils.isBluetoothConnectGranted(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (manageExternalStorageEnabled) {
                            if (PermissionUtils.isAllFilesAccessGranted()) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (accessEnabled) {
                            if (PermissionUtils.isAccessibilityServiceEnabled(context, accessPackage)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (notificationEnabled) {
                            // Checked last, so notification access is watched only when no other
                            // flag is set.
                            if (PermissionUtils.isNotificationEnabled(context)) {
                                launchPending = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Intent intent = new Intent(getApplicationContext(), MP_PermissionActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Swallowed so that a failing check does not stop the timer; the next tick
                        // runs it again.
                        e.getStackTrace();
                    }
                }
            }, 0, 500); // 500msごとにチェック
        } catch (Exception e) {
            // Catches failures while setting up the Handler or Timer. The service then stays in
            // the foreground with no watch running.
            e.getStackTrace();
        }
    }

}
