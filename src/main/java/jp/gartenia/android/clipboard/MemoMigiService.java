/*
 * Shows a full-screen overlay panel with delete, edit, pin and share actions for a memo, over
 * other apps, while running as a foreground service. onStartCommand builds the overlay once, binds
 * BoardService2 on a worker thread and plays an entry animation unless the start intent carries
 * 1111. The delete and pin actions read the selected memo text from the "swipe" preferences under
 * "migi_select_str", change rows of "mytable" through ClipDbHelper and tell boardService. Most
 * actions end in dismiss, which fades the panel, unbinds the board and stops the service once the
 * animation is over. The expanded flag is shared by the touch, back-key and label handlers, and
 * decides between closing the confirm menu and dismissing the panel.
 */
package jp.gartenia.android.clipboard;

import app.strings.AppStrings;

import app.strings.QueryStrings;
import app.strings.SharedStringConstants;

import data.columns.DatabaseColumns;
import db.strings.UpdateStrings;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

public class MemoMigiService extends Service {

    /**
     * Root of the overlay window. onStartCommand adds it to windowManager and onDestroy removes
     * it. setupViews and BackKeyActivity read it, so it must be inflated before either of them
     * runs.
     */
    View overlayView = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LayoutInflater inflater = null;
    private SharedPreferences prefs = null;
    /**
     * True from bindLayerService until unbindLayerService. It guards unbindService so the same
     * connection is not unbound twice.
     */
    private boolean layerBound = false;
    private boolean boardBound = false;
    /**
     * True while the delete confirm menu is open. onDeleteItemClick sets it; the close label,
     * confirm, overlay touch and back key clear it.
     */
    boolean expanded = false;
    /**
     * Set only after boardConnection connects, so it can still be null when an action runs. Each
     * call on it sits in its own try block, so a null service does not stop the rest of the
     * action.
     */
    BoardService2 boardService;
    LayerService2 layerService;
    /**
     * Last value read from the start intent's number extra. The value 1111 suppresses the entry
     * animation.
     */
    int extraNumber = 0;
    /**
     * Static, so it is shared by every instance. Each action reopens it and closes it again after
     * use.
     */
    static SQLiteDatabase database;
    boolean portrait = true;
    String selectedText = null;
    LinearLayout topLayout, menuLayout, bottomLayout;
    RelativeLayout deleteItem, editItem, pinItem, shareItem;
    TextView  closeLabel, confirmDeleteLabel;
    BackKeyActivity backKeyHandler;
    ClipboardManager clipboardManager;
    /**
     * Binds only long enough to start the clip notification: after connecting it calls
     * startClipNotification and then unbinds at once. The second try block makes the unbind run
     * even when the cast or the notification call throws.
     */
    private final ServiceConnection layerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                layerService = ((LayerService2.LocalBinder) service).getService();
                layerService.startClipNotification();
            } catch (Exception e) {
                e.getStackTrace();
            }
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
     * Keeps the bound board service so later actions can call hideButtons, removeMemo,
     * toggleMemoLock or closeBoard on it.
     */
    private final ServiceConnection boardConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                boardService = ((BoardService2.ServiceBinder) service).getService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boardService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If addView failed or the overlay was never built, removeView throws, and the exception
        // is caught here.
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // Restarts the overlay so it is rebuilt for the new configuration, skipping the entry animation.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The unbind runs on a worker thread while stopSelf and the restart go ahead at once. The
        // new start binds the board again from onStartCommand. The restart intent puts 1111 under
        // the literal key "number", which onStartCommand reads through
        // SharedStringConstants.numberExtra.
        new Thread(this::unbindBoardOnConfigChange).start();
        try {
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            Intent intent = new Intent(getApplicationContext(), MemoMigiService.class);
            intent.putExtra("number", 1111);
            startService(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground is called only when there is an intent. A null intent still goes through
        // the rest of the method without it.
        if (intent != null) {
            // From Android 14 a foreground service type has to be passed; special use is the type
            // given here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }
        // Runs on every start command. bindBoardIfNeeded skips the bind when boardBound is already
        // true.
        new Thread(this::bindBoardIfNeeded).start();
        try {
            prefs = getSharedPreferences("swipe", MODE_PRIVATE);
            // A null inflater is the build-once guard. A second start on the same instance keeps
            // the existing overlay, rereads only prefs and does not update extraNumber.
            if (inflater == null) {
                try {
                    inflater = LayoutInflater.from(this);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                try {
                    // Builds a full-screen overlay. FLAG_NOT_TOUCH_MODAL lets touches outside the
                    // window reach windows behind it. FLAG_NOT_FOCUSABLE is not set, so the window
                    // can take key focus, which the back-key listener needs.
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSLUCENT);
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
                    // Both branches inflate the same layout; only the portrait field differs
                    // between them.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        portrait = false;
                        try {
                            overlayView = inflater.inflate(LayoutIds.memo_migi, null);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    } else {
                        portrait = true;
                        try {
                            overlayView = inflater.inflate(LayoutIds.memo_migi, null);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                try {
                    // Adding a TYPE_APPLICATION_OVERLAY window needs the overlay permission. If it
                    // fails, the error is caught and setupViews still wires up the unattached
                    // view.
                    windowManager.addView(overlayView, layoutParams);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                // Must come after the inflate, because every lookup goes through overlayView.
                setupViews();
                try {
                    if (intent != null) {
                        extraNumber = intent.getIntExtra(SharedStringConstants.numberExtra, 0);
                    }
                    // 1111 marks a restart after a configuration change: no entry animation then.
                    if (extraNumber != 1111) {
                        // Both runnables are posted to the main looper and run after
                        // onStartCommand returns. At 0 ms the top and bottom are made invisible,
                        // at about 1 ms the fade and bounce start, and at about 2 ms both become
                        // visible.
                        new Handler().postDelayed(this::playEnterAnimation, 1);
                        topLayout.setVisibility(View.INVISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        new Handler().postDelayed(this::showLayouts, 2);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // After the process is killed, the service is not recreated unless a new start arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * The bottom slides out over 250 ms, and stopSelf is posted after the same 250 ms, so the
     * slide finishes before onDestroy removes the overlay.
     */
    public void dismiss() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(topLayout);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(menuLayout);
        YoYo.with(Techniques.SlideOutDown).duration(250).playOn(bottomLayout);
        new Thread(this::unbindBoardOnDismiss).start();
        new Handler().postDelayed(this::stopOnDismiss, 250);
    }

    /**
     * Used after a confirmed delete. Only the top and the menu fade, because showMenuLayout
     * already slid the bottom out when the confirm menu opened. The service stops after the 100 ms
     * fade.
     */
    public void dismissWithoutSlide() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(topLayout);
        YoYo.with(Techniques.FadeOut).duration(100).playOn(menuLayout);
        new Thread(this::unbindBoardOnDelete).start();
        new Handler().postDelayed(this::stopOnDelete, 100);
    }

    /**
     * Reverses showMenuLayout: the bottom bounces back in and the menu becomes GONE once its 100
     * ms fade has ended.
     */
    public void hideConfirmMenu() {
        YoYo.with(Techniques.FadeOut).duration(100).playOn(menuLayout);
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(bottomLayout);
        new Handler().postDelayed(this::hideMenuLayout, 100);
    }

    public void showConfirmMenu() {
        new Handler().postDelayed(this::showMenuLayout, 100);
    }

    /**
     * layerConnection unbinds as soon as it connects, so this flag normally stays true only
     * briefly.
     */
    void bindLayerService() {
        Intent intent = new Intent(this, LayerService2.class);
        bindService(intent, layerConnection, BIND_AUTO_CREATE);
        layerBound = true;
    }

    void unbindLayerService() {
        if (layerBound) {
            unbindService(layerConnection);
            layerBound = false;
        }
    }
    void bindBoardService() {
        Intent intent = new Intent(this, BoardService2.class);
        bindService(intent, boardConnection, BIND_AUTO_CREATE);
        boardBound = true;
    }

    void unbindBoardService() {
        if (boardBound) {
            unbindService(boardConnection);
            boardBound = false;
        }
    }

    /**
     * The confirm menu starts GONE. The back-key handler gives overlayView focus so that key
     * events reach it.
     */
    public void setupViews() {
        try {
            topLayout = overlayView.findViewById(ViewIds.memo_top);
            menuLayout = overlayView.findViewById(ViewIds.memo_menu);
            bottomLayout = overlayView.findViewById(ViewIds.memo_bottom);
            deleteItem = overlayView.findViewById(ViewIds.memo_open);
            editItem = overlayView.findViewById(ViewIds.memo_edit);
            pinItem = overlayView.findViewById(ViewIds.memo_pin);
            shareItem = overlayView.findViewById(ViewIds.memo_share);
            closeLabel = overlayView.findViewById(ViewIds.memo_close);
            confirmDeleteLabel = overlayView.findViewById(ViewIds.memo_delete);
            menuLayout.setVisibility(View.GONE);
            // Only attachKeyListener is used; the instance serves as the holder of the back-key
            // listener.
            backKeyHandler = new BackKeyActivity();
            backKeyHandler.attachKeyListener();
            closeLabel.setOnClickListener(this::onCloseLabelClick);
            confirmDeleteLabel.setOnClickListener(this::onConfirmDeleteClick);
            deleteItem.setOnClickListener(this::onDeleteItemClick);
            editItem.setOnClickListener(this::onEditItemClick);
            pinItem.setOnClickListener(this::onPinItemClick);
            shareItem.setOnClickListener(this::onShareItemClick);
            overlayView.setOnTouchListener(this::onOverlayTouch);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onCloseLabelClick(View view) {
        try {
            expanded = false;
            hideConfirmMenu();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The dismiss animations start first and the database work follows. This handler runs on the
     * main thread, so the stopSelf that dismissWithoutSlide posts 100 ms later cannot run until
     * this method returns.
     */
    private void onConfirmDeleteClick(View v) {
        try {
            expanded = false;
            dismissWithoutSlide();
            // If no text is stored, selectedText is null and replaceAll throws. The outer catch
            // then skips the delete, the clipboard clearing and the board update.
            selectedText = prefs.getString("migi_select_str", null);
            ClipDbHelper helper = new ClipDbHelper(getApplicationContext());
            database = helper.getWritableDatabase();
            // Doubles single quotes for the SQL literal, so it's becomes it''s. The statement
            // deletes every row whose data equals the text exactly, duplicates included.
            String escapedText = selectedText.replaceAll("'", "''");
            String sql = "delete from mytable where" + "(" + "data=" + "'" + escapedText + "'" + ");";
            database.execSQL(sql);
            database.close();
            try {
                Toast.makeText(getApplicationContext(), getString(StringIds.memo_deleted), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // Clear the clipboard too when it still holds the deleted text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 this branch compares against the text kept in prefs under
                // currentClipTextKey instead of reading the clipboard.
                String lastCopiedText = prefs.getString(AppStrings.currentClipTextKey, "");
                if (!lastCopiedText.isEmpty()) {
                    if (lastCopiedText.equals(selectedText)) {
                        try {
                            if (clipboardManager == null) {
                                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            }
                            // The clipboard is cleared by replacing its contents with a plain-text
                            // clip holding an empty string.
                            ClipData.Item item = new ClipData.Item("");
                            String[] mimeTypes = new String[1];
                            mimeTypes[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                            ClipData cdata = new ClipData(new ClipDescription("text_data", mimeTypes), item);
                            clipboardManager.setPrimaryClip(cdata);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(AppStrings.currentClipTextKey, "");
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
            } else {
                // Before Android 10 the clipboard is read directly, and only its first item is
                // compared.
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData currentClip = clipboardManager.getPrimaryClip();
                if (currentClip != null) {
                    ClipData.Item currentItem = currentClip.getItemAt(0);
                    if (currentItem != null && currentItem.getText() != null && !currentItem.getText().toString().isEmpty()) {
                        if (currentItem.getText().toString().equals(selectedText)) {
                            try {
                                ClipData.Item emptyItem = new ClipData.Item("");
                                String[] mimeTypes = new String[1];
                                mimeTypes[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                                ClipData emptyClip = new ClipData(new ClipDescription("text_data", mimeTypes), emptyItem);
                                clipboardManager.setPrimaryClip(emptyClip);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                    }
                }
            }
            try {
                boardService.removeMemo();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The clip_notifi setting defaults to true. The bind leads layerConnection to start
            // the clip notification and then unbind.
            if (prefs.getBoolean("clip_notifi", true)) {
                try {
                    bindLayerService();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Bound to the memo_open view. It only opens the confirm menu; nothing is deleted until
     * confirmDeleteLabel is tapped.
     */
    private void onDeleteItemClick(View v) {
        try {
            expanded = true;
            showConfirmMenu();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Run on a worker thread by onEditItemClick, while the main thread hides the board buttons and
     * dismisses the panel.
     */
    private void startEditService() {
        try {
            Intent intent = new Intent(getApplicationContext(), MemoHensyuuService.class);
            startService(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onEditItemClick(View v) {
        try {
            new Thread(this::startEditService).start();
            try {
                boardService.hideButtons();
            } catch (Exception e) {
                e.getStackTrace();
            }
            dismiss();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Looks up the selected memo to find its pin state, writes the toggled state back, shows a
     * toast and tells the board. The lookup scans every row, newest first by _id DESC, and stops
     * at the first row whose data equals selectedText.
     */
    private void onPinItemClick(View view) {
        try {
            selectedText = prefs.getString("migi_select_str", null);
            ClipDbHelper helper = new ClipDbHelper(getApplicationContext());
            database = helper.getReadableDatabase();
            String[] columns = {DatabaseColumns.firstColumn, "data", "data2"};
            Cursor c = database.query("mytable", columns, null, null, null, null, "_id DESC");
            boolean next = c.moveToFirst();
            // "data2" holds the pin state of the selected memo; 0 when it is not found.
            int pinFlag = 0;
            if (next) {
                for (int i = 0; i < c.getCount(); i++) {
                    // A null data value or an unparsable data2 value throws inside the inner try.
                    // That skips the break, so the scan goes on to the next row, and pinFlag stays
                    // 0 unless a later row matches.
                    String data = c.getString(c.getColumnIndexOrThrow("data"));
                    try {
                        if (data.equals(selectedText)) {
                            pinFlag = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("data2")));
                            break;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    c.moveToNext();
                }
            }
            c.close();
            database.close();
            // The readable handle was closed above, so a writable one is opened for the update.
            database = helper.getWritableDatabase();
            // The statement places the escaped text on both sides of UpdateStrings.pinUpdatePart
            // for pinning, or of QueryStrings.unpinUpdatePart for unpinning.
            String escapedText = selectedText.replaceAll("'", AppStrings.quoteReplacement);
            String pinSql = null;
            if (pinFlag == 0) {
                pinSql = "update mytable set data=" + "'" + escapedText + UpdateStrings.pinUpdatePart + escapedText + "'" + ");";
            }
            if (pinFlag == 1) {
                pinSql = "update mytable set data=" + "'" + escapedText + QueryStrings.unpinUpdatePart + escapedText + "'" + ");";
            }
            // When data2 holds anything but 0 or 1, for example 2, no SQL runs and no toast shows.
            // toggleMemoLock and dismiss are still called.
            if (pinSql != null) {
                database.execSQL(pinSql);
                database.close();
            }
            if (pinFlag == 0) {
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.memo_pinned), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            if (pinFlag == 1) {
                try {
                    Toast.makeText(getApplicationContext(), getString(StringIds.memo_unpinned), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            try {
                boardService.toggleMemoLock();
            } catch (Exception e) {
                e.getStackTrace();
            }
            dismiss();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onShareItemClick(View v) {
        try {
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            try {
                boardService.closeBoard();
            } catch (Exception e) {
                e.getStackTrace();
            }
            dismiss();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Runs on ACTION_UP for touches that reach overlayView itself. An open confirm menu is closed;
     * otherwise the panel is dismissed. It returns false, so the event is not consumed.
     */
    private boolean onOverlayTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!expanded) {
                dismiss();
            } else {
                expanded = false;
                hideConfirmMenu();
            }
            v.performClick();
        }
        return false;
    }

    /**
     * Run on a worker thread from onConfigurationChanged.
     */
    private void unbindBoardOnConfigChange() {
        try {
            if (boardBound) {
                unbindBoardService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
    private void playEnterAnimation() {
        YoYo.with(Techniques.FadeIn).duration(100).playOn(topLayout);
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(bottomLayout);
    }
    private void showLayouts() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Run on a worker thread from onStartCommand. The flag check avoids a second bind when a start
     * command repeats.
     */
    private void bindBoardIfNeeded() {
        try {
            if (!boardBound) {
                bindBoardService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void unbindBoardOnDismiss() {
        try {
            if (boardBound) {
                unbindBoardService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Posted 250 ms after dismiss. It leads to onDestroy, which removes the overlay.
     */
    private void stopOnDismiss() {
        try {
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Run on a worker thread from dismissWithoutSlide.
     */
    private void unbindBoardOnDelete() {
        try {
            if (boardBound) {
                unbindBoardService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Posted 100 ms after dismissWithoutSlide, to match its fade.
     */
    private void stopOnDelete() {
        try {
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void hideMenuLayout() {
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * The bottom slides out while the menu fades in. dismissWithoutSlide relies on the bottom
     * already being hidden.
     */
    private void showMenuLayout() {
        menuLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(100).playOn(menuLayout);
        YoYo.with(Techniques.SlideOutDown).duration(250).playOn(bottomLayout);
    }

    private final class BackKeyActivity extends Activity {

        /**
         * Key events reach a view only when it has focus, so the overlay is made focusable in
         * touch mode and then asked to take focus.
         */
        public void attachKeyListener() {

            overlayView.setOnKeyListener(this::onBackKey);
            overlayView.setFocusableInTouchMode(true);
            overlayView.requestFocus();
        }

        /**
         * Acts only on ACTION_DOWN, so one back press triggers a single dismiss or menu close
         * rather than two. It returns false, leaving the event unconsumed.
         */
        private boolean onBackKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!expanded) {
                        MemoMigiService.this.dismiss();
                    } else {
                        expanded = false;
                        MemoMigiService.this.hideConfirmMenu();
                    }
                }
            }
            return false;
        }
    }
}
