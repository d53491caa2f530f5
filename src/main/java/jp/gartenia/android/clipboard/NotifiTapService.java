/*
 * Handles a tap by making sure BoardService2 runs, asking a running ClipService to stop, and then
 * stopping itself. Running services are found by their exact class names through
 * ActivityManager.getRunningServices, which from Android 8 lists only this app's own services.
 * When ClipService runs, it is bound on a worker thread, and the connection calls stopWithDelay,
 * unbinds and stops this service. Otherwise stopSelf is posted 750 ms after the start.
 */
package jp.gartenia.android.clipboard;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

import app.clipboard.res.NotificationHelper;

public class NotifiTapService extends Service {

    private ClipService clipService;
    private final ServiceConnection clipConnection = new ServiceConnection() {

        // Separate try blocks let stopSelf run even when the cast or stopWithDelay throws.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                clipService = ((ClipService.LocalBinder) service).getService();
                clipService.stopWithDelay();
                unbindClipService();
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                stopSelf();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            clipService = null;
        }
    };
    private boolean clipBound = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground is called only when there is an intent, as in the other services that
        // share id 999.
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }
        if (!isBoardServiceRunning()) {
            // From Android 10 the board start is posted with a 750 ms delay. The stopSelf posted
            // later with the same delay runs after it, because equal delays keep their posting
            // order on the main looper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                new Handler().postDelayed(this::startBoardService, 750);
            } else {
                Intent boardIntent = new Intent(getApplicationContext(), BoardService2.class);
                startService(boardIntent);
            }
        }
        // When ClipService runs, stopSelf is called from onServiceConnected; otherwise after the
        // board start.
        if (isClipServiceRunning()) {
            new Thread(this::bindClipQuietly).start();
        } else {
            new Handler().postDelayed(this::stopSelf, 750);
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any exception makes it return false, which leads onStartCommand to start the board.
     */
    private boolean isBoardServiceRunning() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals("jp.gartenia.android.clipboard.BoardService2")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }

    private boolean isClipServiceRunning() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals("jp.gartenia.android.clipboard.ClipService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }

    private void startBoardService() {
        Intent boardIntent = new Intent(getApplicationContext(), BoardService2.class);
        startService(boardIntent);
    }

    /**
     * Run on a worker thread. A failed bind is caught, and this service then keeps running, since
     * stopSelf comes only from onServiceConnected.
     */
    private void bindClipQuietly() {
        try {
            bindClipService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    void bindClipService() {
        Intent intent = new Intent(this, ClipService.class);
        // Set before the bind, so a connection that arrives first still finds it and unbinds.
        clipBound = true;
        bindService(intent, clipConnection, BIND_AUTO_CREATE);
    }

    /**
     * The clipBound check keeps a repeated call from unbinding twice.
     */
    void unbindClipService() {
        if (clipBound) {
            unbindService(clipConnection);
            clipBound = false;
        }
    }

}
