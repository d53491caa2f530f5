/*
 * Shows a floating board as an overlay window with two pager pages, a clip history list and a memo
 * list, each read newest first from its own SQLite table through ClipDbHelper2 and ClipDbHelper.
 * onStartCommand binds to LayerService2, and on an instance's first start it inflates a portrait
 * or landscape layout sized from the display and adds it to the WindowManager. It can then prune
 * expired clips with judou before setupBoardViews wires the header buttons and builds the
 * ViewPager, whose pages kuripa_setting and setupMemoPage fill. Bound clients reach the public
 * refresh methods through ServiceBinder, and later start intents can ask for the current markers
 * to be recomputed. closeBoard, restartBoard and finishBoard share the closing flag, play a
 * zoom-out, save scroll positions to the "swipe" preferences, unbind from LayerService2 and stop
 * the service 300 ms later. Most single-row updates swap a row in place: a replacement is inserted
 * at index i and the old item, now at i + 1, is removed.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gc.materialdesign.views.ButtonFloat;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.ClipboardListAdapter;
import clip.prefs.ClipPrefKeys;
import common.ColorIds;
import app.clipboard.res.DrawableIds;
import app.clipboard.res.LayoutIds;
import common.MemoItem;
import common.MemoListAdapter;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.ViewIds;
import app.strings.BoardStrings;
import app.strings.QueryStrings;
import app.strings.SharedStringConstants;
import constants.db.ColumnNames;
import jp.gartenia.android.clipboard.defaults.DefaultValues;

import java.util.ArrayList;
import java.util.List;

public class BoardService2 extends Service {
    /**
     * Each method that reads or writes a table assigns this field and closes it again before
     * returning on the normal path. Because it is static, every instance of the class shares it.
     */
    static SQLiteDatabase db;
    ImageView buttonIcon3;
    ImageView buttonIcon4;
    Context context;
    ButtonFloat fab;
    private ViewPager viewPager;
    /**
     * Index of the selected pager page, with 0 for clips and 1 for memos. onPageSelected sets it,
     * and startAllDelete passes it as selecting_position. It stays 0 until the pager reports a
     * page change.
     */
    int currentTab;
    LinearLayout bottomBar;
    TextView hyoujiTxtView;
    /**
     * Both handlers are created in onStartCommand. setupBoardViews and the page listener use them,
     * so they rely on onStartCommand having run first.
     */
    private Handler slideInHandler;
    private Handler slideOutHandler;
    ListView clipListView;
    LinearLayout clipEmptyView;
    ListView memoListView;
    /**
     * Y of the previous ACTION_MOVE on the memo list. onMemoListTouch compares it with the next
     * move's Y to tell the scroll direction.
     */
    private float lastY;
    LinearLayout memoEmptyView;
    ClipboardManager clipboardManager;
    ClipData clipData;
    ClipData.Item clipItem;
    /**
     * Set when the LayerService2 connection arrives and cleared on disconnect. asokeru and the
     * save-and-disconnect helpers call it inside their own try blocks, so a null here ends only
     * that one step.
     */
    private LayerService2 layerService;
    LinearLayout baseView;
    LinearLayout headerView;
    ClipDbHelper2 clipHistoryDbHelper;
    RelativeLayout miniapp;
    RelativeLayout backButton;
    LinearLayout clipTabButton;
    LinearLayout memoTabButton;
    LinearLayout clipTabIndicator;
    LinearLayout memoTabIndicator;
    RelativeLayout settingButton;
    RelativeLayout deleteAllButton;
    RelativeLayout closeButton;
    ImageView buttonIcon1;
    ImageView buttonIcon2;
    private boolean layerServiceBound = false;
    /**
     * On connect, the binder is cast to LayerService2.LocalBinder before anything is stored. If
     * the cast or reconnectBoard throws, the failure is swallowed; after a failed cast,
     * layerService stays unset.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                layerService = ((LayerService2.LocalBinder) binder).getService();
                layerService.reconnectBoard();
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
     * Whether the current clip text is empty. updateEditedClip and updateEditedMemo recompute it
     * before deciding the marker of an edited row. Below API 29, when there is no primary clip, it
     * keeps its previous value.
     */
    boolean clipTextEmpty = true;
    /**
     * Starts false and is set by the first of closeBoard, restartBoard or finishBoard. Nothing in
     * this class resets it, so each instance closes at most once.
     */
    boolean closing = false;
    /**
     * Root of the board layout added to the window. Each inflate replaces it, and setupBoardViews
     * looks up every board view field from it.
     */
    View mView = null;
    WindowManager windowManager = null;
    /**
     * Window parameters for the overlay. Both builders use TYPE_APPLICATION_OVERLAY with
     * FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, so touches outside the board reach the windows
     * below it.
     */
    WindowManager.LayoutParams params = null;
    LayoutInflater inflater = null;
    /**
     * Display size in pixels, read from the default display. Its integer parts set the board width
     * and height.
     */
    Point size = null;
    private SharedPreferences sharedPreferences = null;
    boolean isPortrait = true;
    /**
     * Page most recently inflated by instantiateItem. kuripa_setting and setupMemoPage look up
     * their views on it, so it only means something during those calls.
     */
    LinearLayout pageView = null;
    /**
     * Whether the bottom bar is up. The slide runnables flip it, and onConfigurationChanged sets
     * it back to true. setupBoardViews and onPageSelected read it to choose between a delayed
     * slide-out and an immediate slide-in.
     */
    boolean bottomBarShown = true;
    /**
     * Row count of the clip table, refreshed by kaunnto and the list builders; memoCount holds the
     * memo table count.
     */
    long clipCount = 0L;
    long memoCount = 0L;
    /**
     * Backing list of the clip adapter. Builds replace it with a new list: reloadClipList,
     * removeClip and tuika copy rows into a fresh list and give it to a new adapter.
     */
    List<ClipboardItem> clipItems = null;
    private ClipboardListAdapter clipboardListAdapter = null;
    /**
     * Scroll position of the clip list, saved to "listview_iti" when the board goes away;
     * memoListPosition does the same for the memo list.
     */
    int clipListPosition = 0;
    List<MemoItem> memoItems = null;
    private MemoListAdapter memoListAdapter = null;
    /**
     * Records whether the memo button was last slid in. onMemoListTouch and the page listener
     * check it so they only animate on a change.
     */
    boolean fabVisible = true;
    /**
     * True once a gesture has had at least one ACTION_MOVE. DOWN and UP clear it, so the first
     * move of each gesture only records lastY and never animates.
     */
    boolean touchMoving = false;
    /**
     * Memo counterpart of clipListPosition. It is written by the memo list scroll listener and
     * restored in setupMemoPage from memo_listview_iti.
     */
    int memoListPosition = 0;
    /**
     * Slides the bottom bar in and schedules slideOutBottomBar two seconds later, so every reveal
     * hides itself again.
     */
    private final Runnable slideInBottomBar = new Runnable() {
        @Override
        public void run() {
            try {
                YoYo.with(Techniques.SlideInUp).duration(200).playOn(bottomBar);
                bottomBarShown = true;
                slideOutHandler.postDelayed(slideOutBottomBar, 2000);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    };
    /**
     * Slides the bottom bar down and marks it hidden. slideInBottomBar, setupBoardViews and the
     * clip page selection post it after 2000 ms; selecting the memo page posts it with no delay.
     */
    private final Runnable slideOutBottomBar = new Runnable() {
        @Override
        public void run() {
            try {
                YoYo.with(Techniques.SlideOutDown).duration(200).playOn(bottomBar);
                bottomBarShown = false;
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    };
    /**
     * Text treated as the current clip. On API 29 and above it comes from the current_clip_text
     * preference; below 29 it comes from the primary clip. judou compares expiring rows with it,
     * and the updateEdited methods compare the edited text with it.
     */
    String currentClipText = "";
    /**
     * Copied from the list_refresh and memo_refresh extras of each start intent. When true,
     * onStartCommand recomputes the clip or memo current markers. With a null intent the previous
     * value stays and is acted on again.
     */
    boolean clipListRefresh = false;
    boolean memoListRefresh = false;
    /**
     * Handed to every client in onBind. Its getService returns this instance, which lets clients
     * call the public refresh methods directly.
     */
    private final IBinder binder = new ServiceBinder();

    /**
     * Walks ActivityManager's running-service list and matches the full class name of
     * MemoEditService. Any exception during the scan counts as not running. The next four methods
     * repeat this scan for other service classes.
     */
    private boolean isMemoEditServiceRun() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals("jp.gartenia.android.clipboard.MemoEditService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Same running-service scan as isMemoEditServiceRun, matching MemoHensyuuService.
     */
    private boolean isMemoHensyuuServiceRun() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals("jp.gartenia.android.clipboard.MemoHensyuuService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Same running-service scan, matching ClipHensyuuService.
     */
    private boolean isClipHensyuuServiceRun() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals("jp.gartenia.android.clipboard.ClipHensyuuService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Same running-service scan, matching AllDeleteService. startAllDelete uses it so a second tap
     * does not start the service again.
     */
    private boolean isAllDeleteServiceRun() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals("jp.gartenia.android.clipboard.AllDeleteService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Same running-service scan, matching ClipSettingService.
     */
    private boolean isClipSettingServiceRun() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals("jp.gartenia.android.clipboard.ClipSettingService")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Worker-thread part of closeBoard: it starts ClipService, tells LayerService2 that the board
     * is going, then unbinds. Each step has its own try, so a null layerService or a failed unbind
     * does not skip the steps after it.
     */
    private void asokeru() {
        try {
            startService(new Intent(getApplicationContext(), ClipService.class));
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            layerService.disconnectBoard();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            unbindFromLayerService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Posted 300 ms after closeBoard, the length of the zoom-out, so the animation can finish
     * before stopSelf. Clearing board_select_closing comes first so the flag is written even if
     * stopping fails.
     */
    private void stopAfterClose() {
        try {
            sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("board_select_closing", false);
            editor.apply();
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Run on a worker thread by restartBoard. It stores both scroll positions for the next board
     * to restore with setSelection and writes hyoujityuu as 0. It then disconnects from and
     * unbinds LayerService2, with each step guarded separately.
     */
    private void saveAndDisconnect() {
        try {
            sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("listview_iti", clipListPosition);
            editor.putInt("memo_listview_iti", memoListPosition);
            editor.putInt("hyoujityuu", 0);
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            layerService.disconnectBoard();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            unbindFromLayerService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Same work as stopAfterClose. restartBoard posts it at 300 ms and restartSelf at 320 ms on
     * the same looper, so the stop request is queued before the new start.
     */
    private void stopAfterRestart() {
        try {
            sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("board_select_closing", false);
            editor.apply();
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Issues a new start of BoardService2 20 ms after stopAfterRestart. That start runs through
     * onStartCommand again.
     */
    private void restartSelf() {
        try {
            startService(new Intent(getApplicationContext(), BoardService2.class));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Same as saveAndDisconnect, except the memo position is written under the key
     * BoardStrings.memoListPositionKey.
     */
    private void saveAndDisconnectOnFinish() {
        try {
            sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("listview_iti", clipListPosition);
            editor.putInt(BoardStrings.memoListPositionKey, memoListPosition);
            editor.putInt("hyoujityuu", 0);
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            layerService.disconnectBoard();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            unbindFromLayerService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Posted 300 ms after finishBoard, after the zoom-out has played. It clears
     * board_select_closing and stops the service.
     */
    private void stopAfterFinish() {
        try {
            sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("board_select_closing", false);
            editor.apply();
            stopSelf();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Started on a worker thread by onFabClick after the header buttons begin hiding.
     */
    private void startMemoEdit() {
        try {
            startService(new Intent(getApplicationContext(), MemoEditService.class));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void startClipSetting() {
        startService(new Intent(getApplicationContext(), ClipSettingService.class));
    }

    /**
     * The header buttons are hidden (hideButtons) while ClipSettingService is started on a worker
     * thread; zoomInButtons reverses this.
     */
    private void onSettingClick(View view) {
        try {
            hideButtons();
            new Thread(() -> startClipSetting()).start();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The close button uses finishBoard, which saves and disconnects like closeBoard but starts no
     * ClipService.
     */
    private void onCloseClick(View view) {
        finishBoard();
    }

    /**
     * The memo button hides the header buttons and starts MemoEditService off the main thread. The
     * public showButtons call brings the buttons back.
     */
    private void onFabClick(View view) {
        try {
            hideButtons();
            new Thread(() -> startMemoEdit()).start();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Stores 1 as board_tab. setupBoardViews reads it on the next build to choose the starting
     * page and whether to schedule the bottom bar slide-out.
     */
    private void saveClipTab() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("board_tab", 1);
        editor.apply();
    }

    /**
     * Sets the indicators directly and moves the pager to page 0. When the page actually changes,
     * onPageSelected repeats the indicator and tab-save work and also runs the button and bottom
     * bar animations.
     */
    private void onClipTabClick(View view) {
        try {
            new Thread(() -> saveClipTab()).start();
            clipTabIndicator.setVisibility(View.VISIBLE);
            memoTabIndicator.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Stores 2 as board_tab, so the next build opens on the memo page and skips the bottom bar
     * slide-out schedule.
     */
    private void saveMemoTab() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("board_tab", 2);
        editor.apply();
    }

    /**
     * Memo counterpart of onClipTabClick, moving the pager to page 1.
     */
    private void onMemoTabClick(View view) {
        try {
            new Thread(() -> saveMemoTab()).start();
            memoTabIndicator.setVisibility(View.VISIBLE);
            clipTabIndicator.setVisibility(View.GONE);
            viewPager.setCurrentItem(1);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The back button uses closeBoard, which also starts ClipService from its worker thread.
     */
    private void onBackClick(View view) {
        closeBoard();
    }

    /**
     * Sends the selected tab index as selecting_position, so the delete service can tell which
     * list was showing. It does nothing while AllDeleteService is already running.
     */
    private void startAllDelete() {
        if (!isAllDeleteServiceRun()) {
            Intent intent = new Intent(getApplicationContext(), AllDeleteService.class);
            intent.putExtra("selecting_position", currentTab);
            startService(intent);
        }
    }

    /**
     * Runs startAllDelete off the main thread because the running-service scan queries
     * ActivityManager. The header buttons are not hidden for this action.
     */
    private void onDeleteAllClick(View view) {
        try {
            new Thread(() -> startAllDelete()).start();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Reverses hideButtons: the four header buttons zoom in and their icons fade in, each over 400
     * ms.
     */
    private void zoomInButtons() {
        try {
            YoYo.with(Techniques.ZoomIn).duration(400).playOn(closeButton);
            YoYo.with(Techniques.ZoomIn).duration(400).playOn(backButton);
            YoYo.with(Techniques.ZoomIn).duration(400).playOn(settingButton);
            YoYo.with(Techniques.ZoomIn).duration(400).playOn(deleteAllButton);
            YoYo.with(Techniques.FadeIn).duration(400).playOn(buttonIcon1);
            YoYo.with(Techniques.FadeIn).duration(400).playOn(buttonIcon2);
            YoYo.with(Techniques.FadeIn).duration(400).playOn(buttonIcon3);
            YoYo.with(Techniques.FadeIn).duration(400).playOn(buttonIcon4);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Called on a worker thread from onDestroy. It only unbinds when a bind was recorded.
     */
    private void unbindOnDestroy() {
        try {
            if (layerServiceBound) {
                unbindFromLayerService();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Run on a worker thread by onStartCommand on every start. Any failure in bindService is
     * swallowed and leaves layerService null.
     */
    private void bindLayerService() {
        try {
            bindToLayerService();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Run on a worker thread after the board has been built. It writes muki_kirikaetyuu2 as false
     * in the swipe preferences.
     */
    private void resetRotationFlag() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("muki_kirikaetyuu2", false);
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * First step of animateBoardIn, posted 1 ms after the board is set INVISIBLE.
     */
    private void zoomInBoard() {
        try {
            YoYo.with(Techniques.ZoomIn).duration(300).playOn(miniapp);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Second step of animateBoardIn, posted 2 ms later, which makes the board visible while its
     * zoom-in runs.
     */
    private void showBoard() {
        try {
            miniapp.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // Hides the memo button while scrolling down and shows it again while scrolling up
    private boolean onMemoListTouch(View view, MotionEvent event) {
        try {
            // Both DOWN and UP clear touchMoving, so direction is only judged between two moves of
            // the same gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoving = false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchMoving = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchMoving) {
                    // A smaller Y than before means the finger moved up. For example, lastY 500
                    // and a new Y of 480 slide the button out once; further upward moves do
                    // nothing while fabVisible is false.
                    if (lastY > event.getY()) {
                        if (fabVisible) {
                            try {
                                YoYo.with(Techniques.SlideOutDown).duration(200).playOn(fab);
                                fabVisible = false;
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                    } else if (lastY < event.getY() && !fabVisible) {
                        try {
                            YoYo.with(Techniques.SlideInUp).duration(200).playOn(fab);
                            fabVisible = true;
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
                // lastY and touchMoving are updated on every move, including the first move of a
                // gesture, which only sets the baseline.
                lastY = event.getY();
                touchMoving = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work.
        return false;
    }

    /**
     * Rebuilds the whole clip list from the clip table, newest _id first. Each row's lock comes
     * from data3, and the row matching the current clip is marked. The count text is refreshed at
     * the end through kaunnto.
     */
    public void reloadClipList() {
        SQLiteOpenHelper helper;
        try {
            helper = new ClipDbHelper2(getApplicationContext());
            db = helper.getReadableDatabase();
            // If opening or counting the table fails, the method returns before any view or the
            // clipboard is touched.
            clipCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
        try {
            // With an empty table, the primary clip becomes an empty plain-text item. On API 29
            // and above the stored paste text is cleared too, and memodoukigentenkousin then drops
            // the current mark from matching memos. Building continues after this, so the adapter
            // ends up empty.
            if (clipCount == 0) {
                clipListView.setVisibility(View.GONE);
                clipEmptyView.setVisibility(View.VISIBLE);
                try {
                    ClipData.Item item = new ClipData.Item("");
                    String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData data = new ClipData(new ClipDescription("text_data", mimeTypes), item);
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(ClipPrefKeys.pasteText, "");
                        editor.apply();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                memodoukigentenkousin();
            } else {
                clipEmptyView.setVisibility(View.GONE);
                clipListView.setVisibility(View.VISIBLE);
            }
            // Both clears sit in their own try because clipItems and clipboardListAdapter stay
            // null until a first build has created them.
            try {
                clipItems.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            clipItems = new ArrayList<>();
            try {
                clipboardListAdapter.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The primary clip's first item is only compared below API 29. On 29 and above, each
            // row is compared with the text stored under ClipPrefKeys.pasteText.
            try {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipItem = clipData.getItemAt(0);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            // helper is opened again for the row query because the count connection was closed
            // above.
            db = helper.getReadableDatabase();
            String[] columns = {"_id", "data", "data2", "data3"};
            Cursor c = db.query("mytable", columns, null, null, null, null, "_id DESC");
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    String text = c.getString(c.getColumnIndexOrThrow("data"));
                    long time = c.getLong(c.getColumnIndexOrThrow("data2"));
                    int lockFlag = c.getInt(c.getColumnIndexOrThrow("data3"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            if (sharedPreferences.getString(ClipPrefKeys.pasteText, "").equals(text)) {
                                // Only data3 values 0 and 1 produce an item, so a row holding any
                                // other value does not appear in the list.
                                if (lockFlag == 0) {
                                    clipItems.add(new ClipboardItem(text, time, true, false));
                                }
                                if (lockFlag == 1) {
                                    clipItems.add(new ClipboardItem(text, time, true, true));
                                }
                            } else {
                                if (lockFlag == 0) {
                                    clipItems.add(new ClipboardItem(text, time, false, false));
                                }
                                if (lockFlag == 1) {
                                    clipItems.add(new ClipboardItem(text, time, false, true));
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    } else {
                        try {
                            // With no primary clip every row is unmarked. Otherwise a row is
                            // marked only when the clip item has text equal to the row's text.
                            if (clipData != null) {
                                if (clipItem.getText() != null && clipItem.getText().toString().equals(text)) {
                                    if (lockFlag == 0) {
                                        clipItems.add(new ClipboardItem(text, time, true, false));
                                    }
                                    if (lockFlag == 1) {
                                        clipItems.add(new ClipboardItem(text, time, true, true));
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        clipItems.add(new ClipboardItem(text, time, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        clipItems.add(new ClipboardItem(text, time, false, true));
                                    }
                                }
                            } else {
                                if (lockFlag == 0) {
                                    clipItems.add(new ClipboardItem(text, time, false, false));
                                }
                                if (lockFlag == 1) {
                                    clipItems.add(new ClipboardItem(text, time, false, true));
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    c.moveToNext();
                }
            }
            c.close();
            db.close();
            // A fresh adapter is created over the new list instead of refilling the old one.
            clipboardListAdapter = new ClipboardListAdapter(getApplicationContext(), clipItems);
            clipListView.setAdapter(clipboardListAdapter);
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Moves the current marker without reading the table. Each index is handled in two passes: a
     * marked row is first unmarked, then the row whose text equals the current clip is marked.
     * Each change is an insert at i followed by removing the old row now at i + 1, so the size and
     * order stay the same and the loop index stays valid.
     */
    public void updateClipCurrentMarker() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below API 29 the primary clip is read fresh each call. On 29 and above the
                // comparison uses the stored preference inside the loop.
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipItem = clipData.getItemAt(0);
                }
            }
            for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                try {
                    ClipboardItem item = clipboardListAdapter.getItem(i);
                    if (item != null && item.current) {
                        // The replacement keeps text, time and lock and only clears the marker.
                        // Removing getItem(i + 1) drops the old row, which the insert pushed down
                        // by one.
                        clipboardListAdapter.insert(new ClipboardItem(item.text, item.time, false, item.locked), i);
                        clipboardListAdapter.remove(clipboardListAdapter.getItem(i + 1));
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // On API 29 and above the comparison text comes from preferences, empty
                        // when none is stored. Below 29 the clipboard item read above is used.
                        String storedClipText = sharedPreferences.getString(ClipPrefKeys.pasteText, DefaultValues.textDefault);
                        ClipboardItem item = clipboardListAdapter.getItem(i);
                        if (item != null && storedClipText.equals(item.text)) {
                            clipboardListAdapter.insert(new ClipboardItem(item.text, item.time, true, item.locked), i);
                            clipboardListAdapter.remove(clipboardListAdapter.getItem(i + 1));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    try {
                        ClipboardItem item = clipboardListAdapter.getItem(i);
                        // Below API 29 a row whose comparison throws, for example because the clip
                        // item has no text, is left as it is by the catch.
                        if (item != null && clipItem.getText().toString().equals(item.text)) {
                            clipboardListAdapter.insert(new ClipboardItem(item.text, item.time, true, item.locked), i);
                            clipboardListAdapter.remove(clipboardListAdapter.getItem(i + 1));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
            // notifyDataSetChanged runs after the loop and redraws all swaps at once. kaunnto then
            // rereads the table count for the count text.
            clipboardListAdapter.notifyDataSetChanged();
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Copies every adapter row whose text differs from text into a new list, clearing every
     * current marker on the survivors. All duplicates of text are therefore removed together. The
     * database and the count text are not touched here.
     */
    public void removeClip(String text) {
        try {
            clipItems = new ArrayList<>();
            for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                ClipboardItem item = clipboardListAdapter.getItem(i);
                if (item != null && !item.text.equals(text)) {
                    clipItems.add(new ClipboardItem(item.text, item.time, false, item.locked));
                }
            }
            try {
                clipboardListAdapter.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            clipboardListAdapter = new ClipboardListAdapter(getApplicationContext(), clipItems);
            clipListView.setAdapter(clipboardListAdapter);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Flips the lock of the first row whose text equals the migiSelectStr preference, keeping its
     * time and marker. If the preference is missing it reads as null, so no row matches and
     * nothing changes.
     */
    public void toggleClipLock() {
        try {
            for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                try {
                    ClipboardItem item = clipboardListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString(SharedStringConstants.migiSelectStr, null))) {
                        clipboardListAdapter.insert(new ClipboardItem(item.text, item.time, item.current, !item.locked), i);
                        clipboardListAdapter.remove(clipboardListAdapter.getItem(i + 1));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            clipboardListAdapter.notifyDataSetChanged();
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * new Handler() takes the calling thread's looper. On a thread without one it throws, and the
     * catch leaves the buttons hidden.
     */
    public void showButtons() {
        try {
            new Handler().postDelayed(() -> zoomInButtons(), 10);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Counts the memo table to choose between the list and the empty view. It then removes from
     * the adapter the first memo whose text equals migi_select_str; a missing preference matches
     * nothing.
     */
    public void removeMemo() {
        try {
            db = new ClipDbHelper(getApplicationContext()).getReadableDatabase();
            memoCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            if (memoCount == 0) {
                memoListView.setVisibility(View.GONE);
                memoEmptyView.setVisibility(View.VISIBLE);
            } else {
                memoEmptyView.setVisibility(View.GONE);
                memoListView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < memoListAdapter.getCount(); i++) {
                try {
                    MemoItem item = memoListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString("migi_select_str", null))) {
                        memoListAdapter.remove(memoListAdapter.getItem(i));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            memoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Replaces the selected memo, matched by migi_select_str, with the text stored under
     * SharedStringConstants.editedTextKey, keeping its lock. With a non-empty current clip, the
     * row is marked only if the current clip equals the edited text; with an empty one, the old
     * marker is kept. For example, a current clip of abc and an edited text of abc give a marked
     * row, while an edited text of abd gives an unmarked one.
     */
    public void updateEditedMemo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above, an empty current_clip_text sets clipTextEmpty, so the
                // edited row keeps its previous marker.
                currentClipText = sharedPreferences.getString("current_clip_text", "");
                if (!currentClipText.isEmpty()) {
                    clipTextEmpty = false;
                }
                if (currentClipText.isEmpty()) {
                    clipTextEmpty = true;
                }
            } else {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipItem = clipData.getItemAt(0);
                    // Below API 29, a primary clip with no text or empty text counts as empty.
                    // currentClipText is only overwritten when the clip has text.
                    if (clipItem.getText() != null && !clipItem.getText().toString().isEmpty()) {
                        clipTextEmpty = false;
                    }
                    if (clipItem.getText() == null || clipItem.getText().toString().isEmpty()) {
                        clipTextEmpty = true;
                    }
                    if (clipItem.getText() != null) {
                        currentClipText = clipItem.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            // If reading the current clip fails, the list is left unchanged.
            return;
        }
        try {
            for (int i = 0; i < memoListAdapter.getCount(); i++) {
                try {
                    MemoItem item = memoListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString("migi_select_str", null))) {
                        if (!clipTextEmpty) {
                            if (currentClipText.equals(sharedPreferences.getString(SharedStringConstants.editedTextKey, null))) {
                                memoListAdapter.insert(new MemoItem(sharedPreferences.getString(SharedStringConstants.editedTextKey, null), true, item.locked), i);
                            } else {
                                memoListAdapter.insert(new MemoItem(sharedPreferences.getString(SharedStringConstants.editedTextKey, null), false, item.locked), i);
                            }
                        } else {
                            memoListAdapter.insert(new MemoItem(sharedPreferences.getString(SharedStringConstants.editedTextKey, null), item.current, item.locked), i);
                        }
                        // The old memo, pushed to i + 1 by the insert, is removed, and the loop
                        // stops after the first match.
                        memoListAdapter.remove(memoListAdapter.getItem(i + 1));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            memoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Memo counterpart of reloadClipList: it reads the memo table newest first, takes the lock
     * from data2 and marks the memo equal to the current clip. Unlike reloadClipList, it leaves
     * the clipboard alone when the table is empty and does not refresh any count text.
     */
    public void reloadMemoList() {
        try {
            SQLiteOpenHelper helper = new ClipDbHelper(getApplicationContext());
            db = helper.getReadableDatabase();
            memoCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            if (memoCount == 0) {
                memoListView.setVisibility(View.GONE);
                memoEmptyView.setVisibility(View.VISIBLE);
            } else {
                memoEmptyView.setVisibility(View.GONE);
                memoListView.setVisibility(View.VISIBLE);
            }
            try {
                memoItems.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            memoItems = new ArrayList<>();
            try {
                memoListAdapter.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipItem = clipData.getItemAt(0);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The table is reopened for the query after the count connection was closed above.
            db = helper.getReadableDatabase();
            String[] columns = {"_id", "data", "data2"};
            Cursor c = db.query("mytable", columns, null, null, null, null, "_id DESC");
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    String text = c.getString(c.getColumnIndexOrThrow("data"));
                    int lockFlag = c.getInt(c.getColumnIndexOrThrow("data2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            // On API 29 and above the comparison text is current_clip_text,
                            // defaulting to an empty string when the preference is missing.
                            if (sharedPreferences.getString("current_clip_text", "").equals(text)) {
                                if (lockFlag == 0) {
                                    memoItems.add(new MemoItem(text, true, false));
                                }
                                if (lockFlag == 1) {
                                    memoItems.add(new MemoItem(text, true, true));
                                }
                            } else {
                                if (lockFlag == 0) {
                                    memoItems.add(new MemoItem(text, false, false));
                                }
                                if (lockFlag == 1) {
                                    memoItems.add(new MemoItem(text, false, true));
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    } else {
                        try {
                            if (clipData != null) {
                                if (clipItem.getText() != null && clipItem.getText().toString().equals(text)) {
                                    if (lockFlag == 0) {
                                        memoItems.add(new MemoItem(text, true, false));
                                    }
                                    if (lockFlag == 1) {
                                        memoItems.add(new MemoItem(text, true, true));
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        memoItems.add(new MemoItem(text, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        memoItems.add(new MemoItem(text, false, true));
                                    }
                                }
                            } else {
                                if (lockFlag == 0) {
                                    memoItems.add(new MemoItem(text, false, false));
                                }
                                if (lockFlag == 1) {
                                    memoItems.add(new MemoItem(text, false, true));
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    c.moveToNext();
                }
            }
            c.close();
            db.close();
            // A new adapter over the new list replaces the previous one.
            memoListAdapter = new MemoListAdapter(getApplicationContext(), memoItems);
            memoListView.setAdapter(memoListAdapter);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * This is the memo counterpart of updateClipCurrentMarker, which moves the current marker on the clip list: it
     * clears every current marker and sets it on memos whose text equals the current clip. The
     * clipboard is read on every API level but only used below 29.
     */
    public void memodoukigentenkousin() {
        try {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                clipItem = clipData.getItemAt(0);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            // Same two-pass swap per index as updateClipCurrentMarker, applied to the memo
            // adapter.
            for (int i = 0; i < memoListAdapter.getCount(); i++) {
                try {
                    MemoItem item = memoListAdapter.getItem(i);
                    if (item != null && item.current) {
                        memoListAdapter.insert(new MemoItem(item.text, false, item.locked), i);
                        memoListAdapter.remove(memoListAdapter.getItem(i + 1));
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // On API 29 and above the comparison text comes from the preference stored
                        // under ClipPrefKeys.pasteText, with an empty default.
                        String storedClipText = sharedPreferences.getString(ClipPrefKeys.pasteText, "");
                        MemoItem item = memoListAdapter.getItem(i);
                        if (item != null && storedClipText.equals(item.text)) {
                            memoListAdapter.insert(new MemoItem(item.text, true, item.locked), i);
                            memoListAdapter.remove(memoListAdapter.getItem(i + 1));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    try {
                        MemoItem item = memoListAdapter.getItem(i);
                        // Below API 29, clipItem is the field filled just above. A comparison that
                        // throws leaves that memo unmarked.
                        if (item != null && clipItem.getText().toString().equals(item.text)) {
                            memoListAdapter.insert(new MemoItem(item.text, true, item.locked), i);
                            memoListAdapter.remove(memoListAdapter.getItem(i + 1));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
            memoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // Deletes unlocked clips older than the configured auto delete period
    public void judou() {
        // clipboard_auto_delete maps to a lifetime in milliseconds: 1 is 10 minutes, 2 is one
        // hour, 3 is one day and 4 is seven days. Any other value gives 0, which expires every
        // unlocked row stamped before now.
        int limit;
        try {
            limit = sharedPreferences.getInt("clipboard_auto_delete", 0) == 1 ? 600000
                    : sharedPreferences.getInt("clipboard_auto_delete", 0) == 2 ? 3600000
                    : sharedPreferences.getInt("clipboard_auto_delete", 0) == 3 ? 86400000
                    : sharedPreferences.getInt("clipboard_auto_delete", 0) == 4 ? 604800000 : 0;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
        try {
            // On API 29 and above the current text is read from preferences. Below 29,
            // currentClipText is only replaced when the primary clip has non-empty text; otherwise
            // the earlier value is used for the comparison.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                currentClipText = sharedPreferences.getString("current_clip_text", DefaultValues.textDefault);
            } else {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null) {
                    ClipData.Item primaryItem = primaryClip.getItemAt(0);
                    if (primaryItem != null && primaryItem.getText() != null && !primaryItem.getText().toString().isEmpty()) {
                        currentClipText = primaryItem.getText().toString();
                    }
                }
            }
            clipHistoryDbHelper = new ClipDbHelper2(getApplicationContext());
            db = clipHistoryDbHelper.getReadableDatabase();
            ArrayList<String> expiredTexts = new ArrayList<>();
            String[] columns = {"_id", "data", "data2", "data3"};
            Cursor c = db.query("mytable", columns, null, null, null, null, "_id DESC");
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    String text = c.getString(c.getColumnIndexOrThrow("data"));
                    long time = c.getLong(c.getColumnIndexOrThrow("data2"));
                    // limit + time is computed as a long because time is a long. For example, with
                    // limit 3600000 a row stamped at T expires once T + 3600000 is before the
                    // current time, that is, when it is over an hour old. Locked rows, with data3
                    // equal to 1, never expire here.
                    if (c.getInt(c.getColumnIndexOrThrow("data3")) == 0 && limit + time < System.currentTimeMillis()) {
                        expiredTexts.add(text);
                        // When the expiring row is the current clip, the clipboard is replaced
                        // with a DefaultValues.textDefault item. On API 29 and above the stored
                        // current_clip_text is reset too. If clip_notifi is true, which is the
                        // default, LayerService2 is started.
                        if (text.equals(currentClipText)) {
                            try {
                                ClipData.Item item = new ClipData.Item(DefaultValues.textDefault);
                                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                                ClipData data = new ClipData(new ClipDescription("text_data", mimeTypes), item);
                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("current_clip_text", DefaultValues.textDefault);
                                    editor.apply();
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                            if (sharedPreferences.getBoolean("clip_notifi", true)) {
                                try {
                                    startService(new Intent(getApplicationContext(), LayerService2.class));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        }
                    }
                    c.moveToNext();
                }
            }
            // The read cursor and connection are closed before any delete, so the deletes open
            // their own writable connections.
            c.close();
            db.close();
            if (!expiredTexts.isEmpty()) {
                // Each expired text gets its own writable open, delete and close. Several expired
                // rows with the same text produce repeated deletes, and after the first one the
                // others match nothing.
                for (int i = 0; i < expiredTexts.size(); i++) {
                    db = clipHistoryDbHelper.getWritableDatabase();
                    // Single quotes in the text are doubled so the text stays inside the SQL
                    // string literal; a text of it's becomes it''s. A locked row with the same
                    // text stays.
                    String sql = "delete from mytable where(data3=0 and data='" + expiredTexts.get(i).replaceAll("'", "''")
                            + QueryStrings.whereClauseEnd;
                    db.execSQL(sql);
                    db.close();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Memo counterpart of toggleClipLock. It flips the lock of the first memo matching
     * migiSelectStr, keeps its marker and changes only the adapter.
     */
    public void toggleMemoLock() {
        try {
            for (int i = 0; i < memoListAdapter.getCount(); i++) {
                try {
                    MemoItem item = memoListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString(SharedStringConstants.migiSelectStr, null))) {
                        memoListAdapter.insert(new MemoItem(item.text, item.current, !item.locked), i);
                        memoListAdapter.remove(memoListAdapter.getItem(i + 1));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            memoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Counts the clip table and shows the count over a fixed 100, so 37 rows show as 37/100. If
     * the count view is missing, clipCount is still updated before the catch.
     */
    public void kaunnto() {
        try {
            db = new ClipDbHelper2(getApplicationContext()).getReadableDatabase();
            clipCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            hyoujiTxtView.setText(clipCount + "/100");
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The two posts run in order on the calling thread's looper. The board is hidden at once, the
     * zoom-in starts 1 ms later and the board becomes visible 2 ms later, so the first frame shown
     * is already part of the zoom.
     */
    public void animateBoardIn() {
        new Handler().postDelayed(() -> zoomInBoard(), 1);
        try {
            miniapp.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.getStackTrace();
        }
        new Handler().postDelayed(() -> showBoard(), 2);
    }

    /**
     * The closing flag makes closing run once per instance. Close, restart and finish share the
     * flag, so whichever comes first wins. Scroll positions are saved here on the calling thread,
     * before the board is hidden.
     */
    public void closeBoard() {
        if (!closing) {
            try {
                sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("listview_iti", clipListPosition);
                editor.putInt("memo_listview_iti", memoListPosition);
                editor.apply();
            } catch (Exception e) {
                e.getStackTrace();
            }
            closing = true;
            try {
                YoYo.with(Techniques.ZoomOut).duration(300).playOn(miniapp);
            } catch (Exception e) {
                e.getStackTrace();
            }
            // asokeru runs on a worker thread while the 300 ms zoom-out plays. stopAfterClose is
            // posted to match that duration.
            new Thread(() -> asokeru()).start();
            new Handler().postDelayed(() -> stopAfterClose(), 300);
        }
    }

    /**
     * Builds the clip page. It runs when the pager creates page 0 and reads pageView, which
     * instantiateItem sets just before the call.
     */
    public void kuripa_setting() {
        try {
            clipListView = pageView.findViewById(ViewIds.clipList);
            clipEmptyView = pageView.findViewById(ViewIds.clipEmpty);
            kaunnto();
            // When the last item is among the visible ones, totalItemCount is saved instead of the
            // first visible index, so a later setSelection aims past the end. For example, 20
            // items with 8 visible from index 12 save 20, while a view starting at index 5 saves
            // 5.
            clipListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount != 0 && totalItemCount == visibleItemCount + firstVisibleItem) {
                        clipListPosition = totalItemCount;
                    } else {
                        clipListPosition = firstVisibleItem;
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }
            });
            SQLiteOpenHelper helper = new ClipDbHelper2(getApplicationContext());
            // The empty-state decision uses clipCount from kaunnto above. With zero rows no adapter
            // is created here, so clipboardListAdapter keeps whatever it held before, possibly null.
            if (clipCount == 0) {
                clipListView.setVisibility(View.GONE);
                clipEmptyView.setVisibility(View.VISIBLE);
            } else {
                clipEmptyView.setVisibility(View.GONE);
                clipListView.setVisibility(View.VISIBLE);
                clipItems = new ArrayList<>();
                try {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null) {
                        clipItem = clipData.getItemAt(0);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                db = helper.getReadableDatabase();
                // The time column is named by ColumnNames.timeColumn here, while the other clip
                // queries read data2.
                String[] columns = {"_id", "data", ColumnNames.timeColumn, "data3"};
                Cursor c = db.query("mytable", columns, null, null, null, null, "_id DESC");
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        String text = c.getString(c.getColumnIndexOrThrow("data"));
                        long time = c.getLong(c.getColumnIndexOrThrow(ColumnNames.timeColumn));
                        int lockFlag = c.getInt(c.getColumnIndexOrThrow("data3"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // On API 29 and above this build compares rows with
                                // current_clip_text, which is not the ClipPrefKeys.pasteText key
                                // used by reloadClipList.
                                if (sharedPreferences.getString("current_clip_text", "").equals(text)) {
                                    if (lockFlag == 0) {
                                        clipItems.add(new ClipboardItem(text, time, true, false));
                                    }
                                    if (lockFlag == 1) {
                                        clipItems.add(new ClipboardItem(text, time, true, true));
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        clipItems.add(new ClipboardItem(text, time, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        clipItems.add(new ClipboardItem(text, time, false, true));
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        } else {
                            try {
                                if (clipData != null) {
                                    if (clipItem.getText() != null && clipItem.getText().toString().equals(text)) {
                                        if (lockFlag == 0) {
                                            clipItems.add(new ClipboardItem(text, time, true, false));
                                        }
                                        if (lockFlag == 1) {
                                            clipItems.add(new ClipboardItem(text, time, true, true));
                                        }
                                    } else {
                                        if (lockFlag == 0) {
                                            clipItems.add(new ClipboardItem(text, time, false, false));
                                        }
                                        if (lockFlag == 1) {
                                            clipItems.add(new ClipboardItem(text, time, false, true));
                                        }
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        clipItems.add(new ClipboardItem(text, time, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        clipItems.add(new ClipboardItem(text, time, false, true));
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        c.moveToNext();
                    }
                }
                c.close();
                db.close();
                clipboardListAdapter = new ClipboardListAdapter(getApplicationContext(), clipItems);
                clipListView.setAdapter(clipboardListAdapter);
                // Restores the clip position saved by the close paths, defaulting to the top when
                // none is stored.
                clipListView.setSelection(sharedPreferences.getInt("listview_iti", 0));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Same close sequence as finishBoard, but a new start of the service follows 20 ms after the
     * stop. The save runs on a worker thread started before the closing flag is set.
     */
    public void restartBoard() {
        if (!closing) {
            new Thread(() -> saveAndDisconnect()).start();
            closing = true;
            try {
                YoYo.with(Techniques.ZoomOut).duration(300).playOn(miniapp);
            } catch (Exception e) {
                e.getStackTrace();
            }
            new Handler().postDelayed(() -> stopAfterRestart(), 300);
            new Handler().postDelayed(() -> restartSelf(), 320);
        }
    }

    /**
     * Memo counterpart of kuripa_setting. It finds the memo views on pageView, attaches the scroll
     * and touch listeners and counts the memo table itself. If the table has rows, it builds the
     * list from BoardStrings.tableName with the lock from data2 and restores memo_listview_iti.
     */
    public void setupMemoPage() {
        try {
            memoListView = pageView.findViewById(ViewIds.memoList);
            memoEmptyView = pageView.findViewById(ViewIds.memoEmpty);
            memoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount != 0 && totalItemCount == visibleItemCount + firstVisibleItem) {
                        memoListPosition = totalItemCount;
                    } else {
                        memoListPosition = firstVisibleItem;
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }
            });
            // The touch listener slides the memo button out and back in with the scroll direction;
            // the clip list has no such listener.
            memoListView.setOnTouchListener((view, event) -> onMemoListTouch(view, event));
            SQLiteOpenHelper helper = new ClipDbHelper(getApplicationContext());
            db = helper.getReadableDatabase();
            memoCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            if (memoCount == 0) {
                memoListView.setVisibility(View.GONE);
                memoEmptyView.setVisibility(View.VISIBLE);
            } else {
                memoEmptyView.setVisibility(View.GONE);
                memoListView.setVisibility(View.VISIBLE);
                memoItems = new ArrayList<>();
                try {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null) {
                        clipItem = clipData.getItemAt(0);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                db = helper.getReadableDatabase();
                String[] columns = {"_id", "data", "data2"};
                // The memo table name comes from BoardStrings.tableName here, while the count
                // above reads mytable.
                Cursor c = db.query(BoardStrings.tableName, columns, null, null, null, null, "_id DESC");
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        String text = c.getString(c.getColumnIndexOrThrow("data"));
                        int lockFlag = c.getInt(c.getColumnIndexOrThrow("data2"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                if (sharedPreferences.getString("current_clip_text", "").equals(text)) {
                                    if (lockFlag == 0) {
                                        memoItems.add(new MemoItem(text, true, false));
                                    }
                                    if (lockFlag == 1) {
                                        memoItems.add(new MemoItem(text, true, true));
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        memoItems.add(new MemoItem(text, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        memoItems.add(new MemoItem(text, false, true));
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        } else {
                            try {
                                if (clipData != null) {
                                    if (clipItem.getText() != null && clipItem.getText().toString().equals(text)) {
                                        if (lockFlag == 0) {
                                            memoItems.add(new MemoItem(text, true, false));
                                        }
                                        if (lockFlag == 1) {
                                            memoItems.add(new MemoItem(text, true, true));
                                        }
                                    } else {
                                        if (lockFlag == 0) {
                                            memoItems.add(new MemoItem(text, false, false));
                                        }
                                        if (lockFlag == 1) {
                                            memoItems.add(new MemoItem(text, false, true));
                                        }
                                    }
                                } else {
                                    if (lockFlag == 0) {
                                        memoItems.add(new MemoItem(text, false, false));
                                    }
                                    if (lockFlag == 1) {
                                        memoItems.add(new MemoItem(text, false, true));
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        c.moveToNext();
                    }
                }
                c.close();
                db.close();
                memoListAdapter = new MemoListAdapter(getApplicationContext(), memoItems);
                memoListView.setAdapter(memoListAdapter);
                // Restores the memo position stored under the literal key memo_listview_iti.
                memoListView.setSelection(sharedPreferences.getInt("memo_listview_iti", 0));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * layerServiceBound records that a bind was requested, not that it succeeded.
     */
    void bindToLayerService() {
        bindService(new Intent(this, LayerService2.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        layerServiceBound = true;
    }

    /**
     * Only unbinds when a bind was recorded, then clears the flag, so a second call does nothing.
     * unbindService does not trigger onServiceDisconnected, so layerService keeps its last
     * reference.
     */
    void unbindFromLayerService() {
        if (layerServiceBound) {
            unbindService(serviceConnection);
            layerServiceBound = false;
        }
    }

    /**
     * Third close path: saving and disconnecting run on a worker thread with no ClipService start
     * and no restart. stopAfterFinish stops the service after the 300 ms zoom-out.
     */
    public void finishBoard() {
        if (!closing) {
            new Thread(() -> saveAndDisconnectOnFinish()).start();
            closing = true;
            try {
                YoYo.with(Techniques.ZoomOut).duration(300).playOn(miniapp);
            } catch (Exception e) {
                e.getStackTrace();
            }
            new Handler().postDelayed(() -> stopAfterFinish(), 300);
        }
    }

    /**
     * The four header buttons zoom out and their icons fade out over 400 ms; zoomInButtons
     * reverses this. onConfigurationChanged plays the same set with zero duration to hide them
     * instantly.
     */
    public void hideButtons() {
        try {
            YoYo.with(Techniques.ZoomOut).duration(400).playOn(closeButton);
            YoYo.with(Techniques.ZoomOut).duration(400).playOn(backButton);
            YoYo.with(Techniques.ZoomOut).duration(400).playOn(settingButton);
            YoYo.with(Techniques.ZoomOut).duration(400).playOn(deleteAllButton);
            YoYo.with(Techniques.FadeOut).duration(400).playOn(buttonIcon1);
            YoYo.with(Techniques.FadeOut).duration(400).playOn(buttonIcon2);
            YoYo.with(Techniques.FadeOut).duration(400).playOn(buttonIcon3);
            YoYo.with(Techniques.FadeOut).duration(400).playOn(buttonIcon4);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            windowManager.removeView(mView);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
        } catch (Exception e) {
            e.getStackTrace();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            try {
                // Landscape width is two fifths of the display with integer division first, at
                // full height and centred vertically. For example, a width of 2401 gives 2401 / 5
                // = 480, then 960.
                params = new WindowManager.LayoutParams(size.x / 5 * 2, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        PixelFormat.TRANSLUCENT);
                // display_position_right defaults to true, so the board sits at the end edge
                // unless the setting is false.
                if (sharedPreferences.getBoolean("display_position_right", true)) {
                    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                } else {
                    params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                mView = inflater.inflate(LayoutIds.boardLandscape, null);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            isPortrait = true;
            try {
                // Portrait size is five eighths of the width by three fifths of the height, pinned
                // to the top. For example, 1080 x 2340 gives 675 x 1404.
                params = new WindowManager.LayoutParams(size.x / 8 * 5, size.y / 5 * 3,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        PixelFormat.TRANSLUCENT);
                if (sharedPreferences.getBoolean("display_position_right", true)) {
                    params.gravity = Gravity.END | Gravity.TOP;
                } else {
                    params.gravity = Gravity.START | Gravity.TOP;
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                mView = inflater.inflate(LayoutIds.boardPortrait, null);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        try {
            windowManager.addView(mView, params);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The new layout starts with the bottom bar marked as shown, so setupBoardViews schedules
        // the bar to slide out again.
        bottomBarShown = true;
        setupBoardViews();
        // Each running editing service is checked separately, so more than one can be restarted in
        // one configuration change.
        if (isMemoEditServiceRun()) {
            try {
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(closeButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(backButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(settingButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(deleteAllButton);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon1);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon2);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon3);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon4);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                stopService(new Intent(getApplicationContext(), MemoEditService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                startService(new Intent(getApplicationContext(), MemoEditService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        if (isMemoHensyuuServiceRun()) {
            try {
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(closeButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(backButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(settingButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(deleteAllButton);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon1);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon2);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon3);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon4);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                stopService(new Intent(getApplicationContext(), MemoHensyuuService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                startService(new Intent(getApplicationContext(), MemoHensyuuService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        if (isClipHensyuuServiceRun()) {
            try {
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(closeButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(backButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(settingButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(deleteAllButton);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon1);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon2);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon3);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon4);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                stopService(new Intent(getApplicationContext(), ClipHensyuuService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                startService(new Intent(getApplicationContext(), ClipHensyuuService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        if (isClipSettingServiceRun()) {
            try {
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(closeButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(backButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(settingButton);
                YoYo.with(Techniques.ZoomOut).duration(0).playOn(deleteAllButton);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon1);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon2);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon3);
                YoYo.with(Techniques.FadeOut).duration(0).playOn(buttonIcon4);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                stopService(new Intent(getApplicationContext(), ClipSettingService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                startService(new Intent(getApplicationContext(), ClipSettingService.class));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        // The superclass call comes last, after the new layout has been added and the services
        // restarted.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new Thread(() -> unbindOnDestroy()).start();
        try {
            windowManager.removeView(mView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
            }
        }
        // Preferences are opened before anything else here, because judou, setupBoardViews and the
        // page builders read them.
        sharedPreferences = getSharedPreferences("swipe", Context.MODE_PRIVATE);

        try {
            slideInHandler = new Handler();
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {
            slideOutHandler = new Handler();
        } catch (Exception e) {
            e.getStackTrace();
        }
        context = this;
        // Binding to LayerService2 is requested on every start, including starts that only carry
        // refresh extras.
        new Thread(() -> bindLayerService()).start();

        // inflater is set only here, so this block runs once per instance. A restarted service
        // builds its layout again only if the old instance was destroyed in between.
        if (inflater == null) {
            try {
                inflater = LayoutInflater.from(this);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                size = new Point();
                windowManager.getDefaultDisplay().getSize(size);
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isPortrait = false;
                    try {
                        params = new WindowManager.LayoutParams(size.x / 5 * 2, WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                PixelFormat.TRANSLUCENT);
                        if (sharedPreferences.getBoolean("display_position_right", true)) {
                            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        } else {
                            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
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
                        mView = inflater.inflate(LayoutIds.boardLandscape, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    isPortrait = true;
                    try {
                        params = new WindowManager.LayoutParams(size.x / 8 * 5, size.y / 5 * 3,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                PixelFormat.TRANSLUCENT);
                        if (sharedPreferences.getBoolean("display_position_right", true)) {
                            params.gravity = Gravity.END | Gravity.TOP;
                        } else {
                            params.gravity = Gravity.START | Gravity.TOP;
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
                        mView = inflater.inflate(LayoutIds.boardPortrait, null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                windowManager.addView(mView, params);
            } catch (Exception e) {
                e.getStackTrace();
            }
            // Expired clips are removed before setupBoardViews creates the pages, so the lists are
            // built from the pruned table.
            if (sharedPreferences.getInt("clipboard_auto_delete", 0) != 0) {
                judou();
            }
            setupBoardViews();
            animateBoardIn();
            new Thread(() -> resetRotationFlag()).start();
            // The review prompt needs reviewzumi4 false and a reviewtime4 more than 30 minutes
            // (1,800,000 ms) in the past. A missing reviewtime4 defaults to now, which is never
            // that old, so no prompt is shown.
            if (!sharedPreferences.getBoolean("reviewzumi4", false)
                    && sharedPreferences.getLong("reviewtime4", System.currentTimeMillis()) < System.currentTimeMillis() - 1000 * 60 * 30) {
                new ReviewPrompt().show();
            }
        }
        if (intent != null) {
            // Extras are read on every start, and a missing extra reads as false.
            clipListRefresh = intent.getBooleanExtra("list_refresh", false);
        }
        if (clipListRefresh) {
            updateClipCurrentMarker();
        }
        if (intent != null) {
            memoListRefresh = intent.getBooleanExtra("memo_refresh", false);
        }
        if (memoListRefresh) {
            memodoukigentenkousin();
        }
        // The first start only records syokaikidouzumi. On every later start on API 29 and above,
        // ClipAccessActivity is launched in a new, cleared task.
        if (!sharedPreferences.getBoolean("syokaikidouzumi", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("syokaikidouzumi", true);
            editor.apply();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent accessIntent = new Intent(getApplicationContext(), ClipAccessActivity.class);
            accessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(accessIntent);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // リバインド時に onRebind() が呼ばれる
        return true;
    }

    /**
     * Looks up the board views on mView and must run after every inflate, since all these fields
     * point into the current layout. The lookups come before setupPager because the page listener
     * touches the tab indicators and fab.
     */
    public void setupBoardViews() {
        try {
            miniapp = mView.findViewById(ViewIds.board);
            baseView = mView.findViewById(ViewIds.panelBackground);
            headerView = mView.findViewById(ViewIds.header);
            fab = mView.findViewById(ViewIds.fab);
            closeButton = mView.findViewById(ViewIds.closeButton);
            backButton = mView.findViewById(ViewIds.backButton);
            settingButton = mView.findViewById(ViewIds.settingButton);
            deleteAllButton = mView.findViewById(ViewIds.deleteAllButton);
            clipTabButton = mView.findViewById(ViewIds.clipTab);
            memoTabButton = mView.findViewById(ViewIds.memoTab);
            clipTabIndicator = mView.findViewById(ViewIds.clipTabIndicator);
            memoTabIndicator = mView.findViewById(ViewIds.memoTabIndicator);
            buttonIcon1 = mView.findViewById(ViewIds.buttonIcon1);
            buttonIcon2 = mView.findViewById(ViewIds.buttonIcon2);
            buttonIcon3 = mView.findViewById(ViewIds.buttonIcon3);
            buttonIcon4 = mView.findViewById(ViewIds.buttonIcon4);
            bottomBar = mView.findViewById(ViewIds.bottomBar);
            hyoujiTxtView = mView.findViewById(ViewIds.countText);
            // theme_color 1 to 8 picks matching backgrounds and a matching fab colour, with 1 as
            // the default. Any other value leaves the layout's own backgrounds.
            if (sharedPreferences.getInt("theme_color", 1) == 1) {
                baseView.setBackgroundResource(DrawableIds.boardTheme1);
                headerView.setBackgroundResource(DrawableIds.headerTheme1);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme1);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme1);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme1));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme1);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme1);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme1);
                backButton.setBackgroundResource(DrawableIds.buttonTheme1);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 2) {
                baseView.setBackgroundResource(DrawableIds.boardTheme2);
                headerView.setBackgroundResource(DrawableIds.headerTheme2);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme2);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme2);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme2));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme2);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme2);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme2);
                backButton.setBackgroundResource(DrawableIds.buttonTheme2);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 3) {
                baseView.setBackgroundResource(DrawableIds.boardTheme3);
                headerView.setBackgroundResource(DrawableIds.headerTheme3);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme3);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme3);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme3));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme3);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme3);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme3);
                backButton.setBackgroundResource(DrawableIds.buttonTheme3);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 4) {
                baseView.setBackgroundResource(DrawableIds.boardTheme4);
                headerView.setBackgroundResource(DrawableIds.headerTheme4);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme4);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme4);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme4));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme4);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme4);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme4);
                backButton.setBackgroundResource(DrawableIds.buttonTheme4);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 5) {
                baseView.setBackgroundResource(DrawableIds.boardTheme5);
                headerView.setBackgroundResource(DrawableIds.headerTheme5);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme5);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme5);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme5));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme5);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme5);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme5);
                backButton.setBackgroundResource(DrawableIds.buttonTheme5);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 6) {
                baseView.setBackgroundResource(DrawableIds.boardTheme6);
                headerView.setBackgroundResource(DrawableIds.headerTheme6);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme6);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme6);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme6));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme6);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme6);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme6);
                backButton.setBackgroundResource(DrawableIds.buttonTheme6);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 7) {
                baseView.setBackgroundResource(DrawableIds.boardTheme7);
                headerView.setBackgroundResource(DrawableIds.headerTheme7);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme7);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme7);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme7));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme7);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme7);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme7);
                backButton.setBackgroundResource(DrawableIds.buttonTheme7);
            }
            if (sharedPreferences.getInt("theme_color", 1) == 8) {
                baseView.setBackgroundResource(DrawableIds.boardTheme8);
                headerView.setBackgroundResource(DrawableIds.headerTheme8);
                clipTabButton.setBackgroundResource(DrawableIds.clipTabTheme8);
                memoTabButton.setBackgroundResource(DrawableIds.memoTabTheme8);
                fab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.theme8));
                closeButton.setBackgroundResource(DrawableIds.buttonTheme8);
                deleteAllButton.setBackgroundResource(DrawableIds.buttonTheme8);
                settingButton.setBackgroundResource(DrawableIds.buttonTheme8);
                backButton.setBackgroundResource(DrawableIds.buttonTheme8);
            }
            // On the clip tab with the bottom bar showing, any pending slide-in or slide-out is
            // cancelled and a slide-out is set for 2 s. Callbacks are removed from the handler that
            // posts them: slideInBottomBar on slideInHandler, slideOutBottomBar on slideOutHandler.
            if (sharedPreferences.getInt("board_tab", 1) == 1 && bottomBarShown) {
                slideInHandler.removeCallbacks(slideInBottomBar);
                slideOutHandler.removeCallbacks(slideOutBottomBar);
                slideOutHandler.postDelayed(slideOutBottomBar, 2000);
            }
            // The memo button starts GONE on every build; only the memo page selection makes it
            // visible again.
            fab.setOnClickListener(view -> onFabClick(view));
            fab.setVisibility(View.GONE);
            // PagerFragment is used only to hold setupPager and is never attached. setupPager
            // assigns viewPager, which the page choice below needs.
            new PagerFragment().setupPager();
            // board_tab 1 opens on the clip page and 2 on the memo page. With any other value, the
            // pager stays on its first page and both indicators keep their layout visibility.
            if (sharedPreferences.getInt("board_tab", 1) == 1) {
                memoTabIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            }
            if (sharedPreferences.getInt("board_tab", 1) == 2) {
                clipTabIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
            }
            clipTabButton.setOnClickListener(view -> onClipTabClick(view));
            memoTabButton.setOnClickListener(view -> onMemoTabClick(view));
            backButton.setOnClickListener(view -> onBackClick(view));
            deleteAllButton.setOnClickListener(view -> onDeleteAllClick(view));
            settingButton.setOnClickListener(view -> onSettingClick(view));
            closeButton.setOnClickListener(view -> onCloseClick(view));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Puts the new clip at the top, marked current and unlocked, followed by every existing
     * adapter row with its marker cleared. The table is only read here for the empty-view choice
     * and the count text.
     */
    public void tuika(String text, long time) {
        try {
            db = new ClipDbHelper2(getApplicationContext()).getReadableDatabase();
            clipCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            if (clipCount == 0) {
                clipListView.setVisibility(View.GONE);
                clipEmptyView.setVisibility(View.VISIBLE);
            } else {
                clipEmptyView.setVisibility(View.GONE);
                clipListView.setVisibility(View.VISIBLE);
            }
            clipItems = new ArrayList<>();
            clipItems.add(new ClipboardItem(text, time, true, false));
            try {
                // The copy loop is wrapped because clipboardListAdapter is null when the clip page
                // was built from an empty table. In that case the list holds only the new clip.
                for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                    ClipboardItem item = clipboardListAdapter.getItem(i);
                    if (item != null) {
                        clipItems.add(new ClipboardItem(item.text, item.time, false, item.locked));
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                clipboardListAdapter.clear();
            } catch (Exception e) {
                e.getStackTrace();
            }
            clipboardListAdapter = new ClipboardListAdapter(getApplicationContext(), clipItems);
            clipListView.setAdapter(clipboardListAdapter);
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Reads the table count to choose between the list and the empty view. When the count is zero,
     * it also refreshes the memo markers. It then removes from the adapter the first clip matching
     * migiSelectStr.
     */
    public void kuripa_delete() {
        try {
            db = new ClipDbHelper2(getApplicationContext()).getReadableDatabase();
            clipCount = DatabaseUtils.queryNumEntries(db, "mytable");
            db.close();
            if (clipCount == 0) {
                clipListView.setVisibility(View.GONE);
                clipEmptyView.setVisibility(View.VISIBLE);
                memodoukigentenkousin();
            } else {
                clipEmptyView.setVisibility(View.GONE);
                clipListView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                try {
                    ClipboardItem item = clipboardListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString(SharedStringConstants.migiSelectStr, null))) {
                        clipboardListAdapter.remove(clipboardListAdapter.getItem(i));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            clipboardListAdapter.notifyDataSetChanged();
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Clip counterpart of updateEditedMemo. It matches the row by migi_select_str and takes the
     * new text from hensyuugo_text, keeping the row's time and lock, and refreshes the count text
     * at the end.
     */
    public void updateEditedClip() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                currentClipText = sharedPreferences.getString("current_clip_text", "");
                if (!currentClipText.isEmpty()) {
                    clipTextEmpty = false;
                }
                if (currentClipText.isEmpty()) {
                    clipTextEmpty = true;
                }
            } else {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipItem = clipData.getItemAt(0);
                    if (clipItem.getText() != null && !clipItem.getText().toString().isEmpty()) {
                        clipTextEmpty = false;
                    }
                    if (clipItem.getText() == null || clipItem.getText().toString().isEmpty()) {
                        clipTextEmpty = true;
                    }
                    if (clipItem.getText() != null) {
                        currentClipText = clipItem.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
        try {
            for (int i = 0; i < clipboardListAdapter.getCount(); i++) {
                try {
                    ClipboardItem item = clipboardListAdapter.getItem(i);
                    if (item != null && item.text.equals(sharedPreferences.getString("migi_select_str", null))) {
                        if (!clipTextEmpty) {
                            // The edited row is marked only when the current clip equals the
                            // edited text. For example, a current clip of note 2 and an edited
                            // text of note 2 give a marked row.
                            if (currentClipText.equals(sharedPreferences.getString("hensyuugo_text", null))) {
                                clipboardListAdapter.insert(new ClipboardItem(sharedPreferences.getString("hensyuugo_text", null), item.time, true, item.locked), i);
                            } else {
                                clipboardListAdapter.insert(new ClipboardItem(sharedPreferences.getString("hensyuugo_text", null), item.time, false, item.locked), i);
                            }
                        } else {
                            clipboardListAdapter.insert(new ClipboardItem(sharedPreferences.getString("hensyuugo_text", null), item.time, item.current, item.locked), i);
                        }
                        clipboardListAdapter.remove(clipboardListAdapter.getItem(i + 1));
                        break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            clipboardListAdapter.notifyDataSetChanged();
            kaunnto();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public class ServiceBinder extends Binder {
        /**
         * Hands bound clients this instance, so they can call its public refresh methods.
         */
        BoardService2 getService() {
            return BoardService2.this;
        }
    }

    private final class PagerFragment extends androidx.fragment.app.Fragment {
        // ViewPager の作成
        public void setupPager() {
            // The adapter's inflater uses context, which onStartCommand sets to this service
            // before any layout is built.
            BoardPagerAdapter pagerAdapter = new BoardPagerAdapter(context);
            viewPager = mView.findViewById(ViewIds.viewPager);
            viewPager.setAdapter(pagerAdapter);
            // With two pages and a limit of 2, neither page is ever destroyed. kuripa_setting and
            // setupMemoPage therefore each run once per layout, and the list fields stay set for
            // the refresh methods.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Same write as the outer saveClipTab, run on a worker thread when the pager
                // reports page 0.
                private void saveClipTab() {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("board_tab", 1);
                    editor.apply();
                }

                // Slides the memo button down and records it as hidden, so the touch listener does
                // not slide it out again.
                private void hideFab() {
                    try {
                        YoYo.with(Techniques.SlideOutDown).duration(200).playOn(fab);
                        fabVisible = false;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                private void saveMemoTab() {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("board_tab", 2);
                    editor.apply();
                }

                // The button is made visible before sliding in, because setupBoardViews leaves it
                // GONE.
                private void showFab() {
                    try {
                        fab.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(200).playOn(fab);
                        fabVisible = true;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // ページが切り替わった時に呼ばれる
                    currentTab = position;
                    // On the clip page the memo button is hidden if shown. If the bottom bar is
                    // showing, its slide-out is moved to 2 s from now; otherwise the bar slides in
                    // at once and slideInBottomBar schedules the slide-out.
                    if (position == 0) {
                        try {
                            new Thread(() -> saveClipTab()).start();
                            clipTabIndicator.setVisibility(View.VISIBLE);
                            memoTabIndicator.setVisibility(View.GONE);
                            if (fabVisible) {
                                new Handler().postDelayed(() -> hideFab(), 10);
                            }
                            if (bottomBarShown) {
                                try {
                                    slideInHandler.removeCallbacks(slideInBottomBar);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                try {
                                    slideOutHandler.removeCallbacks(slideOutBottomBar);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                try {
                                    slideOutHandler.postDelayed(slideOutBottomBar, 2000);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            } else {
                                try {
                                    slideInHandler.removeCallbacks(slideInBottomBar);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                try {
                                    slideOutHandler.removeCallbacks(slideOutBottomBar);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                try {
                                    slideInHandler.postDelayed(slideInBottomBar, 0);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    if (position == 1) {
                        try {
                            new Thread(() -> saveMemoTab()).start();
                            memoTabIndicator.setVisibility(View.VISIBLE);
                            clipTabIndicator.setVisibility(View.GONE);
                            // On the memo page the button is made visible before sliding in, since
                            // setupBoardViews starts it as GONE. A bottom bar that is showing is
                            // slid out at once.
                            new Handler().postDelayed(() -> showFab(), 10);
                            if (bottomBarShown) {
                                slideInHandler.removeCallbacks(slideInBottomBar);
                                slideOutHandler.removeCallbacks(slideOutBottomBar);
                                slideOutHandler.postDelayed(slideOutBottomBar, 0);
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
            });
        }

        private class BoardPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
            private final LayoutInflater inflater;

            public BoardPagerAdapter(Context context) {
                inflater = LayoutInflater.from(context);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public void finishUpdate(ViewGroup container) {
            }

            // ViewPager 内に表示するオブジェクトの数
            @Override
            public int getCount() {
                // A fixed count of 2: page 0 is the clip page and page 1 the memo page.
                return 2;
            }

            // 表示ページを再利用しない場合は POSITION_NONE を返す
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 0 inflates the clip page and position 1 the memo page. pageView is set
                // before kuripa_setting or setupMemoPage because both look up their views on it.
                if (position == 0) {
                    // The inflated page is stored in pageView before kuripa_setting runs, and it
                    // is added to the container after setup.
                    pageView = (LinearLayout) inflater.inflate(LayoutIds.clipPage, null);
                    kuripa_setting();
                }
                if (position == 1) {
                    pageView = (LinearLayout) inflater.inflate(LayoutIds.memoPage, null);
                    setupMemoPage();
                }
                container.addView(pageView);
                return pageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public Parcelable saveState() {
                // No pager state is saved, so a rebuilt pager takes its page from board_tab.
                return null;
            }

            @Override
            public void startUpdate(ViewGroup container) {
            }
        }
    }

    /**
     * Asks the in-app review API for review info and, on success, launches the flow on
     * MainActivity's instance. When the flow completes, with any result, reviewzumi4 is set, so
     * onStartCommand does not prompt again.
     */
    private final class ReviewPrompt extends Activity {
        private void markReviewed(Task<Void> result) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("reviewzumi4", true);
            editor.apply();
        }

        private void onReviewInfo(ReviewManager manager, Task<ReviewInfo> task) {
            // A failed request leaves reviewzumi4 unset, so a later start can try again.
            if (task.isSuccessful()) {
                try {
                    ReviewInfo reviewInfo = task.getResult();
                    manager.launchReviewFlow(MainActivity.getInstance(), reviewInfo).addOnCompleteListener(result -> markReviewed(result));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }

        public void show() {
            try {
                // The review manager is created from MainActivity.getInstance(). If that instance
                // is unavailable, the call throws, the catch ends it and no prompt is shown.
                ReviewManager manager = ReviewManagerFactory.create(MainActivity.getInstance());
                manager.requestReviewFlow().addOnCompleteListener(task -> onReviewInfo(manager, task));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }
}
