/*
 * Shows a floating memo editor as a TYPE_APPLICATION_OVERLAY window while running as a foreground
 * service. onStartCommand binds to BoardService2 on a worker thread, builds the window once per
 * instance, and wires the buttons in setupViews. The window's size and edge come from the screen
 * orientation and "display_position_right". Saving inserts the text into "mytable" unless a row
 * already holds it, then asks BoardService2 to refresh. Cancel, close and save all end in close,
 * which animates the panel out, tells BoardService2 to show its buttons, unbinds and stops the
 * service 400 ms later, after which onDestroy removes the window.
 */
package jp.gartenia.android.clipboard;

import data.columns.DatabaseColumns;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.DrawableIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.ViewIds;

public class MemoEditService extends Service {

    Context context;

    /**
     * Null until the bind from onStartCommand connects, and again after the board's process dies.
     * Every call through it sits in a try, so a null just skips that call.
     */
    private BoardService2 boardService;
    /**
     * Set only after bindService returns, on a worker thread, while close and onDestroy read it
     * from their own threads.
     */
    private boolean bound = false;
    private final ServiceConnection boardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                boardService = ((BoardService2.ServiceBinder) binder).getService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boardService = null;
        }
    };

    /**
     * Guards close so repeated taps, such as save followed by cancel during the 400 ms animation,
     * run its body once.
     */
    boolean closing = false;
    /**
     * Built and added on the first onStartCommand only. Later start commands find inflater set and
     * leave this window in place.
     */
    View overlayView = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LayoutInflater inflater = null;
    Point screenSize = null;
    private SharedPreferences prefs = null;

    RelativeLayout panelLayout;
    LinearLayout bodyLayout;
    RelativeLayout headerLayout;
    RelativeLayout cancelButton;
    RelativeLayout closeButton;
    RelativeLayout saveButton;
    RelativeLayout inputArea;
    EditText editText;

    boolean portraitMode = true;
    ClipDbHelper dbHelper;
    /**
     * Static, so it is shared by every instance. The save handler opens and closes it around each
     * query and insert.
     */
    static SQLiteDatabase database;
    boolean duplicateFound;

    /**
     * Run from close's worker thread so that a failure to unbind is caught there.
     */
    private void unbindBoardServiceQuietly() {
        try {
            unbindFromBoardService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Has no methods, so a client that binds gets an IBinder that exposes nothing of this service.
     */
    public class LocalBinder extends Binder {
    }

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

        // The unbind runs on a worker thread while the overlay is removed right away on this
        // thread. A window that was never added makes removeView throw, and that is caught.
        new Thread(() -> {
            try {
                if (bound) {
                    unbindFromBoardService();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();

        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a redelivery, skips startForeground, but the rest of the method
        // still runs. On Android 14 and later a foreground type must be passed, here the
        // special-use type.
        if (intent != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }

        }

        // Re-created on every start command, even when the window already exists, and the board
        // bind below is started again each time.
        dbHelper = new ClipDbHelper(getApplicationContext());
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
        context = this;

        new Thread(() -> {
            try {
                bindToBoardService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();


        // inflater doubles as the built-once flag. Once it is set, a later start command skips the
        // whole window set-up.
        if (inflater == null) {

            try {
                inflater = LayoutInflater.from(this);
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                screenSize = new Point();
                display.getSize(screenSize);
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                // Landscape gives a full-height strip two fifths of the screen wide, centred
                // vertically on the chosen edge. Integer division runs before the multiply, so a
                // 2400 px width gives 2400 / 5 = 480, times 2 = 960 px.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    portraitMode = false;

                    try {
                        layoutParams = new WindowManager.LayoutParams(
                                screenSize.x / 5 * 2,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
                        // display_position_right defaults to true, so with no stored value the
                        // panel sits on the END edge.
                        if (prefs.getBoolean("display_position_right", true)) {
                            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                        } else {
                            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        // Inflated with no parent, since addView below makes the window manager
                        // its parent.
                        overlayView = inflater.inflate(LayoutIds.memoEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {

                    portraitMode = true;

                    try {
                        // Portrait gives five eighths of the width and three fifths of the height,
                        // pinned to the top. A 1080 x 2340 screen gives 1080 / 8 * 5 = 675 by 2340
                        // / 5 * 3 = 1404.
                        layoutParams = new WindowManager.LayoutParams(
                                screenSize.x / 8 * 5,
                                screenSize.y / 5 * 3,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
                        if (prefs.getBoolean("display_position_right", true)) {
                            layoutParams.gravity = Gravity.TOP | Gravity.END;
                        } else {
                            layoutParams.gravity = Gravity.TOP | Gravity.START;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        overlayView = inflater.inflate(LayoutIds.memoEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                // A failure here is caught, and setupViews below still runs against whatever
                // overlayView holds.
                windowManager.addView(overlayView, layoutParams);
            } catch (Exception e) {
                e.getStackTrace();
            }

            // Must follow the inflate, because every view lookup in setupViews goes through
            // overlayView.
            setupViews();

            // Clears muki_kirikaetyuu2 off the main thread once the window has been added.
            new Thread(() -> {
                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("muki_kirikaetyuu2", false);
                    editor.apply();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }).start();

        }

        // With START_NOT_STICKY, the system does not restart the service after its process is
        // killed, so the overlay is not rebuilt.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when a client binds again after all
        // clients have unbound.
        return true;
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Looks up the panel's views, colours them by theme_color, asks for the keyboard and sets the
     * button handlers. The whole body shares one try, so a failed lookup or call ends the set-up
     * at that point.
     */
    public void setupViews() {

        try {

            panelLayout = overlayView.findViewById(ViewIds.panelLayout);
            bodyLayout = overlayView.findViewById(ViewIds.headerLayout);
            headerLayout = overlayView.findViewById(ViewIds.contentLayout);
            cancelButton = overlayView.findViewById(ViewIds.cancelButton);
            closeButton = overlayView.findViewById(ViewIds.closeButton);
            saveButton = overlayView.findViewById(ViewIds.saveButton);
            editText = overlayView.findViewById(ViewIds.inputText);
            inputArea = overlayView.findViewById(ViewIds.inputArea);

            // theme_color picks one of eight drawable sets, numbered 1 to 8, with 1 as the
            // default. Any other number keeps the layout's own backgrounds.
            if (prefs.getInt("theme_color", 1) == 1) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme1);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme1);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme1);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme1);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme1);
            }
            if (prefs.getInt("theme_color", 1) == 2) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme2);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme2);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme2);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme2);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme2);
            }
            if (prefs.getInt("theme_color", 1) == 3) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme3);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme3);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme3);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme3);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme3);
            }
            if (prefs.getInt("theme_color", 1) == 4) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme4);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme4);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme4);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme4);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme4);
            }
            if (prefs.getInt("theme_color", 1) == 5) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme5);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme5);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme5);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme5);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme5);
            }
            if (prefs.getInt("theme_color", 1) == 6) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme6);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme6);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme6);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme6);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme6);
            }
            if (prefs.getInt("theme_color", 1) == 7) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme7);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme7);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme7);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme7);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme7);
            }
            if (prefs.getInt("theme_color", 1) == 8) {
                bodyLayout.setBackgroundResource(DrawableIds.bodyTheme8);
                headerLayout.setBackgroundResource(DrawableIds.headerTheme8);
                cancelButton.setBackgroundResource(DrawableIds.leftButtonTheme8);
                closeButton.setBackgroundResource(DrawableIds.rightButtonTheme8);
                saveButton.setBackgroundResource(DrawableIds.saveButtonTheme8);
            }

            // The keyboard is requested 100 ms after set-up on this thread's looper. Tapping
            // inputArea requests it again.
            new Handler().postDelayed(() -> {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }, 100);

            inputArea.setOnClickListener(v -> {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            });

            // The cancel and close buttons both hide the keyboard and close without saving.
            cancelButton.setOnClickListener(v -> {

                try {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {

                    close();

                } catch (Exception e) {
                    e.getStackTrace();
                }

            });

            closeButton.setOnClickListener(v -> {

                try {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                try {

                    close();

                } catch (Exception e) {
                    e.getStackTrace();
                }

            });

            // Empty text skips the database and only closes. Non-empty text is inserted unless
            // some row's "data" already equals it exactly.
            saveButton.setOnClickListener(v -> {
                try {
                    String inputText = editText.getText().toString();

                    if (!inputText.isEmpty()) {
                        // Only store the text if the table does not hold it yet
                        duplicateFound = false;
                        database = dbHelper.getReadableDatabase();
                        String[] columns = {DatabaseColumns.firstColumn, "data", "data2"};
                        Cursor cursor = database.query("mytable", columns, null, null, null, null, "_id DESC");
                        if (cursor.moveToFirst()) {
                            // Walks every row, newest first, without stopping at a match, so a
                            // duplicate anywhere in the table blocks the insert. The comparison is
                            // exact, so "abc" and "abc " count as different memos.
                            for (int i = 0; i < cursor.getCount(); i++) {
                                if (inputText.equals(cursor.getString(cursor.getColumnIndexOrThrow("data")))) {
                                    duplicateFound = true;
                                }
                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                        database.close();

                        if (!duplicateFound) {
                            database = dbHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("data", inputText);
                            // data2 is 0 for every memo saved from this panel.
                            values.put("data2", 0);
                            database.insert("mytable", null, values);
                            database.close();
                            try {
                                // The refresh calls run only after an actual insert. If the bind
                                // has not connected yet, boardService is null and each call's
                                // exception is caught, so the memo is stored but the board is not
                                // reloaded.
                                boardService.reloadMemoList();
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            try {
                                boardService.updateClipCurrentMarker();
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                    }

                    // Hiding the keyboard and closing run whether or not anything was saved,
                    // including for empty text and duplicates.
                    try {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        close();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }
            });

        } catch (Exception e) {
            e.getStackTrace();
        }


    }

    /**
     * closing is never reset, so after the first call this instance ignores further close requests
     * until it is destroyed.
     */
    public void close() {
        if (!closing) {
            closing = true;

            // The 400 ms zoom-out matches the delay before stopSelf below, so the panel finishes
            // shrinking before onDestroy removes the window.
            YoYo.with(Techniques.ZoomOut).duration(400).playOn(panelLayout);

            try {
                // Runs at once, before the animation ends. A null boardService is caught.
                boardService.showButtons();
            } catch (Exception e) {
                e.getStackTrace();
            }

            // Unbinds on a worker thread. If this has already run when onDestroy checks, onDestroy
            // sees bound as false and skips its own unbind.
            new Thread(() -> unbindBoardServiceQuietly()).start();

            new Handler().postDelayed(() -> {
                try {

                    SharedPreferences.Editor editor = prefs.edit();
                    // board_select_closing is cleared just before stopSelf.
                    editor.putBoolean("board_select_closing", false);
                    editor.apply();

                    stopSelf();

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }, 400);

        }
    }

    /**
     * Called on a worker thread. Each start command calls it again with the same connection.
     */
    void bindToBoardService() {
        Intent intent = new Intent(this, BoardService2.class);
        bindService(intent, boardConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * A call while bound is false does nothing, so when the unbinds from close and onDestroy run
     * one after the other, only the first reaches unbindService.
     */
    void unbindFromBoardService() {
        if (bound) {
            unbindService(boardConnection);
            bound = false;
        }
    }

}
