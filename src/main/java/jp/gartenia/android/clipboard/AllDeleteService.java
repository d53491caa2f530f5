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
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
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
 * from history when selectedPosition is 0 or from favorites when it is 1. It binds BoardService2
 * to refresh its lists afterwards, and binds LayerService2 only to restart the clip notification.
 */
public class AllDeleteService extends Service {
    private BoardService2 boardService;

    private boolean boardBound = false;

    /**
     * boardService is set only once the asynchronous bind completes. onDeleteClick calls into it,
     * so a delete tapped before the connection arrives ends in the outer catch and the overlay
     * stays open.
     */
    private final ServiceConnection boardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            try {
                AllDeleteService.this.boardService = ((BoardService2.ServiceBinder) iBinder).getService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            AllDeleteService.this.boardService = null;
        }
    };

    private LayerService2 layerService;

    private boolean layerBound = false;

    private final ServiceConnection layerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            try {
                AllDeleteService.this.layerService = ((LayerService2.LocalBinder) iBinder).getService();
                AllDeleteService.this.layerService.startClipNotification();
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                AllDeleteService.this.unbindLayerService();
            } catch (Exception e2) {
                e2.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            AllDeleteService.this.layerService = null;
        }
    };

    ClipboardManager clipboardManager;

    LinearLayout bottomLayout;

    TextView cancelButton;

    TextView deleteButton;

    /**
     * Static, so it is shared by every instance. Each branch of onDeleteClick reopens and closes
     * it.
     */
    static SQLiteDatabase favoritesDatabase;

    ClipDbHelper favoritesHelper;

    private SharedPreferences prefs = null;

    ClipDbHelper2 historyHelper;

    /**
     * 0 selects history and 1 selects favorites. Any other value makes onDeleteClick delete
     * nothing and only close.
     */
    int selectedPosition = 0;

    TextView titleText;

    LinearLayout topLayout;

    String lastClipText = "";

    static SQLiteDatabase historyDatabase;

    KeyHandler keyHandler;

    View overlayView = null;

    WindowManager windowManager = null;

    WindowManager.LayoutParams layoutParams = null;

    LayoutInflater inflater = null;

    TextView messageText;

    boolean menuExpanded = false;

    boolean isPortrait = true;

    private void stopSelfSafely() {
        try {
            stopSelf();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    /**
     * Runs after the 100 ms fade-out in collapseMenu, so the layout disappears only once the
     * animation has ended.
     */
    private void hideBottomLayout() {
        this.bottomLayout.setVisibility(8);
    }

    private void onCancelClick(View v) {
        try {
            this.menuExpanded = false;
            collapseMenu();
            close();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    /**
     * From API 29 the current clip text comes from the "current_clip_text" preference instead of
     * the clipboard. Below 29 only non-empty text in the first clip item replaces lastClipText, so
     * a non-text clip keeps the previous value.
     */
    private void onDeleteClick(View v) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                this.lastClipText = this.prefs.getString("current_clip_text", "");
            } else {
                ClipboardManager clipboardManager2 = (ClipboardManager) getSystemService("clipboard");
                this.clipboardManager = clipboardManager2;
                ClipData clipData = clipboardManager2.getPrimaryClip();
                if (clipData != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null && !item.getText().toString().isEmpty()) {
                        this.lastClipText = item.getText().toString();
                    }
                }
            }
            // Collect the entries whose flag column is 0, clearing the clipboard when it holds one of them
            if (this.selectedPosition == 0) {
                ClipDbHelper2 clipDbHelper2 = new ClipDbHelper2(getApplicationContext());
                this.historyHelper = clipDbHelper2;
                historyDatabase = clipDbHelper2.getReadableDatabase();
                ArrayList arrayList = new ArrayList();
                // Rows come newest first. Only the text and data3 columns are read, and rows with
                // a non-zero data3 are never collected.
                Cursor cursor = historyDatabase.query(BoardStrings.tableName, new String[]{"_id", ColumnNames.textColumn, "data2", "data3"}, null, null, null, null, "_id DESC");
                if (cursor.moveToFirst()) {
                    int i = 0;
                    // The loop is bounded by getCount. The cursor is advanced at the end of every
                    // pass, whether or not the row was collected.
                    while (i < cursor.getCount()) {
                        String string = cursor.getString(cursor.getColumnIndexOrThrow(ColumnNames.textColumn));
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("data3")) == 0) {
                            arrayList.add(string);
                            // The deleted text must not stay as the current clip. The clipboard
                            // gets an empty plain-text clip, and on API 29+ the mirrored
                            // preference is cleared as well. Duplicate rows with this text repeat
                            // these steps.
                            if (string.equals(this.lastClipText)) {
                                try {
                                    ClipData.Item item2 = new ClipData.Item("");
                                    ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(new ClipData(new ClipDescription("text_data", new String[]{"text/plain"}), item2));
                                } catch (Exception e4) {
                                    e4.getStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= 29) {
                                    try {
                                        SharedPreferences.Editor edit = this.prefs.edit();
                                        edit.putString("current_clip_text", "");
                                        edit.apply();
                                    } catch (Exception e5) {
                                        e5.getStackTrace();
                                    }
                                }
                                // LayerService2 is bound only while showLayerKey is on, which
                                // defaults to true.
                                if (this.prefs.getBoolean(PrefKeys.showLayerKey, true)) {
                                    try {
                                        bindLayerService();
                                    } catch (Exception e22) {
                                        e22.getStackTrace();
                                    }
                                }
                            }
                        }
                        cursor.moveToNext();
                        i++;
                    }
                }
                // The cursor and the readable handle are closed before any delete. The deletes
                // below reopen a writable database for each entry.
                cursor.close();
                historyDatabase.close();
                // Even with nothing to delete, the clipboard and the preference are still cleared,
                // and the memo list is refreshed instead of the clip list.
                if (arrayList.isEmpty()) {
                    try {
                        ClipDescription clipDescription = new ClipDescription("text_data", new String[]{"text/plain"});
                        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(new ClipData(clipDescription, new ClipData.Item("")));
                    } catch (Exception e6) {
                        e6.getStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            SharedPreferences.Editor edit2 = this.prefs.edit();
                            edit2.putString("current_clip_text", "");
                            edit2.apply();
                        } catch (Exception e7) {
                            e7.getStackTrace();
                        }
                    }
                    this.boardService.memodoukigentenkousin();
                } else {
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        historyDatabase = this.historyHelper.getWritableDatabase();
                        // Deletes by text, so every unlocked row with an equal data value goes in
                        // one statement, and later duplicates of that text delete nothing. A
                        // locked row with the same text stays.
                        historyDatabase.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{arrayList.get(i2)});
                        historyDatabase.close();
                    }
                    this.boardService.reloadClipList();
                }
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.historyDeleted), 0).show();
                } catch (Exception e8) {
                    e8.getStackTrace();
                }
            }
            // Same flow as history, but the flag column is data2. When nothing is collected, no
            // list is reloaded and the clipboard is left as it is, yet the toast still shows.
            if (this.selectedPosition == 1) {
                ClipDbHelper clipDbHelper = new ClipDbHelper(getApplicationContext());
                this.favoritesHelper = clipDbHelper;
                favoritesDatabase = clipDbHelper.getReadableDatabase();
                ArrayList arrayList2 = new ArrayList();
                Cursor cursor2 = favoritesDatabase.query("mytable", new String[]{"_id", ColumnNames.textColumn, "data2"}, null, null, null, null, "_id DESC");
                if (cursor2.moveToFirst()) {
                    int i3 = 0;
                    while (i3 < cursor2.getCount()) {
                        String string2 = cursor2.getString(cursor2.getColumnIndexOrThrow(ColumnNames.textColumn));
                        if (cursor2.getInt(cursor2.getColumnIndexOrThrow("data2")) == 0) {
                            arrayList2.add(string2);
                            if (string2.equals(this.lastClipText)) {
                                try {
                                    ClipData.Item item3 = new ClipData.Item("");
                                    ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(new ClipData(new ClipDescription("text_data", new String[]{"text/plain"}), item3));
                                } catch (Exception e9) {
                                    e9.getStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= 29) {
                                    try {
                                        SharedPreferences.Editor edit3 = this.prefs.edit();
                                        edit3.putString("current_clip_text", "");
                                        edit3.apply();
                                    } catch (Exception e10) {
                                        e10.getStackTrace();
                                    }
                                }
                                if (this.prefs.getBoolean(PrefKeys.showLayerKey, true)) {
                                    try {
                                        bindLayerService();
                                    } catch (Exception e23) {
                                        e23.getStackTrace();
                                    }
                                }
                            }
                        }
                        cursor2.moveToNext();
                        i3++;
                    }
                }
                cursor2.close();
                favoritesDatabase.close();
                if (!arrayList2.isEmpty()) {
                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                        favoritesDatabase = this.favoritesHelper.getWritableDatabase();
                        favoritesDatabase.execSQL("delete from mytable where(data=? and data2=0);", new Object[]{arrayList2.get(i4)});
                        favoritesDatabase.close();
                    }
                    this.boardService.reloadMemoList();
                }
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.favoritesDeleted), 0).show();
                } catch (Exception e12) {
                    e12.getStackTrace();
                }
            }
            // menuExpanded is reset so the overlay state is consistent while the close animation
            // runs.
            this.menuExpanded = false;
            close();
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    /**
     * Only action 1 is forwarded to performClick, so the overlay's click listener handles backdrop
     * taps. It returns false so the event is not consumed.
     */
    private static boolean onOverlayTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 1) {
            return false;
        }
        view.performClick();
        return false;
    }

    /**
     * With the menu expanded, the first backdrop tap only collapses it and a second tap closes.
     */
    private void onOverlayClick(View v) {
        if (!this.menuExpanded) {
            close();
            return;
        }
        this.menuExpanded = false;
        collapseMenu();
    }

    /**
     * Both layouts fade for 100 ms and the board is unbound at once. The service stops after the
     * same 100 ms, and onDestroy then removes the overlay.
     */
    public void close() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.topLayout);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.bottomLayout);
        AllDeleteService s = this;
        try {
            if (s.boardBound) {
                unbindBoardService();
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                s.stopSelfSafely();
            }
        }, 100);
    }

    /**
     * The bottom layout is hidden only after its 100 ms fade-out has finished.
     */
    public void collapseMenu() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(this.bottomLayout);
        AllDeleteService s = this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                s.hideBottomLayout();
            }
        }, 100);
    }

    // Closes the overlay or collapses the menu when the back key is pressed
    private final class KeyHandler extends Activity {
        KeyHandler() {
        }

        /**
         * Only this method of KeyHandler is used, and it acts on the enclosing service's overlay.
         * The view must be focusable in touch mode and hold focus, or its key listener receives
         * nothing.
         */
        public void attachKeyListener() {
            AllDeleteService.this.overlayView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Acts only on the down event of key 4, so one press is handled once.
                    // Returning false leaves the event unconsumed.
                    if (keyCode == 4 && event.getAction() == 0) {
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
            AllDeleteService.this.overlayView.setFocusableInTouchMode(true);
            AllDeleteService.this.overlayView.requestFocus();
        }
    }

    /**
     * boardBound is set as soon as the bind is requested, not when the connection arrives, so
     * close and onConfigurationChanged can unbind before the connection exists.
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

    /**
     * Cleared by unbindLayerService, which the connection itself calls right after restarting the
     * notification.
     */
    void bindLayerService() {
        bindService(new Intent(this, LayerService2.class), this.layerConnection, Context.BIND_AUTO_CREATE);
        this.layerBound = true;
    }

    /**
     * Start-only service: nothing binds to it.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Instead of relaying out, the service unbinds, stops and starts itself again. The extra
     * carries selectedPosition across the restart so the same target is shown.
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
            Intent sv = new Intent(getApplicationContext(), AllDeleteService.class);
            sv.putExtra("selecting_position", this.selectedPosition);
            startService(sv);
        } catch (Exception error) {
            error.getStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
    }

    /**
     * Removes the overlay added in onStartCommand. A view that was never added only raises an
     * exception, which is swallowed.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            this.windowManager.removeView(this.overlayView);
        } catch (Exception error) {
            error.getStackTrace();
        }
    }

    /**
     * Foreground is entered only when an intent is present. Notification id 999 is the same one
     * BoardClose and BoardFullClose use.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), 1073741824);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }
        try {
            if (!this.boardBound) {
                bindBoardService();
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        try {
            this.prefs = getSharedPreferences("swipe", 0);
            // A null inflater marks an instance whose overlay is not built yet. A repeated start
            // on a live instance only rebinds the board and keeps the current view and selection.
            if (this.inflater == null) {
                try {
                    this.inflater = LayoutInflater.from(this);
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    this.layoutParams = new WindowManager.LayoutParams(-1, -1, 2038, 83886112, -3);
                    this.layoutParams.gravity = 17;
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                } catch (Exception error) {
                    error.getStackTrace();
                }
                try {
                    // Both orientations inflate the same layout; only isPortrait differs.
                    if (getResources().getConfiguration().orientation == 2) {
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
                // Only 0 or 1 is taken. A missing extra (-1) or any other value keeps the current
                // selectedPosition, which starts at 0.
                if (intent != null) {
                    int k = intent.getIntExtra("selecting_position", -1);
                    if (k == 0) {
                        this.selectedPosition = 0;
                    } else if (k == 1) {
                        this.selectedPosition = 1;
                    }
                }
                // Needs overlayView to have been inflated; a failure here is swallowed and leaves
                // the overlay without listeners.
                initViews();
                YoYo.with(Techniques.FadeIn).duration(100).playOn(this.topLayout);
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        return 2;
    }

    void unbindLayerService() {
        if (this.layerBound) {
            unbindService(this.layerConnection);
            this.layerBound = false;
        }
    }

    public void initViews() {
        try {
            this.topLayout = (LinearLayout) this.overlayView.findViewById(ViewIds.topLayout);
            this.bottomLayout = (LinearLayout) this.overlayView.findViewById(ViewIds.bottomLayout);
            this.cancelButton = (TextView) this.overlayView.findViewById(ViewIds.cancelButton);
            this.deleteButton = (TextView) this.overlayView.findViewById(ViewIds.deleteButton);
            this.titleText = (TextView) this.overlayView.findViewById(ViewIds.titleText);
            this.messageText = (TextView) this.overlayView.findViewById(ViewIds.messageText);
            if (this.selectedPosition == 0) {
                this.titleText.setText(getString(StringIds.historyDeleteTitle));
                this.messageText.setText(getString(StringIds.historyDeleteMessage));
            }
            if (this.selectedPosition == 1) {
                this.titleText.setText(getString(StringIds.favoritesDeleteTitle));
                this.messageText.setText(getString(StringIds.favoritesDeleteMessage));
            }
            this.keyHandler = new KeyHandler();
            this.keyHandler.attachKeyListener();
            AllDeleteService s = this;
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    s.onCancelClick(view);
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    s.onDeleteClick(view);
                }
            });
            // Touches are turned into clicks, so the click listener below decides between
            // collapsing and closing.
            this.overlayView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return AllDeleteService.onOverlayTouch(view, motionEvent);
                }
            });
            this.overlayView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    s.onOverlayClick(view);
                }
            });
        } catch (Exception error) {
            error.getStackTrace();
        }
    }
}
