/*
 * Shows a full-screen confirmation overlay and, on confirm, removes the unflagged rows of one clip
 * table, asks BoardService2 to refresh, and closes. onStartCommand goes foreground and binds
 * BoardService2. On the first start of an instance it also adds the overlay to the WindowManager
 * and wires its buttons through initViews. onDeleteClick reads the current clip text and scans the
 * chosen table. When a deleted text matches that clip text, it empties the clipboard and briefly
 * binds LayerService2. close and collapseMenu fade the panels for 100 ms before stopping or hiding
 * them, and onDestroy takes the overlay off the window.
 */
package jp.gartenia.android.clipboard;

import constants.db.ColumnNames;

import constants.prefs.PrefKeys;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.ViewIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.strings.BoardStrings;

import java.util.ArrayList;

/**
 * Foreground service that shows a full-screen confirm overlay for deleting every unflagged entry,
 * from history when selectedPosition is 0 or from memos when it is 1. It binds BoardService2
 * to refresh its lists afterwards, and binds LayerService2 only to restart the clip notification.
 */
public class AllDeleteService extends Service {
    /**
     * Set by boardConnection only once the bind completes, so it is null between bindBoardService
     * and onServiceConnected and again after a disconnect.
     */
    private BoardService2 boardService;

    /**
     * Set true as soon as bindService is requested, not when the connection arrives; it lets
     * unbindBoardService skip a second unbind.
     */
    private boolean boardBound = false;

    /**
     * Only stores the service reference; the refresh calls on it are made later from
     * onDeleteClick.
     */
    private final ServiceConnection boardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            try {
                // A binder of another type throws ClassCastException here, which is caught and
                // leaves boardService null.
                AllDeleteService.this.boardService = ((BoardService2.ServiceBinder) iBinder).getService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AllDeleteService.this.boardService = null;
        }
    };

    private LayerService2 layerService;

    private boolean layerBound = false;

    /**
     * One-shot binding: each connection restarts the clip notification and then unbinds at once,
     * so LayerService2 stays bound only for this callback.
     */
    private final ServiceConnection layerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            try {
                AllDeleteService.this.layerService = ((LayerService2.LocalBinder) iBinder).getService();
                AllDeleteService.this.layerService.startClipNotification();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The unbind sits in its own try so it still runs when the cast or
            // startClipNotification fails.
            try {
                AllDeleteService.this.unbindLayerService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AllDeleteService.this.layerService = null;
        }
    };

    /**
     * Assigned only on the pre-Android-10 path of onDeleteClick.
     */
    ClipboardManager clipboardManager;

    /**
     * collapseMenu fades this panel and then sets it GONE; close fades it without hiding it.
     */
    LinearLayout bottomLayout;

    TextView cancelButton;

    TextView deleteButton;

    /**
     * Static, so shared by every instance of the service; it is reopened for the scan and for each
     * delete and closed right after.
     */
    static SQLiteDatabase memoDatabase;

    ClipDbHelper memoHelper;

    /**
     * Loaded in onStartCommand from the "swipe" file before initViews wires the delete button, so
     * onDeleteClick can read and write through it.
     */
    private SharedPreferences prefs = null;

    ClipDbHelper2 historyHelper;

    /**
     * 0 selects history and 1 selects memos. Any other value makes onDeleteClick delete
     * nothing and only close.
     */
    int selectedPosition = 0;

    TextView titleText;

    LinearLayout topLayout;

    /**
     * Compared against each deleted entry; it keeps its previous value when the clipboard gives no
     * non-empty text.
     */
    String lastClipText = "";

    static SQLiteDatabase historyDatabase;

    KeyHandler keyHandler;

    /**
     * Inflated and added to the window at most once per instance; onDestroy removes it.
     */
    View overlayView = null;

    WindowManager windowManager = null;

    WindowManager.LayoutParams layoutParams = null;

    LayoutInflater inflater = null;

    TextView messageText;

    /**
     * Read by the backdrop click and the back key: false closes the overlay, true only collapses
     * the menu.
     */
    boolean menuExpanded = false;

    /**
     * Recorded from the orientation at inflation time; both orientations inflate the same layout.
     */
    boolean isPortrait = true;

    private void stopSelfSafely() {
        try {
            stopSelf();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    private void hideBottomLayout() {
        this.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * collapseMenu starts a 100 ms fade of the bottom panel while close starts its own fades and
     * schedules the stop, so both run together.
     */
    private void onCancelClick(View v) {
        try {
            this.menuExpanded = false;
            collapseMenu();
            close();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    private void onDeleteClick(View v) {
        try {
            // From Android 10 background apps cannot read the clipboard, so the text saved under
            // "current_clip_text" is used; older versions read the clip directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.lastClipText = this.prefs.getString("current_clip_text", "");
            } else {
                this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = this.clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    // Only the first item is read; an item with null or empty text leaves
                    // lastClipText unchanged.
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null && !item.getText().toString().isEmpty()) {
                        this.lastClipText = item.getText().toString();
                    }
                }
            }
            // Collect the entries whose flag column is 0, clearing the clipboard when it holds one of them
            if (this.selectedPosition == 0) {
                // A new helper is made on every delete; the readable handle serves only the scan
                // and is closed before any write.
                this.historyHelper = new ClipDbHelper2(getApplicationContext());
                historyDatabase = this.historyHelper.getReadableDatabase();
                ArrayList textsToDelete = new ArrayList();
                // Newest first by _id; the order changes only the order of the delete statements,
                // not which rows go.
                Cursor cursor = historyDatabase.query(BoardStrings.tableName, new String[]{"_id", ColumnNames.textColumn, "data2", "data3"}, null, null, null, null, "_id DESC");
                if (cursor.moveToFirst()) {
                    int i = 0;
                    // Counts rows instead of using moveToNext's result; an empty table already
                    // fails moveToFirst and skips the loop.
                    while (i < cursor.getCount()) {
                        String text = cursor.getString(cursor.getColumnIndexOrThrow(ColumnNames.textColumn));
                        // data3 is the flag here: 0 is collected, any other value is kept.
                        // Example: rows ("a",0), ("b",1), ("a",0) give the list [a, a] and "b"
                        // stays.
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("data3")) == 0) {
                            textsToDelete.add(text);
                            if (text.equals(this.lastClipText)) {
                                try {
                                    ClipData.Item emptyItem = new ClipData.Item("");
                                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(new ClipData(new ClipDescription("text_data", new String[]{"text/plain"}), emptyItem));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                // Also blanks the saved copy, so later Android 10+ reads of
                                // "current_clip_text" see no clip.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        SharedPreferences.Editor editor = this.prefs.edit();
                                        editor.putString("current_clip_text", "");
                                        editor.apply();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                                // LayerService2 is bound only while the clip notification is on
                                // (clip_notifi, default true).
                                if (this.prefs.getBoolean(PrefKeys.showLayerKey, true)) {
                                    try {
                                        // The notification restart itself happens later in
                                        // layerConnection, once the bind arrives.
                                        bindLayerService();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                            }
                        }
                        cursor.moveToNext();
                        i++;
                    }
                }
                // Cursor and handle are closed before the writes below open a writable handle.
                cursor.close();
                historyDatabase.close();
                // With no unflagged history rows, the clipboard is still emptied and BoardService2
                // gets memodoukigentenkousin instead of reloadClipList.
                if (textsToDelete.isEmpty()) {
                    try {
                        ClipDescription clipDescription = new ClipDescription("text_data", new String[]{"text/plain"});
                        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(new ClipData(clipDescription, new ClipData.Item("")));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            SharedPreferences.Editor editor = this.prefs.edit();
                            editor.putString("current_clip_text", "");
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    this.boardService.memodoukigentenkousin();
                } else {
                    for (int i = 0; i < textsToDelete.size(); i++) {
                        // Each text opens the writable database anew and closes it after its
                        // single statement.
                        historyDatabase = this.historyHelper.getWritableDatabase();
                        // Deletes by text, so every unlocked row with an equal data value goes in
                        // one statement, and later duplicates of that text delete nothing. A
                        // locked row with the same text stays.
                        historyDatabase.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{textsToDelete.get(i)});
                        historyDatabase.close();
                    }
                    // Called after every delete has run, so BoardService2 reloads from the final
                    // table.
                    this.boardService.reloadClipList();
                }
                try {
                    // Reached on both the empty and the non-empty path, so the toast shows even
                    // when nothing was deleted.
                    Toast.makeText(getApplicationContext(), getString(StringIds.historyDeleted), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // A separate if, but selectedPosition holds one value, so at most one branch runs.
            if (this.selectedPosition == 1) {
                this.memoHelper = new ClipDbHelper(getApplicationContext());
                memoDatabase = this.memoHelper.getReadableDatabase();
                ArrayList textsToDelete = new ArrayList();
                // The memo scan reads no data3; data2 is the flag column of this table.
                Cursor cursor = memoDatabase.query("mytable", new String[]{"_id", ColumnNames.textColumn, "data2"}, null, null, null, null, "_id DESC");
                if (cursor.moveToFirst()) {
                    int i = 0;
                    while (i < cursor.getCount()) {
                        String text = cursor.getString(cursor.getColumnIndexOrThrow(ColumnNames.textColumn));
                        // Same rule as history with data2 as the flag: 0 is collected, non-zero is
                        // kept.
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("data2")) == 0) {
                            textsToDelete.add(text);
                            if (text.equals(this.lastClipText)) {
                                try {
                                    ClipData.Item emptyItem = new ClipData.Item("");
                                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(new ClipData(new ClipDescription("text_data", new String[]{"text/plain"}), emptyItem));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        SharedPreferences.Editor editor = this.prefs.edit();
                                        editor.putString("current_clip_text", "");
                                        editor.apply();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                                if (this.prefs.getBoolean(PrefKeys.showLayerKey, true)) {
                                    try {
                                        bindLayerService();
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                            }
                        }
                        cursor.moveToNext();
                        i++;
                    }
                }
                cursor.close();
                memoDatabase.close();
                // Unlike history, an empty memo list skips both the clipboard reset and the board
                // refresh; only the toast follows.
                if (!textsToDelete.isEmpty()) {
                    for (int i = 0; i < textsToDelete.size(); i++) {
                        memoDatabase = this.memoHelper.getWritableDatabase();
                        // Deletes by text as in the history branch, sparing rows whose data2 is
                        // set.
                        memoDatabase.execSQL("delete from mytable where(data=? and data2=0);", new Object[]{textsToDelete.get(i)});
                        memoDatabase.close();
                    }
                    this.boardService.reloadMemoList();
                }
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.favoritesDeleted), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // Reached after either branch and for any other selectedPosition, so the overlay
            // closes whenever no exception escapes first.
            this.menuExpanded = false;
            close();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    /**
     * Only ACTION_UP is forwarded to performClick, so the overlay's click listener handles backdrop
     * taps. It returns false so the event is not consumed.
     */
    private static boolean onOverlayTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        view.performClick();
        return false;
    }

    /**
     * A backdrop tap acts like the back key: close when the menu is collapsed, otherwise just
     * collapse it.
     */
    private void onOverlayClick(View v) {
        if (!this.menuExpanded) {
            close();
            return;
        }
        this.menuExpanded = false;
        collapseMenu();
    }

    public void close() {
        // Both panels fade for 100 ms; the stop is delayed by the same 100 ms, so onDestroy
        // removes the overlay after the fade.
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.topLayout);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.bottomLayout);
        try {
            if (this.boardBound) {
                unbindBoardService();
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        // new Handler() uses the calling thread's looper; close is reached from click and key
        // callbacks on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AllDeleteService.this.stopSelfSafely();
            }
        }, 100);
    }

    /**
     * The panel is set GONE only after the 100 ms fade, so it stays laid out while fading.
     */
    public void collapseMenu() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.bottomLayout);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AllDeleteService.this.hideBottomLayout();
            }
        }, 100);
    }

    // Closes the overlay or collapses the menu when the back key is pressed
    private final class KeyHandler extends Activity {
        KeyHandler() {
        }

        public void attachKeyListener() {
            AllDeleteService.this.overlayView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Acts only on the down event of the back key, so one press is handled once.
                    // Returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!AllDeleteService.this.menuExpanded) {
                            AllDeleteService.this.close();
                        } else {
                            AllDeleteService.this.menuExpanded = false;
                            AllDeleteService.this.collapseMenu();
                        }
                    }
                    return false;
                }
            });
            // Key events, back included, reach this listener only while the view is focusable and
            // holds focus.
            AllDeleteService.this.overlayView.setFocusableInTouchMode(true);
            AllDeleteService.this.overlayView.requestFocus();
        }
    }

    /**
     * boardBound turns true right after the request, even before the connection arrives.
     */
    void bindBoardService() {
        bindService(new Intent(this, BoardService2.class), this.boardConnection, Context.BIND_AUTO_CREATE);
        this.boardBound = true;
    }

    void unbindBoardService() {
        if (this.boardBound) {
            unbindService(this.boardConnection);
            this.boardBound = false;
        }
    }

    void bindLayerService() {
        // Called once for each deleted row that matches the clip text; layerConnection unbinds
        // after its first callback.
        bindService(new Intent(this, LayerService2.class), this.layerConnection, Context.BIND_AUTO_CREATE);
        this.layerBound = true;
    }

    /**
     * Returns null, so nothing can bind to this service; it is driven only by start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On a configuration change, the board binding is released and a stop is requested. A new
     * start then carries the current selectedPosition as "selecting_position", so the next start
     * command keeps the same list.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (this.boardBound) {
                unbindBoardService();
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        try {
            stopSelf();
        } catch (Exception error) {
            error.getStackTrace();
        }
        try {
            Intent restartIntent = new Intent(getApplicationContext(), AllDeleteService.class);
            restartIntent.putExtra("selecting_position", this.selectedPosition);
            startService(restartIntent);
        } catch (Exception error) {
            error.getStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Removal is also attempted when the view was never added; the resulting exception is
            // caught.
            this.windowManager.removeView(this.overlayView);
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is entered only when an intent is delivered; notification id 999 is also used
        // by BoardClose and BoardFullClose. On Android 14 and later, the call also names the
        // special-use type.
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }
        try {
            // Each start requests a bind only while boardBound is false, so repeated starts do not
            // bind twice.
            if (!this.boardBound) {
                bindBoardService();
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        try {
            this.prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            // inflater doubles as a built-once flag: the window params, overlay, extras and view
            // wiring are handled only on an instance's first start; later starts skip to the
            // return.
            if (this.inflater == null) {
                try {
                    this.inflater = LayoutInflater.from(this);
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    // Full-screen translucent window; TYPE_APPLICATION_OVERLAY draws above other
                    // apps, and FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows
                    // behind it.
                    this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    this.layoutParams.gravity = Gravity.CENTER;
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.isPortrait = false;
                        try {
                            this.overlayView = this.inflater.inflate(LayoutIds.allDeleteDialog, null);
                        } catch (Exception error) {
                            error.getStackTrace();
                        }
                    } else {
                        this.isPortrait = true;
                        try {
                            this.overlayView = this.inflater.inflate(LayoutIds.allDeleteDialog, null);
                        } catch (Exception error) {
                            error.getStackTrace();
                        }
                    }
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    this.windowManager.addView(this.overlayView, this.layoutParams);
                } catch (Exception error) {
                    error.getStackTrace();
                }
                if (intent != null) {
                    // The default -1 leaves selectedPosition unchanged for a missing or unknown
                    // extra; for example, an extra of 2 keeps 0 on a fresh instance.
                    int position = intent.getIntExtra("selecting_position", -1);
                    if (position == 0) {
                        this.selectedPosition = 0;
                    } else if (position == 1) {
                        this.selectedPosition = 1;
                    }
                }
                // Must follow the position check, because initViews picks the title and message
                // from selectedPosition.
                initViews();
                YoYo.with(Techniques.FadeIn).duration(100).playOn(this.topLayout);
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        // START_NOT_STICKY means a killed process does not recreate the service, so the overlay
        // does not come back by itself.
        return START_NOT_STICKY;
    }

    void unbindLayerService() {
        // The flag keeps a second layerConnection callback from unbinding again.
        if (this.layerBound) {
            unbindService(this.layerConnection);
            this.layerBound = false;
        }
    }

    /**
     * Must run after the overlay is inflated, because every lookup goes through overlayView.
     */
    public void initViews() {
        try {
            this.topLayout = this.overlayView.findViewById(ViewIds.topLayout);
            this.bottomLayout = this.overlayView.findViewById(ViewIds.bottomLayout);
            this.cancelButton = this.overlayView.findViewById(ViewIds.cancelButton);
            this.deleteButton = this.overlayView.findViewById(ViewIds.deleteButton);
            this.titleText = this.overlayView.findViewById(ViewIds.titleText);
            this.messageText = this.overlayView.findViewById(ViewIds.messageText);
            // A selectedPosition other than 0 or 1 keeps the layout's own texts.
            if (this.selectedPosition == 0) {
                this.titleText.setText(getString(StringIds.historyDeleteTitle));
                this.messageText.setText(getString(StringIds.historyDeleteMessage));
            }
            if (this.selectedPosition == 1) {
                this.titleText.setText(getString(StringIds.favoritesDeleteTitle));
                this.messageText.setText(getString(StringIds.favoritesDeleteMessage));
            }
            // KeyHandler is used only to attach the back-key listener to overlayView.
            this.keyHandler = new KeyHandler();
            this.keyHandler.attachKeyListener();
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AllDeleteService.this.onCancelClick(view);
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AllDeleteService.this.onDeleteClick(view);
                }
            });
            // The touch listener turns ACTION_UP into performClick, which reaches the click
            // listener set just below.
            this.overlayView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return AllDeleteService.onOverlayTouch(view, motionEvent);
                }
            });
            this.overlayView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AllDeleteService.this.onOverlayClick(view);
                }
            });
        } catch (Exception error) {
            error.getStackTrace();
        }
    }
}
