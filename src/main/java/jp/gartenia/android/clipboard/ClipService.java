/*
 * Shows a floating button in an overlay window that the user can drag around the screen or tap.
 * Each start command makes the service foreground and records display flags in the "swipe"
 * preferences. On the first start only, it inflates the button, adds it to the window manager and
 * moves it to any saved position. Dragging past a 20 px threshold moves the window and saves its
 * position on release, while a tap zooms the button out, starts BoardService2 and stops this
 * service. On destruction the shown flag is cleared and the view removed, and bound clients can
 * also end it through stopWithDelay.
 */
package jp.gartenia.android.clipboard;

import app.constants.AppConstants;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.ViewIds;

public class ClipService extends Service {

    /**
     * Overlay view inflated on the first start and removed from the window manager in onDestroy.
     */
    View rootView = null;
    WindowManager windowManager = null;
    /**
     * Size, type and flags of the overlay window; the touch listener rewrites its x and y, which
     * with centered gravity are offsets from the screen center.
     */
    WindowManager.LayoutParams layoutParams = null;
    LayoutInflater inflater = null;
    Point screenSize = null;
    RelativeLayout buttonLayout;
    ImageView iconView;
    /**
     * Set by the first tap and never cleared, so later drags and taps are ignored for the rest of
     * this service instance.
     */
    boolean actionTriggered = false;
    private SharedPreferences prefs = null;
    private final IBinder binder = new LocalBinder();

    /**
     * Gives bound clients this same instance, so they can call public methods such as
     * stopWithDelay directly.
     */
    public class LocalBinder extends Binder {
        ClipService getService() {
            return ClipService.this;
        }
    }

    // バインド時のコールバック。必ず実装する
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prefs is assigned only in onStartCommand, so if the service is destroyed without having
        // been started, the resulting exception is caught here and removing the view is still
        // attempted.
        try{
            //表示フラグリセット
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("small_button_hyoujityuu", false);
            editor.apply();
        }catch(Exception e){
            e.getStackTrace();
        }
        try {
            //さよなら
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again after all
        // clients had unbound.
        return true;
    }

    /**
     * Each Handler uses the calling thread's looper, so this must run on a thread that has one;
     * the button zooms out after 10 ms and the service stops 200 ms after the call.
     */
    public void stopWithDelay() {
        new Handler().postDelayed(() -> animateButtonOut(), 10);
        new Handler().postDelayed(this::stopSelf, 200);
    }

    private void animateButtonOut() {
        try {
            YoYo.with(Techniques.ZoomOut).duration(200).playOn(buttonLayout);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void saveDisplayState() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("hyoujityuu", 7);
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void resetSwitchFlag() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("muki_kirikaetyuu2", false);
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // 開始の返り値
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The foreground notification, with id 999, is posted only when an intent is present;
        // Android 14 and later also require the foreground service type to be passed.
        if (intent != null) {
            // サービス起動中維持のための通知・呼び出し
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }

        try {

            prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);

            // Writes 7 under "hyoujityuu" on a separate thread.
            new Thread(this::saveDisplayState).start();

            //表示中フラグ
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("small_button_hyoujityuu", true);
                editor.apply();
            } catch (Exception e) {
                e.getStackTrace();
            }

            // inflater is set only here, so the overlay is built once per service instance; later
            // start commands only rewrite the flags and add no second view.
            if (inflater == null) {

                try {
                    inflater = LayoutInflater.from(this);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getSize(screenSize = new Point());
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    // WindowManager.LayoutParamsの作成
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.CENTER;
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    rootView = inflater.inflate(LayoutIds.floatingButton, null);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    // Each step is caught on its own, so later steps still run if an earlier one
                    // failed; a resulting null reference is then caught by the outer handler.
                    windowManager.addView(rootView, layoutParams);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {
                    buttonLayout = rootView.findViewById(ViewIds.buttonLayout);
                    iconView = rootView.findViewById(ViewIds.iconView);

                } catch (Exception e) {
                    e.getStackTrace();
                }

                // 最終位置呼び出し
                if (prefs.contains("params_x")) {
                    layoutParams.x = prefs.getInt("params_x", 0);
                    layoutParams.y = prefs.getInt("params_y", 0);
                    windowManager.updateViewLayout(rootView, layoutParams);
                }

                // 移動のやつ
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw finger position captured at ACTION_DOWN; every later
                    // event measures from these, not from the previous event.
                    private int startX, startY;
                    private float touchX, touchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = layoutParams.x;
                                startY = layoutParams.y;
                                touchX = event.getRawX();
                                touchY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Dragging starts only once the finger is more than 20 px from the
                                // down point on either axis. Example: params (0,0), down at
                                // (100,200), move to (130,205): dx is 30, so the window goes to
                                // (30,5); a move to (110,205) leaves it in place.
                                if (!actionTriggered && (Math.abs(event.getRawX() - touchX) > 20 || Math.abs(event.getRawY() - touchY) > 20)) {
                                    layoutParams.x = startX + (int) (event.getRawX() - touchX);
                                    layoutParams.y = startY + (int) (event.getRawY() - touchY);
                                    windowManager.updateViewLayout(rootView, layoutParams);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // A release within 20 px on both axes counts as a tap, for example
                                // down at (100,200) and up at (115,210); any other release saves
                                // the final position.
                                if (Math.abs(event.getRawX() - touchX) <= 20 && Math.abs(event.getRawY() - touchY) <= 20) {
                                    if (!actionTriggered) {
                                        actionTriggered = true;
                                        // The zoom-out starts almost at once and stopSelf follows
                                        // 200 ms later, matching the 200 ms animation, with
                                        // BoardService2 started in between.
                                        new Handler().postDelayed(this::playZoomOut, 1);
                                        try {
                                            // Start the board service
                                            startService(new Intent(getApplicationContext(), BoardService2.class));
                                        } catch (Exception e) {
                                            e.getStackTrace();
                                        }
                                        new Handler().postDelayed(this::stopSelfSafely, 200);
                                    }
                                } else {
                                    try {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // x is stored under AppConstants.prefKey and y under
                                        // "params_y", computed from the down point and the release
                                        // point the same way the move step does.
                                        editor.putInt(AppConstants.prefKey, startX + (int) (event.getRawX() - touchX));
                                        editor.putInt("params_y", startY + (int) (event.getRawY() - touchY));

                                        editor.apply();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                                // Reported as a click for accessibility on every release, whether
                                // tap or drag.
                                v.performClick();
                                break;
                            default:
                                // Other actions, such as ACTION_CANCEL, are left unconsumed.
                                return false;
                        }
                        return true;
                    }

                    private void playZoomOut() {
                        YoYo.with(Techniques.ZoomOut).duration(200).playOn(buttonLayout);
                    }
                    private void stopSelfSafely() {
                        try {
                            stopSelf();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });

                // Show the button with a slight delay
                showWithDelay();
                // Clears "muki_kirikaetyuu2" on a separate thread once the overlay is set up.
                new Thread(this::resetSwitchFlag).start();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        return START_NOT_STICKY; //こわれたときいかさない
    }

    /**
     * Needs buttonLayout to have been found in the inflated view; it is made visible and zoomed in
     * over 200 ms.
     */
    private void showButton() {
        buttonLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.ZoomIn).duration(200).playOn(buttonLayout);
    }

    public void showWithDelay() {
        // Posting with a 1 ms delay runs showButton after the current call returns, on the looper
        // of the calling thread.
        new Handler().postDelayed(() -> showButton(), 1);
    }
}
