/*
 * Shows a full-screen overlay menu of actions for one saved clip and carries them out. The clip's
 * text is read from the "swipe" preferences key "migi_select_str". onStartCommand adds the overlay
 * and binds to BoardService2, and initViews wires the buttons. The actions delete the text from
 * the ClipDbHelper2 table, move it into the ClipDbHelper table, flip its data3 lock flag, start
 * ClipHensyuuService or open ShareActivity. Each finishing action animates the menu away, unbinds
 * and calls stopSelf, and onDestroy then removes the overlay. The flags clipPanelOpen and
 * migiPanelOpen make touch-up and the back key close an open sub-panel before they close the whole
 * menu.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import app.strings.ClipMenuStrings;
import app.strings.DefaultStrings;
import app.strings.QueryStrings;

public class ClipMigiService extends Service{
    /**
     * Static handles that each action opens, uses and closes again; historyDb comes from
     * ClipDbHelper2 and memoDb from ClipDbHelper, and both use a table named mytable.
     */
    static SQLiteDatabase memoDb;
    static SQLiteDatabase historyDb;
    LinearLayout mainMenu;
    LinearLayout clipPanel;
    LinearLayout bottomBar;
    LinearLayout migiPanel;
    TextView btnCancelMove;
    TextView btnConfirmMove;
    RelativeLayout deleteItem;
    RelativeLayout editItem;
    RelativeLayout markItem;
    RelativeLayout shareItem;
    RelativeLayout moveToMemoItem;
    TextView btnCancelDelete;
    TextView btnDeleteClip;
    ClipboardManager clipboardManager;
    /**
     * Created in initViews only so its setupKeyListener can attach the back-key handler to
     * overlayView; it is never started as an activity.
     */
    BackKeyActivity backKeyActivity;
    ClipDbHelper memoDbHelper;
    /**
     * Stays null until onServiceConnected runs, some time after bindService returns, so every call
     * on it is wrapped in try and a missing connection just skips that board update.
     */
    private BoardService2 boardService;
    /**
     * Set to true as soon as binding is requested, not when the connection arrives;
     * bindBoardService and unbindBoardService keep it in step with the binding.
     */
    private boolean boardBound = false;
    private final ServiceConnection boardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes BoardService2 hands back its ServiceBinder; any other binder ends
            // in the catch, and boardService stays null.
            try {
                BoardService2.ServiceBinder binder = (BoardService2.ServiceBinder) service;
                boardService = binder.getService();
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
     * LayerService2 is bound only for one call: the connection starts its clip notification and
     * then unbinds straight away.
     */
    private LayerService2 layerService;
    private boolean layerBound = false;
    private final ServiceConnection layerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                LayerService2.LocalBinder binder = (LayerService2.LocalBinder) service;
                layerService = binder.getService();
                // This is the only work done with LayerService2, and it is why
                // onConfirmDeleteClick binds it.
                layerService.startClipNotification();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // Unbinding inside the connect callback makes the bind a one-shot trigger, so
            // layerBound returns to false and the next delete can bind again.
            try {
                unbindLayerService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            layerService = null;
        }
    };
    /**
     * True while the delete confirmation panel (clipPanel) is showing; onTouchOutside and the back
     * key check it first.
     */
    boolean clipPanelOpen = false;
    /**
     * True while migiPanel, which confirms the move to memo, is showing; this is checked only when
     * clipPanelOpen is false.
     */
    boolean migiPanelOpen = false;
    private SharedPreferences prefs = null;
    View overlayView = null;
    WindowManager windowManager = null;
    LayoutParams layoutParams = null;
    LayoutInflater inflater = null;
    boolean portrait = true;
    /**
     * Reloaded from preferences at the start of each action that needs it, so it always reflects
     * the entry last stored under "migi_select_str".
     */
    String selectedText = null;
    /**
     * Holds the data3 value of the first matching row found by updateSelectedClipInDb. If no row
     * matches, it keeps its previous value, which starts at 0.
     */
    int selectedLockFlag = 0;
    /**
     * Equal to 1111 only when onConfigurationChanged restarted the service; any other value plays
     * the menu's entrance animation.
     */
    int startNumber = 0;

    /**
     * Returns null, so the service cannot be bound and runs only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Foreground start happens only for a real start request. On Android 14 and later, a
        // foreground service type must be given, so the special-use type is passed there.
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999,
                        NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }

        // Binding runs on a separate thread, and the boardBound guard keeps repeated start
        // requests from binding twice.
        new Thread(() -> {
            try {
                if (!boardBound) {
                    bindBoardService();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();

        try {
            // Every preference read and write in this class goes to this "swipe" file.
            prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            // The inflater doubles as a "built once" marker: only the first start request for this
            // instance creates and adds the overlay, and later requests leave it alone.
            if (inflater == null) {
                try {
                    inflater = LayoutInflater.from(this);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                try {
                    // A full-screen overlay window. FLAG_NOT_FOCUSABLE is left out, so the window
                    // can take key focus, which the back-key listener needs.
                    layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.TYPE_APPLICATION_OVERLAY,
                            LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | LayoutParams.FLAG_HARDWARE_ACCELERATED
                                    | LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSLUCENT);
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
                    // Both branches inflate the same layout; they differ only in the portrait
                    // value they record.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        portrait = false;
                        try {
                            overlayView = inflater.inflate(LayoutIds.clipMigiOverlay, null);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    } else {
                        portrait = true;
                        try {
                            overlayView = inflater.inflate(LayoutIds.clipMigiOverlay, null);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                try {
                    // The view must be attached before initViews, because setupKeyListener calls
                    // requestFocus on it.
                    windowManager.addView(overlayView, layoutParams);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                initViews();
                try{
                // A null intent leaves startNumber at its previous value, which is 0 on a fresh
                // instance.
                if (intent != null) {
                startNumber = intent.getIntExtra("number", 0);
            }
            // Example: a normal start has no extra, so startNumber is 0 and the menu animates in.
            // A restart from onConfigurationChanged passes 1111 and shows the menu as laid out,
            // without animation.
            if (startNumber != 1111) {
                // Order matters here. The fade and bounce are posted first, then both views are
                // hidden at once so they do not flash before the first frame, and they are made
                // visible again 2 ms later while the animations run.
                new Handler().postDelayed(this::showMainMenuBounce, 1);
                mainMenu.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(this::showMainMenuVisible, 2);
            }}catch (Exception e) {
                    e.getStackTrace();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Not sticky, so the system does not recreate the menu after killing the process; a menu
        // only appears after an explicit start.
        return START_NOT_STICKY;
    }

    /**
     * Requires overlayView to be inflated, or the first findViewById throws and the catch leaves
     * every button unwired. Both sub-panels start GONE, so only the main menu and bottom bar show.
     */
    public void initViews() {
        try {
            mainMenu = overlayView.findViewById(ViewIds.mainMenu);
            clipPanel = overlayView.findViewById(ViewIds.clipPanel);
            bottomBar = overlayView.findViewById(ViewIds.bottomBar);
            deleteItem = overlayView.findViewById(ViewIds.actionLayout1);
            editItem = overlayView.findViewById(ViewIds.actionLayout2);
            markItem = overlayView.findViewById(ViewIds.actionLayout3);
            shareItem = overlayView.findViewById(ViewIds.actionLayout4);
            moveToMemoItem = overlayView.findViewById(ViewIds.actionLayout5);
            btnCancelDelete = overlayView.findViewById(ViewIds.backToClipButton);
            btnDeleteClip = overlayView.findViewById(ViewIds.deleteClipButton);
            migiPanel = overlayView.findViewById(ViewIds.migiPanel);
            btnCancelMove = overlayView.findViewById(ViewIds.clipTabButton);
            btnConfirmMove = overlayView.findViewById(ViewIds.memoTabButton);
            clipPanel.setVisibility(View.GONE);
            migiPanel.setVisibility(View.GONE);
            // Back-key handling depends on the overlay getting focus, which the key listener setup
            // requests.
            backKeyActivity = new BackKeyActivity();
            backKeyActivity.setupKeyListener();

            btnCancelMove.setOnClickListener(this::onCancelMoveClick);

            btnConfirmMove.setOnClickListener(this::onMoveToMemoClick);

            moveToMemoItem.setOnClickListener(this::onMoveToMemoItemClick);

            btnCancelDelete.setOnClickListener(this::onCancelDeleteClick);

            btnDeleteClip.setOnClickListener(this::onConfirmDeleteClick);

            deleteItem.setOnClickListener(this::onDeleteItemClick);

            editItem.setOnClickListener(this::onEditClick);

            markItem.setOnClickListener(this::onMarkClick);

            shareItem.setOnClickListener(this::onShareClick);

            // The root view gets every touch not handled by a child view, so tapping empty space
            // closes panels through onTouchOutside.
            overlayView.setOnTouchListener(this::onTouchOutside);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Closes migiPanel and brings the bottom bar back, leaving the main menu open.
     */
    private void onCancelMoveClick(View v) {
        try {
            migiPanelOpen = false;
            hideMigiPanelBounce();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Removes the text from the ClipDbHelper2 table and then inserts it into the ClipDbHelper
     * table. The insert is in its own try block, so it still runs if the delete part fails.
     */
    private void onMoveToMemoClick(View v) {
        //メモに移動
        try {
            migiPanelOpen = false;
            closePanelFast();

            // If the key is missing, this is null; replaceAll below then throws and the outer
            // catch skips the rest of the delete part.
            selectedText = prefs.getString("migi_select_str", null);

            historyDb = new ClipDbHelper2(getApplicationContext()).getWritableDatabase();
            // Single quotes are doubled so the text stays one SQL string literal, for example it's
            // becomes it''s. Every row with equal data is deleted, so duplicates go together.
            String sqlDelete = "delete from mytable where(data='" + selectedText.replaceAll("'", "''") + QueryStrings.whereClauseEnd;
            historyDb.execSQL(sqlDelete);
            historyDb.close();
            try {
                Toast.makeText(getApplicationContext(), getString(StringIds.movedToMemoMessage), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                // The board is notified only after the row is gone, so it sees the table without
                // the entry.
                boardService.kuripa_delete();
            } catch (Exception e) {
                e.getStackTrace();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            memoDbHelper = new ClipDbHelper(getApplicationContext());
            memoDb = memoDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", selectedText);
            // data2 is written as 0 for every clip moved here.
            values.put("data2", 0);
            memoDb.insert("mytable", null, values);
            memoDb.close();

            try {
                // Called only after the insert is committed and the database closed, so the board
                // reloads a list that includes the new memo.
                boardService.reloadMemoList();
            } catch (Exception e) {
                e.getStackTrace();
            }

            try {
                boardService.updateClipCurrentMarker();
            } catch (Exception e) {
                e.getStackTrace();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Opens the move-to-memo confirmation panel 100 ms later and sets the flag, so a touch or back
     * key closes only that panel.
     */
    private void onMoveToMemoItemClick(View v) {
        //別のパネルを表示
        try {
            migiPanelOpen = true;
            showMigiPanelDelayed();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onCancelDeleteClick(View v) {
        try {
            clipPanelOpen = false;
            hideClipPanelBounce();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Deletes every row whose data equals the text. If that text is also what is on the clipboard,
     * it is replaced with an empty clip so the deleted text is not copied again.
     */
    private void onConfirmDeleteClick(View v) {
        try {
            clipPanelOpen = false;
            closePanelFast();

            selectedText = prefs.getString("migi_select_str", null);
            historyDb = new ClipDbHelper2(getApplicationContext()).getWritableDatabase();
            // The quote is escaped through DefaultStrings.doubledQuote, but the statement has the
            // same shape as the one in onMoveToMemoClick.
            String sqlDelete = "delete from mytable where(data='" + selectedText.replaceAll("'", DefaultStrings.doubledQuote) + "');";

            historyDb.execSQL(sqlDelete);
            historyDb.close();

            try {
                Toast.makeText(getApplicationContext(), getString(StringIds.deletedMessage), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.getStackTrace();
            }

            // From Android 10, getPrimaryClip returns nothing to an app without input focus, so
            // this branch compares against the copy kept under "current_clip_text" instead of the
            // clipboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                String lastCopiedText = prefs.getString("current_clip_text", "");
                // An empty stored copy means there is nothing to compare, so the clipboard is left
                // alone.
                if (!lastCopiedText.isEmpty()) {
                    if (lastCopiedText.equals(selectedText)) {
                        try {
                            // The clip is overwritten with an empty plain-text item instead of
                            // being cleared. The stored copy is then blanked so later deletes of
                            // the same text do not match again.
                            ClipData.Item item = new ClipData.Item("");
                            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData cdata = new ClipData(new ClipDescription("text_data", mimeTypes), item);
                            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(cdata);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("current_clip_text", "");
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
                } else {
                // Before Android 10 the clipboard can be read directly. Only its first item is
                // compared, and a clip without text, or with empty text, is left as is.
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData currentClip = clipboardManager.getPrimaryClip();
                if (currentClip != null) {
                    ClipData.Item item = currentClip.getItemAt(0);

                    if (item != null && item.getText() != null) {
                        String clipText = item.getText().toString();
                        if (!clipText.isEmpty()) {
                            if (clipText.equals(selectedText)) {
                                try {
                                    ClipData.Item emptyItem = new ClipData.Item("");
                                    String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                                    ClipData cdata = new ClipData(new ClipDescription("text_data", mimeTypes), emptyItem);
                                    clipboardManager.setPrimaryClip(cdata);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            try {
                boardService.kuripa_delete();
            } catch (Exception e) {
                e.getStackTrace();
            }

            // "clip_notifi" defaults to true; when it is on, the layer connection restarts the
            // clip notification after the delete.
            if (prefs.getBoolean("clip_notifi", true)) {
                try {
                    bindLayerService();
                } catch (Exception e) {
                    e.getStackTrace();
                }}
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onDeleteItemClick(View v) {
        //クリップパネルを表示
        try {
            clipPanelOpen = true;
            showClipPanelDelayed();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Starts ClipHensyuuService from a worker thread, hides the board's buttons and closes this
     * menu, so the editor appears without this overlay on top.
     */
    private void onEditClick(View v) {
        //編集
        try {
            new Thread(() -> {
                try {
                    startService(new Intent(getApplicationContext(), ClipHensyuuService.class));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }).start();

            try {
                boardService.hideButtons();
            } catch (Exception e) {
                e.getStackTrace();
            }
            closePanel();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * updateSelectedClipInDb reads the old flag before it writes the new one, so the toast follows
     * the old value: 0 means the row has just been marked, and 1 means it has just been unmarked.
     * A value other than 0 or 1 gives no toast and no update.
     */
    private void onMarkClick(View v) {
        //選択
        try {

            updateSelectedClipInDb();

            if (selectedLockFlag == 0) {
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.markedMessage), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            if (selectedLockFlag == 1) {
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.unmarkedMessage), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }

            try {
                boardService.toggleClipLock();
            } catch (Exception e) {
                e.getStackTrace();
            }
            closePanel();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Opens ShareActivity and closes both the board and this menu.
     */
    private void onShareClick(View v) {
        //シェア
        try {
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context,
            // which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            try {
                boardService.closeBoard();
            } catch (Exception e) {
                e.getStackTrace();
            }

            closePanel();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Acts only on ACTION_UP, with the same priority as the back key: an open clipPanel closes
     * first, then migiPanel, and with neither open the whole menu closes. It returns false, so the
     * event is not consumed.
     */
    private boolean onTouchOutside(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!clipPanelOpen) {
                if (!migiPanelOpen) {
                    closePanel();
                } else {
                    migiPanelOpen = false;
                    hideMigiPanelBounce();
                }
            } else {
                clipPanelOpen = false;
                hideClipPanelBounce();
            }
            // performClick is called so accessibility services see the touch as a click.
            v.performClick();
        }
        return false;
    }

    /**
     * Scans rows newest first (_id DESC) for the first whose data equals the selected text. It
     * reads that row's data2 into copiedTime and its data3 into selectedLockFlag, then rewrites
     * every matching row with data3 flipped.
     */
    private void updateSelectedClipInDb() {
        //選択中のクリップの data3 (0/1) を切り替える
        selectedText = prefs.getString("migi_select_str", null);
        ClipDbHelper2 dbHelper = new ClipDbHelper2(getApplicationContext());
        historyDb = dbHelper.getReadableDatabase();
        Cursor cursor = historyDb.query(
                "mytable",
                new String[]{"_id", "data", "data2", "data3"},
                null, null, null, null, "_id DESC");

        String copiedTime = null;
        if (cursor.moveToFirst()) {
            // The loop runs getCount times and advances the cursor by hand at the end of each
            // pass; the break leaves the cursor on the match.
            for (int i = 0; i < cursor.getCount(); i++) {
                String data = cursor.getString(
                        cursor.getColumnIndexOrThrow("data"));
                try {
                    // A null data value or an unparsable data3 throws here; the catch moves on to
                    // the next row instead of stopping.
                    if (data.equals(selectedText)) {
                        copiedTime = cursor.getString(
                                cursor.getColumnIndexOrThrow("data2"));
                        selectedLockFlag = Integer.parseInt(cursor.getString(
                                cursor.getColumnIndexOrThrow("data3")));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        historyDb.close();
        // The read handle is closed and a writable one opened before the update is run.
        historyDb = dbHelper.getWritableDatabase();
        String sql;
        String escapedText = selectedText.replaceAll(QueryStrings.singleQuote, "''");

        // Example: a match with data3 '0' gives flag 0, so the rows are set to '1'; a second tap
        // reads 1 and sets them back to '0'. If nothing matched, copiedTime is null and the string
        // "null" is spliced into the statement.
        if (selectedLockFlag == 0) {
            sql = "update mytable set data='" + escapedText + ClipMenuStrings.timeUpdatePart + copiedTime + "',data3='1'" + " where" + "(data='" + escapedText + "');";
            historyDb.execSQL(sql);
            historyDb.close();
        }
        if (selectedLockFlag == 1) {
            sql = "update mytable set data='" + escapedText + ClipMenuStrings.timeUpdatePart + copiedTime + "',data3='0'" + " where" + "(data='" + escapedText + "');";
            historyDb.execSQL(sql);
            historyDb.close();
        }
    }

    /**
     * A non-static inner class, so its handler reads and changes the service's panel flags and
     * calls its panel methods directly.
     */
    private final class BackKeyActivity extends Activity {

        private boolean onBackKey(final View v, final int keyCode, final KeyEvent event) {
            // Acts on the back key's ACTION_DOWN and closes the innermost open panel first, as
            // onTouchOutside does. It returns false, so the key is not consumed.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (!clipPanelOpen) {
                    if (!migiPanelOpen) {
                        closePanel();
                    } else {
                        migiPanelOpen = false;
                        hideMigiPanelBounce();
                    }
                } else {
                    clipPanelOpen = false;
                    hideClipPanelBounce();
                }
            }
            return false;
        }

        /**
         * A view receives key events only while it has focus, so the overlay is made focusable in
         * touch mode and asked for focus.
         */
        public void setupKeyListener() {
            overlayView.setOnKeyListener(this::onBackKey);
            overlayView.setFocusableInTouchMode(true);
            overlayView.requestFocus();
        }
    }

    /**
     * Fades out the menu and clip panel over 100 ms and slides the bottom bar out over 250 ms.
     * stopSelf is delayed 250 ms so the slide finishes before onDestroy removes the overlay.
     */
    public void closePanel() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(mainMenu);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(clipPanel);
        YoYo.with(Techniques.SlideOutDown).duration(250).playOn(bottomBar);

        // Unbinding runs off the main thread and only when bound, so a second close does not
        // unbind twice.
        new Thread(() -> {
            try {
                if (boardBound) {
                    unbindBoardService();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();

        new Handler().postDelayed(() -> {
            try {
                stopSelf();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }, 250);
    }

    /**
     * Used after a delete or move, where the confirmation panel has already hidden the bottom bar,
     * so the bar is not animated and the service stops after 100 ms.
     */
    public void closePanelFast() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(mainMenu);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(clipPanel);
        new Thread(() -> {
            try {
                if (boardBound) {
                    unbindBoardService();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();

        new Handler().postDelayed(() -> {
            try {
                stopSelf();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }, 100);
    }

    /**
     * Fades the clip panel out and bounces the bottom bar back in; the panel is set GONE only
     * after the 100 ms fade, so the fade stays visible.
     */
    public void hideClipPanelBounce() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(clipPanel);
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(bottomBar);
        new Handler().postDelayed(this::hideClipPanel, 100);
    }

    /**
     * The 100 ms delay lets the tap finish before the panel appears.
     */
    public void showClipPanelDelayed() {
        new Handler().postDelayed(this::showClipPanel, 100);
    }

    /**
     * Same sequence as hideClipPanelBounce, applied to migiPanel.
     */
    public void hideMigiPanelBounce() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(migiPanel);
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(bottomBar);
        new Handler().postDelayed(this::hideMigiPanel, 100);
    }

    public void showMigiPanelDelayed() {
        new Handler().postDelayed(this::showMigiPanel, 100);
    }

    private void hideClipPanel() {
        clipPanel.setVisibility(View.GONE);
    }

    /**
     * The panel is made visible before FadeIn so the animation can be seen, and the bottom bar
     * slides away while the confirmation is shown.
     */
    private void showClipPanel() {
        clipPanel.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(100).playOn(clipPanel);
        YoYo.with(Techniques.SlideOutDown).duration(250).playOn(bottomBar);
    }

    private void hideMigiPanel() {
        migiPanel.setVisibility(View.GONE);
    }

    private void showMigiPanel() {
        migiPanel.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(100).playOn(migiPanel);
        YoYo.with(Techniques.SlideOutDown).duration(250).playOn(bottomBar);
    }

    /**
     * Handles rotation by stopping this instance and starting a fresh one with number 1111. The
     * new instance inflates the overlay again in the new configuration and skips the entrance
     * animation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        new Thread(() -> {
            try {
                if (boardBound) {
                    unbindBoardService();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();
        try {
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
        new Thread(() -> {
            try {
                Intent intent = new Intent(getApplicationContext(), ClipMigiService.class);
                intent.putExtra("number", 1111);
                startService(intent);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }).start();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * boardBound is set as soon as binding is requested; the connection fills boardService later.
     */
    void bindBoardService() {
        bindService(new Intent(this, BoardService2.class), boardConnection, BIND_AUTO_CREATE);
        boardBound = true;
    }

    void bindLayerService() {
        bindService(new Intent(this, LayerService2.class), layerConnection, BIND_AUTO_CREATE);
        layerBound = true;
    }

    /**
     * The flag check keeps a second unbind, from closePanel and onConfigurationChanged for
     * example, from reaching unbindService.
     */
    void unbindBoardService() {
        if (boardBound) {
            unbindService(boardConnection);
            boardBound = false;
        }
    }

    void unbindLayerService() {
        if (layerBound) {
            unbindService(layerConnection);
            layerBound = false;
        }
    }

    /**
     * Fades the main menu in over 100 ms and bounces the bottom bar up over 500 ms; onStartCommand
     * posts this only for a normal start.
     */
    private void showMainMenuBounce() {
        YoYo.with(Techniques.FadeIn).duration(100).playOn(mainMenu);
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(bottomBar);
    }

    /**
     * Undoes the INVISIBLE set in onStartCommand, 2 ms after start, while the entrance animation
     * plays.
     */
    private void showMainMenuVisible() {
        mainMenu.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }
}
