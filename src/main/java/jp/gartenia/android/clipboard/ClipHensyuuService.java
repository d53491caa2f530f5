/*
 * Runs a floating editor window over other apps for one saved clip. The text to edit comes from
 * the migi_select_str preference, and a save rewrites the matching rows of mytable through
 * ClipDbHelper2. onStartCommand promotes the service to the foreground and binds BoardService2; on
 * the first start it also sizes the overlay by orientation, adds it to the WindowManager and wires
 * its views in initViews. Every button path ends in animateClose, which shows the board's buttons,
 * unbinds and stops the service once the zoom-out ends; onDestroy then removes the overlay. After
 * a save, BoardService2.updateEditedClip is called.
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
import android.os.Handler;
import android.os.IBinder;
import android.provider.BaseColumns;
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
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.DrawableIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

public class ClipHensyuuService extends Service {

    /**
     * Static, so it is shared by every instance of the service. Each use opens it from dbHelper
     * and closes it again before the next open.
     */
    static SQLiteDatabase database;
    ClipDbHelper2 dbHelper;
    /**
     * Set by the duplicate scan in saveEditedClip and read right after it, so it carries no
     * meaning from one save to the next.
     */
    boolean duplicateFound;

    Context context;

    RelativeLayout rootLayout;
    LinearLayout containerLayout;
    RelativeLayout titleBar;

    RelativeLayout cancelButton,closeButton,saveButton;

    EditText editText;
    RelativeLayout editorLayout;

    private BoardService2 boardService;
    private boolean bound = false;
    /**
     * Stores the BoardService2 instance on connect. boardService stays null until then, so a board
     * call made before the connection arrives throws and is caught where it is made.
     */
    private final ServiceConnection boardConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                BoardService2.ServiceBinder b =
                        (BoardService2.ServiceBinder) service;
                boardService =
                        b.getService();
            } catch (Exception e) { e.getStackTrace(); }
        }
        @Override public void onServiceDisconnected(ComponentName name) {
            boardService = null;
        }
    };
    void bindBoardService() {
        Intent intent = new Intent(this, BoardService2.class);
        bindService(intent, boardConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * bound makes this idempotent, so animateClose and onDestroy can both call it and only the
     * first call unbinds.
     */
    void unbindBoardService() {
        if (bound) {
            unbindService(boardConnection);
            bound = false;
        }
    }


    //以下表示系

    View overlayView = null;

    /**
     * Guards animateClose so that repeated taps start only one close sequence.
     */
    boolean closing = false;

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LayoutInflater inflater = null;
    Point screenSize = null;
    private SharedPreferences prefs = null;
    boolean portrait = true;

    String selectedText = null;

    public class LocalBinder extends Binder {}

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true makes the system call onRebind rather than onBind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Each step is guarded on its own, because onDestroy can run after animateClose has
        // already unbound, or before any overlay was added.
        try {
            if (bound) unbindBoardService();
        } catch (Exception e) { e.getStackTrace(); }
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) { e.getStackTrace(); }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        // The service goes to the foreground only for a real intent. Android 14 and later need the
        // special-use type; earlier versions use the two-argument form. Both use notification id
        // 999.
        if (intent != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                        999,
                        NotificationHelper.createNotification(
                                getApplicationContext()).build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                );
            } else {
                startForeground(
                        999,
                        NotificationHelper.createNotification(
                                getApplicationContext()).build()
                );
            }
        }
        // The database helper, the preferences and the board binding are set up on every start
        // command, not only the first.
        dbHelper = new ClipDbHelper2(getApplicationContext());
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
        context = this;
        try {
            bindBoardService();
        } catch (Exception e) { e.getStackTrace(); }
        // inflater acts as the first-start flag: a repeated start command, with the overlay
        // already shown, skips building and adding a second view.
        if (inflater == null) {
            try {
                inflater = LayoutInflater.from(this);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                // screenSize is the default display's size in the current rotation, so the width
                // and height below follow the orientation.
                display.getSize(screenSize = new Point());
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                final int orientation = getResources().getConfiguration().orientation;
                // Landscape gives a panel two-fifths of the screen wide and full height, centred
                // vertically on the right or left edge. Division comes before multiplication: a
                // width of 2340 gives 2340 / 5 = 468, times 2 = 936 pixels.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    portrait = false;
                    try {
                        // FLAG_NOT_TOUCH_MODAL passes touches outside the panel to the windows
                        // behind it, while the panel itself can still take focus for typing.
                        layoutParams = new WindowManager.LayoutParams(
                                screenSize.x / 5 * 2,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT
                        );

                        // display_position_right defaults to true, so the panel sits on the right
                        // unless that preference is set to false.
                        if (prefs.getBoolean("display_position_right", true)) {
                            layoutParams.gravity = Gravity.END|Gravity.CENTER;
                        } else {
                            layoutParams.gravity = Gravity.START|Gravity.CENTER;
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
                        overlayView = inflater.inflate(LayoutIds.clipEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {

                    // Portrait gives five-eighths of the width and three-fifths of the height,
                    // pinned to the top. On a 1080 x 2340 screen: 1080 / 8 = 135, times 5 = 675
                    // wide; 2340 / 5 = 468, times 3 = 1404 high.
                    portrait = true;
                    try {
                        layoutParams = new WindowManager.LayoutParams(
                                screenSize.x / 8 * 5,
                                screenSize.y / 5 * 3,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT
                        );
                        if (prefs.getBoolean("display_position_right", true)) {
                            layoutParams.gravity = Gravity.END|Gravity.TOP;
                        } else {
                            layoutParams.gravity = Gravity.START|Gravity.TOP;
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
                        overlayView = inflater.inflate(LayoutIds.clipEditOverlay, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                // The view is added before initViews, which looks up its children inside
                // overlayView.
                windowManager.addView(overlayView, layoutParams);
            } catch (Exception e) {
                e.getStackTrace();
            }
            initViews();
            try {
                SharedPreferences.Editor editor = prefs.edit();
                // muki_kirikaetyuu2 is reset to false once the overlay has been added.
                editor.putBoolean("muki_kirikaetyuu2", false);
                editor.apply();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Finds every child through overlayView, so it needs the inflated view. An exception part way
     * through ends the whole setup in the outer catch, leaving the later listeners unset.
     */
    public void initViews() {
        try {
            rootLayout = overlayView.findViewById(ViewIds.root);
            containerLayout = overlayView.findViewById(ViewIds.container);
            titleBar = overlayView.findViewById(ViewIds.titleBar);

            cancelButton = overlayView.findViewById(ViewIds.cancelButton);
            closeButton = overlayView.findViewById(ViewIds.closeButton);
            saveButton = overlayView.findViewById(ViewIds.saveButton);

            editText = overlayView.findViewById(ViewIds.editText);
            editorLayout = overlayView.findViewById(ViewIds.editorLayout);
            // migi_select_str supplies both the starting text and selectedText, which
            // saveEditedClip later uses to find the row being edited. The cursor goes after the
            // last character.
            selectedText=prefs.getString("migi_select_str",null);
            editText.setText(selectedText);
            editText.setSelection(editText.getText().length());

            // theme_color picks one of eight background sets and defaults to 1. A value outside 1
            // to 8 matches no branch and leaves the layout's own backgrounds.
            if(prefs.getInt("theme_color",1)==1){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground1);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground1);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground1);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground1);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground1);
            }
            if(prefs.getInt("theme_color",1)==2){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground2);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground2);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground2);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground2);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground2);
            }
            if(prefs.getInt("theme_color",1)==3){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground3);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground3);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground3);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground3);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground3);
            }
            if(prefs.getInt("theme_color",1)==4){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground4);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground4);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground4);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground4);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground4);
            }
            if(prefs.getInt("theme_color",1)==5){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground5);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground5);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground5);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground5);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground5);
            }
            if(prefs.getInt("theme_color",1)==6){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground6);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground6);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground6);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground6);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground6);
            }
            if(prefs.getInt("theme_color",1)==7){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground7);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground7);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground7);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground7);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground7);
            }
            if(prefs.getInt("theme_color",1)==8){
                containerLayout.setBackgroundResource(DrawableIds.containerBackground8);
                titleBar.setBackgroundResource(DrawableIds.titleBarBackground8);
                cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground8);
                closeButton.setBackgroundResource(DrawableIds.closeButtonBackground8);
                saveButton.setBackgroundResource(DrawableIds.saveButtonBackground8);
            }

            // The keyboard request runs 100 ms later on this thread's looper, after the view has
            // been added and its text set.
            new Handler().postDelayed(() -> showKeyboard(), 100);

            editorLayout.setOnClickListener(v -> showKeyboardFromTap(v));

            // Cancel and close behave the same: both hide the keyboard and close without saving.
            cancelButton.setOnClickListener(v -> hideKeyboardAndClose(v));

            closeButton.setOnClickListener(v -> hideKeyboardAndDismiss(v));

            saveButton.setOnClickListener(v -> saveEditedClip(v));
        } catch (Exception e) { e.getStackTrace(); }
    }
    /**
     * Clears board_select_closing and then stops the service. It runs only from the delayed
     * callback in animateClose, so the service ends as the 400 ms animation does.
     */
    private void stopOverlay() {
        try {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("board_select_closing",false);
        editor.apply();
            stopSelf();
        } catch (Exception e) { e.getStackTrace(); }
    }
    private void showKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } catch (Exception e) { e.getStackTrace(); }
    }
    private void showKeyboardFromTap(View v){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } catch (Exception e) { e.getStackTrace(); }
    }
    private void hideKeyboardAndClose(View v){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) { e.getStackTrace(); }
        try {
            animateClose();
        } catch (Exception e) { e.getStackTrace(); }
    }

    private void hideKeyboardAndDismiss(View v){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) { e.getStackTrace(); }
        try {
            animateClose();
        } catch (Exception e) { e.getStackTrace(); }
    }

    /**
     * Empty text skips all database work and only closes. Otherwise the edit is rejected when any
     * row already holds the same text; an accepted edit rewrites every row whose data equals
     * selectedText.
     */
    private void saveEditedClip(View v) {
        try{
        String text =  editText.getText().toString();
        if(!text.isEmpty()) {
            int oldLockFlag = 0;
            duplicateFound = false;
            //すでにあるものと同じかの検査。編集後のテキストがすでにあるものと同じなら警告
            database = dbHelper.getReadableDatabase();
            // Reads all rows newest first; only the data column is compared here.
            Cursor cursor = database.query(
                    "mytable", new String[]{BaseColumns._ID,
                            "data", "data2", "data3"}, null, null, null, null, BaseColumns._ID + " DESC");
            // Every row is compared with no early exit, so one toast is shown for each matching
            // row.
            boolean hasRows = cursor.moveToFirst();
            if (hasRows) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String rowText = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                    if (rowText.equals(text)) {
                        duplicateFound = true;
                        try {
                          Toast.makeText(getApplicationContext(),getString(StringIds.alreadyExists), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            database.close();
            // On a duplicate nothing is written, but the panel still closes below.
            if(!duplicateFound){

                    //変更前の情報を読み込み
                    database = dbHelper.getReadableDatabase();
                    Cursor oldRowCursor = database.query(
                            "mytable", new String[]{BaseColumns._ID,
                                    "data", "data2", "data3"}, null, null, null, null, BaseColumns._ID + " DESC");
                    boolean hasOldRows = oldRowCursor.moveToFirst();
                    String oldRowText = null;
                    String old_text_touroku_zikan = null;
                    if (hasOldRows) {
                        // Rows are ordered by _ID DESC, so the newest row whose data equals
                        // selectedText supplies data2 and the lock flag in data3. If none matches,
                        // the flag stays 0 and the update below matches no row.
                        loop_til_b:
                        for (int i = 0; i < oldRowCursor.getCount(); i++) {
                            oldRowText = oldRowCursor.getString(oldRowCursor.getColumnIndexOrThrow("data"));
                            // A null data value or a non-numeric data3 throws here; the catch lets
                            // the loop move on to the next row.
                            try {
                                if (oldRowText.equals(selectedText)) {
                                    old_text_touroku_zikan = oldRowCursor.getString(oldRowCursor.getColumnIndexOrThrow("data2"));
                                    oldLockFlag = Integer.parseInt(oldRowCursor.getString(oldRowCursor.getColumnIndexOrThrow("data3")));
                                    break loop_til_b;
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            oldRowCursor.moveToNext();
                        }
                    }
                    oldRowCursor.close();
                    database.close();

                    database = dbHelper.getWritableDatabase();
                    // Only lock flags 0 and 1 are written back; any other flag leaves the table
                    // unchanged. The WHERE clause matches by old text, so every row with that text
                    // is updated and keeps the copied data2.
                    if(oldLockFlag==0){
                        database.execSQL("update mytable set data=?,data2=?,data3='0' where(data=?);", new Object[]{text, String.valueOf(old_text_touroku_zikan), selectedText});
                    }
                    if(oldLockFlag==1){
                        database.execSQL("update mytable set data=?,data2=?,data3='1' where(data=?);", new Object[]{text, String.valueOf(old_text_touroku_zikan), selectedText});
                    }
                    database.close();
                    try {
                            // hensyuugo_text keeps the saved text, and the board is then told
                            // through updateEditedClip. If the board has not connected yet, that
                            // call throws and is caught.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("hensyuugo_text",text);
                            editor.apply();
                    } catch (Exception e) { e.getStackTrace(); }
                    try {
                    boardService.updateEditedClip();
                    } catch (Exception e) { e.getStackTrace(); }
            }
        }
        // Reached whether or not anything was saved, so every tap on save that gets this far
        // closes the panel.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) { e.getStackTrace(); }
        try {
            animateClose();
        } catch (Exception e) { e.getStackTrace(); }
    }catch (Exception e) {
    e.getStackTrace();
}
    }
    /**
     * Runs once per service instance. It starts a 400 ms zoom-out on rootLayout, asks the board to
     * show its buttons, unbinds from it, and posts stopOverlay after the same 400 ms so the
     * service stops as the animation ends.
     */
    public void animateClose(){
        if(!closing) {
            closing = true;
            YoYo.with(Techniques.ZoomOut)
                    .duration(400)
                    .playOn(rootLayout);
            try {
                boardService.showButtons();
            } catch (Exception e) { e.getStackTrace(); }

            try {
                unbindBoardService();
            } catch (Exception e) { e.getStackTrace(); }
            new Handler().postDelayed(() -> stopOverlay(), 400);
        }
    }
}
