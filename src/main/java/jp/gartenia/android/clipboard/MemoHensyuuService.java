/*
 * Runs a foreground service that shows a floating window for editing one saved clipboard entry. On
 * each start it binds to BoardService2. On the first start only, it sizes and places the overlay
 * from the screen size, the orientation and the "display_position_right" preference, then wires up
 * the views. The text to edit is read from the "migi_select_str" preference. On save, the new text
 * is checked against every stored row, and only when it is absent are the rows holding the
 * original text rewritten, keeping their flag, before the board service is told. The close, cancel
 * and save buttons all end in closeOverlay, which stops the service; onDestroy then removes the
 * window.
 */
package jp.gartenia.android.clipboard;

import android.app.Service;
import android.content.ComponentName;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.DrawableIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.NotificationHelper;
import app.strings.BoardStrings;

public class MemoHensyuuService extends Service {
    /**
     * Set to true right after bindService is called, whatever that call returns, so that
     * unbindBoardService knows there is a binding to release and never unbinds twice.
     */
    private boolean bound = false;

    /**
     * Called from a background thread in onStartCommand; the reference to the bound service
     * arrives later, through serviceConnection.
     */
    void bindBoardService() {
        Intent intent = new Intent(this, BoardService2.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    void unbindBoardService() {

        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Stays null until onServiceConnected runs, and returns to null on disconnect. Each use sits
     * inside try/catch, so a call made before the connection is swallowed.
     */
    private BoardService2 boardService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // The cast only works when BoardService2 runs in this process and hands back its
                // ServiceBinder; otherwise the exception is swallowed and boardService stays null.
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
     * Static, so it is shared by every instance, and it is reassigned for each query in the save
     * handler. Each use opens the database from the helper and closes it when done.
     */
    static SQLiteDatabase db;
    ClipDbHelper helper;
    Context context;
    /**
     * Makes closeOverlay run its body only once, even if several buttons are tapped during the 400
     * ms close animation.
     */
    boolean closing = false;
    /**
     * Holds the text as loaded into the editor. It is the WHERE key when the edited rows are
     * rewritten, so it must keep its value from initViews until save.
     */
    String original_note;
    /**
     * Reset at the start of each save, then set when any stored row already equals the new text.
     */
    boolean duplicateFound = false;


    View overlay = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams params = null;
    LayoutInflater inflater = null;
    Point size = null;

    private SharedPreferences pref = null;
    /**
     * Records which orientation branch built the window's layout params.
     */
    boolean isPortrait = true;

    RelativeLayout closeButton;
    RelativeLayout saveButton;
    RelativeLayout inputArea;
    EditText inputText;
    RelativeLayout cancelButton;

    RelativeLayout panel_layout;
    LinearLayout header_layout;
    RelativeLayout content_layout;

    @Override
    public IBinder onBind(Intent intent) {
        // Binders get a LocalBinder, which exposes no methods, so a bound client can reach nothing
        // in this service through it.
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The unbind runs on a new thread and still checks bound, so a binding made in
        // onStartCommand is released if the service stops some other way than closeOverlay.
        super.onDestroy();
        new Thread(() -> {
            if (bound) {
                try {
                    unbindBoardService();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }).start();
        try {
            // Wrapped in try/catch because windowManager or overlay stays null if start-up failed
            // before the window was added.
            windowManager.removeView(overlay);
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // From Android 14 on, the foreground service type has to be passed. Both branches post
            // the same notification under id 999.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                        999,
                        NotificationHelper.createNotification(getApplicationContext()).build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                );
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }

        }
        // These run on every start command, even one with a null intent, which skips
        // startForeground; the helper and preferences are needed later by the save handler.
        helper = new ClipDbHelper(getApplicationContext());
        pref = getSharedPreferences("swipe", MODE_PRIVATE);
        context = MemoHensyuuService.this;
        new Thread(() -> {
            try {
                bindBoardService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();
        // The inflater is set only on the first start command, so a later start command binds
        // again but never adds a second overlay window.
        if (inflater == null) {


            try {
                inflater = LayoutInflater.from(this);
            } catch (Exception e) {
                e.getStackTrace();

            }

            try {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                size = new Point();
                // Gives the display size in pixels, which is the basis for the window dimensions
                // below.
                windowManager.getDefaultDisplay().getSize(size);

            } catch (Exception e) {
                e.getStackTrace();

            }
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isPortrait = false;
                    try {
                        // In landscape the window is two-fifths of the screen width and full
                        // height. The division happens first, so for a width of 2400: 2400 / 5 =
                        // 480, times 2 = 960 pixels.
                        params = new WindowManager.LayoutParams(
                                size.x / 5 * 2,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                PixelFormat.TRANSLUCENT
                        );
                        boolean swipe_position_r;
                        // Defaults to the right edge when the preference was never written; in
                        // landscape the window is also centered vertically.
                        swipe_position_r = pref.getBoolean("display_position_right", true);
                        if (swipe_position_r) {
                            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        } else {
                            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    } catch (Exception e) {
                        e.getStackTrace();

                    }
                    try {
                        overlay = inflater.inflate(LayoutIds.memoEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                } else {
                    isPortrait = true;
                    try {
                        // In portrait the window is five-eighths of the width and three-fifths of
                        // the height, anchored to the top. For 1080 x 2340: 1080 / 8 * 5 = 675
                        // wide, and 2340 / 5 * 3 = 1404 tall.
                        params = new WindowManager.LayoutParams(
                                size.x / 8 * 5,
                                size.y / 5 * 3,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                PixelFormat.TRANSLUCENT
                        );
                        boolean swipe_position_r;
                        swipe_position_r = pref.getBoolean("display_position_right", true);
                        if (swipe_position_r) {
                            params.gravity = Gravity.END | Gravity.TOP;
                        } else {
                            params.gravity = Gravity.START | Gravity.TOP;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    try {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    try {
                        overlay = inflater.inflate(LayoutIds.memoEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                // The window has to be added before initViews looks up its children and schedules
                // the keyboard.
                windowManager.addView(overlay, params);
            } catch (Exception e) {
                e.getStackTrace();
            }
            initViews();

            // Clears the "muki_kirikaetyuu2" flag once the overlay has been set up. apply()
            // already writes to disk in the background, so the thread only moves the editor call
            // off the caller.
            new Thread(() -> {
                try {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("muki_kirikaetyuu2", false);
                    editor.apply();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }).start();


        }


        // If the process is killed, the service is not recreated, so the overlay does not reappear
        // by itself.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind, instead of onBind, for later clients.
        return true;
    }

    public void closeOverlay() {
        if (closing) return;
        closing = true;
        // The 400 ms animation matches the 400 ms delay before stopSelf, so the panel finishes
        // zooming out before onDestroy removes the window.
        YoYo.with(Techniques.ZoomOut).duration(400).playOn(panel_layout);
        try {
            // Lets the board service show its buttons again while the editor closes; this fails
            // silently if the connection never came up.
            boardService.showButtons();
        } catch (Exception e) {
            e.getStackTrace();
        }
        new Thread(() -> {
            try {
                unbindBoardService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();
        // new Handler() takes the looper of the calling thread. closeOverlay is called from click
        // listeners, so the delayed stop runs on the main thread.
        new Handler().postDelayed(() -> {
            try {
                SharedPreferences.Editor editor = pref.edit();
                // Resets "board_select_closing" just before the service stops itself, which then
                // leads to onDestroy.
                editor.putBoolean("board_select_closing", false);
                editor.apply();
                stopSelf();
            } catch (Exception e) {
                e.getStackTrace();

            }
        }, 400);
    }

    public void initViews() {
        try {
            panel_layout = overlay.findViewById(ViewIds.panelLayout);
            header_layout = overlay.findViewById(ViewIds.headerLayout);
            content_layout = overlay.findViewById(ViewIds.contentLayout);
            closeButton = overlay.findViewById(ViewIds.closeButton);
            cancelButton = overlay.findViewById(ViewIds.cancelButton);
            saveButton = overlay.findViewById(ViewIds.saveButton);
            inputText = overlay.findViewById(ViewIds.inputText);
            inputArea = overlay.findViewById(ViewIds.inputArea);
            // With no stored value the default is null, and setText(null) leaves the field empty;
            // the selection then puts the cursor at the end of whatever text was loaded.
            original_note = pref.getString("migi_select_str", null);
            inputText.setText(original_note);
            inputText.setSelection(inputText.getText().length());

            // Theme values 1 through 8 each pick one matching set of backgrounds, and the default
            // is 1. Any other stored value matches no branch, so the layout keeps the backgrounds
            // from its XML.
            if (pref.getInt("theme_color", 1) == 1) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground1);
                content_layout.setBackgroundResource(DrawableIds.contentBackground1);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground1);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground1);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground1);
            }
            if (pref.getInt("theme_color", 1) == 2) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground2);
                content_layout.setBackgroundResource(DrawableIds.contentBackground2);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground2);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground2);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground2);
            }
            if (pref.getInt("theme_color", 1) == 3) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground3);
                content_layout.setBackgroundResource(DrawableIds.contentBackground3);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground3);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground3);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground3);
            }
            if (pref.getInt("theme_color", 1) == 4) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground4);
                content_layout.setBackgroundResource(DrawableIds.contentBackground4);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground4);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground4);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground4);
            }
            if (pref.getInt("theme_color", 1) == 5) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground5);
                content_layout.setBackgroundResource(DrawableIds.contentBackground5);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground5);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground5);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground5);
            }
            if (pref.getInt("theme_color", 1) == 6) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground6);
                content_layout.setBackgroundResource(DrawableIds.contentBackground6);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground6);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground6);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground6);
            }
            if (pref.getInt("theme_color", 1) == 7) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground7);
                content_layout.setBackgroundResource(DrawableIds.contentBackground7);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground7);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground7);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground7);
            }
            if (pref.getInt("theme_color", 1) == 8) {
                header_layout.setBackgroundResource(DrawableIds.headerBackground8);
                content_layout.setBackgroundResource(DrawableIds.contentBackground8);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground8);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground8);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground8);
            }

            // The keyboard request is delayed by 100 ms after the window is added. Tapping the
            // input area requests it again in case it was dismissed.
            new Handler().postDelayed(() -> {
                try {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imeManager.showSoftInput(inputText, 0);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }, 100);
            inputArea.setOnClickListener(view -> {
                try {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imeManager.showSoftInput(inputText, 0);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            });
            closeButton.setOnClickListener(v -> {
                try {
                    closeOverlay();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            });
            cancelButton.setOnClickListener(v -> {
                try {
                    closeOverlay();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            });
            saveButton.setOnClickListener(v -> {
                try {
                    String newText = inputText.getText().toString();
                    // Empty text skips the duplicate check and the update, and falls through to
                    // closeOverlay, so the stored entry is left unchanged.
                    if (!newText.isEmpty()) {
                        //重複チェックここから
                        duplicateFound = false;
                        // Scans every row, newest first, and compares its data column with the new
                        // text. A matching row blocks the save; if the original text is still
                        // stored in this table, saving it unedited counts as a duplicate.
                        db = helper.getReadableDatabase();
                        Cursor cursor = db.query(BoardStrings.tableName, new String[]{"_id", "data", "data2"}, null, null, null, null, "_id DESC");
                        try {

                            // moveToFirst is false on an empty table, so the loop body never runs
                            // and no duplicate is found.
                            if (cursor.moveToFirst()) do {
                                int it3_kigou = cursor.getColumnIndexOrThrow("data");
                                //データベースの値を変数に格納
                                String rowText = cursor.getString(it3_kigou);
                                if (newText.equals(rowText)) {
                                    duplicateFound = true;
                                    try {
                                        // The toast is inside the loop, so it is shown once for
                                        // each matching row.
                                        Toast.makeText(getApplicationContext(), getString(StringIds.duplicateMemoMessage), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                            } while (cursor.moveToNext());
                        } finally {
                            cursor.close();
                            db.close();
                        }

                        if (!duplicateFound) {

                            //ここから編集済みフラグ移行処理

                            db = helper.getReadableDatabase();
                            // Finds the flag of the newest row (highest _id) whose data equals the
                            // text being edited. If no row matches, or data2 fails to parse, pinFlag
                            // stays 0.
                            cursor = db.query("mytable", new String[]{"_id", "data", "data2"}, null, null, null, null, "_id DESC");
                            // pinFlag keeps its default of 0 when no row matches, when data is
                            // null (equals throws and that row is skipped), or when data2 does not
                            // parse as an integer.
                            String rowText = null;
                            int pinFlag = 0;
                            try {

                                if (cursor.moveToFirst()) do {
                                    int it_kigou = cursor.getColumnIndexOrThrow("data");
                                    //データベースの値を変数に格納
                                    rowText = cursor.getString(it_kigou);
                                    try {
                                        if (rowText.equals(original_note)) {
                                            int it2_kigou = cursor.getColumnIndexOrThrow("data2");
                                            String pinFlagText = cursor.getString(it2_kigou);
                                            pinFlag = Integer.parseInt(pinFlagText);
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                } while (cursor.moveToNext());
                            } finally {
                                cursor.close();
                                db.close();
                            }
                            db = helper.getWritableDatabase();
                            // Only a flag of 0 or 1 leads to an update, and the flag value is
                            // written back into data2. With any other parsed value the stored rows
                            // are left unchanged.
                            if (pinFlag == 0) {
                                // The WHERE clause matches every row whose data equals the
                                // original text, not only the newest one, so duplicate copies of
                                // the old text are all rewritten. In SQL a null original never
                                // equals anything, so no rows change in that case.
                                db.execSQL("update mytable set data=?,data2='0' where(data=?);", new Object[]{newText, original_note});
                                db.close();
                            }
                            if (pinFlag == 1) {
                                db.execSQL("update mytable set data=?,data2='1' where(data=?);", new Object[]{newText, original_note});
                                db.close();
                            }
                            // Stored before updateEditedMemo is called on the board service.
                            try {
                                // apply() updates the in-memory preferences at once, so a read of
                                // "hensyuugo_text" later in the same process sees the new text
                                // even before it reaches disk.
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("hensyuugo_text", newText);
                                editor.apply();
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            try {
                                // Skipped silently when the board service connection is not up
                                // yet, because boardService is then null.
                                boardService.updateEditedMemo();
                            } catch (Exception e) {
                                e.getStackTrace();
                            }


                        }
                    }
                    try {
                        // Reached after an empty, duplicate or successful save alike, so every tap
                        // on the save button closes the editor.
                        closeOverlay();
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


}
