/*
 * Robolectric tests for the clip menu (ClipMigiService) that a clip row's migi area opens over the
 * running board, plus static helpers (settle, startBoard, rows) shared with BoardServiceTest. Each
 * test opens the menu on one seeded clip, taps its action layouts and confirm buttons, and then
 * checks the clip and memo tables, the board's lists, the clipboard and the toast. The board and
 * menu run as separate services: the board is registered for bindService, and every service or
 * activity the app asks to start is picked from the host's queue and created with its own intent.
 * Because the helpers are static, app and board are static too and are reset in setUp.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

/** The clip menu (ClipMigiService), opened from the migi area of a clip row of the running board. */
@RunWith(RobolectricTestRunner.class)
public class ClipMenuTest {

    /**
     * Static so the static helpers, including those used from BoardServiceTest, can reach the
     * application.
     */
    static Application app;
    /**
     * Reset to null in setUp, so openMenu creates the board once per test and reuses it for later
     * menus in the same test.
     */
    static BoardService2 board;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        board = null;
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay permission and closing defaults must be set before any service reads them.
        prefs().edit().putBoolean("board_select_closing", false).putInt("theme_color", 1).apply();
        addClip("alpha", 0);
        addClip("it's beta", 0);
        // gamma is the only locked clip; memo two is the pinned memo.
        addClip("gamma", 1);
        addMemo("memo one", 0);
        addMemo("memo two", 1);
    }

    // ---- fixtures and helpers ----

    static SharedPreferences prefs() {
        return app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
    }

    static void addClip(String text, int lock) {
        ContentValues v = new ContentValues();
        v.put("data", text);
        // The time is 1000 plus the text length, giving fixed values to compare: "alpha" gives
        // 1005 and "it's beta" (9 characters) gives 1009.
        v.put("data2", 1000L + text.length());
        v.put("data3", lock);
        SQLiteDatabase db = new ClipDbHelper2(app).getWritableDatabase();
        db.insert("mytable", null, v);
        db.close();
    }

    static void addMemo(String text, int pin) {
        ContentValues v = new ContentValues();
        v.put("data", text);
        v.put("data2", pin);
        SQLiteDatabase db = new ClipDbHelper(app).getWritableDatabase();
        db.insert("mytable", null, v);
        db.close();
    }

    /** Rows of mytable as "data|data2[|data3]", newest first. */
    static List<String> rows(SQLiteOpenHelper helper) {
        List<String> out = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordered by _id descending, so the last inserted row comes first.
        Cursor c = db.query("mytable", null, null, null, null, null, "_id DESC");
        while (c.moveToNext()) {
            String row = c.getString(c.getColumnIndexOrThrow("data")) + "|" + c.getString(c.getColumnIndexOrThrow("data2"));
            // Only a table with a "data3" column gets the third field; memo rows read "text|pin".
            if (c.getColumnIndex("data3") >= 0) row += "|" + c.getString(c.getColumnIndexOrThrow("data3"));
            out.add(row);
        }
        c.close();
        db.close();
        return out;
    }

    /** Lets the worker threads run and the main looper (with its delayed posts) catch up. */
    static void settle(long ms) {
        // Ten rounds, each sleeping 10 ms of real time for worker threads and then advancing the
        // paused main looper by ms / 10 + 1 ms; settle(450) advances 10 × 46 = 460 ms, a little
        // past the requested time.
        for (int i = 0; i < 10; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 10 + 1));
        }
    }

    /** Starts the board as MainActivity does and makes it the service that bindService reaches. */
    static void startBoard() {
        board = Robolectric.buildService(BoardService2.class, new Intent(app, BoardService2.class)).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoardService2.class), board.onBind(new Intent()));
        settle(50);
        // Drains every queued start, so a test begins with an empty queue.
        while (shadowOf(app).getNextStartedService() != null) { }
    }

    static ListAdapter list(int id) {
        return ((ListView) board.mView.findViewById(id)).getAdapter();
    }

    static List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list(id);
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            out.add(item instanceof ClipboardItem ? ((ClipboardItem) item).text : ((common.MemoItem) item).text);
        }
        return out;
    }

    /** The host's part: the service the app asked for is created and started with its intent. */
    static <T extends Service> T startRequested(Class<T> cls) {
        Intent intent = null;
        // Polls for up to 100 rounds. Each round drains the whole queue and discards intents for
        // other classes; if several match, the last one wins.
        for (int i = 0; i < 100 && intent == null; i++) {
            settle(10);
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(cls.getName())) intent = next;
            }
        }
        assertNotNull(cls.getSimpleName() + " not started", intent);
        // Built with the queued intent so the service receives the extras the app put on it.
        T service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        settle(50);
        return service;
    }

    /** Taps the migi area of the row with this text in the board's list. */
    static void tapMigi(int listId, String text) {
        ListView lv = board.mView.findViewById(listId);
        int pos = texts(listId).indexOf(text);
        // The row view is made fresh by the adapter, and its migi area is clicked, not the row
        // itself.
        lv.getAdapter().getView(pos, null, lv).findViewById(ViewIds.viewMigiLayout).performClick();
    }

    static ClipMigiService openMenu(String text) {
        // Only the first menu of a test starts the board; later menus reuse it.
        if (board == null) startBoard();
        tapMigi(ViewIds.clipList, text);
        return startRequested(ClipMigiService.class);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // 450 ms of looper time covers the menu's panel animations and delayed closes.
        settle(450);
    }

    static String clipboardText() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    // ---- tests ----

    @Test
    public void deleteAfterConfirmRemovesRowFromHistoryBoardAndClipboard() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "it's beta"));
        // The deleted clip is made the current one, so deleting it must also clear the clipboard.
        prefs().edit().putString("current_clip_text", "it's beta").apply();
        ClipMigiService menu = openMenu("it's beta");

        // The first action only shows the confirm panel; the delete happens on the confirm button.
        click(menu.overlayView, ViewIds.actionLayout1);
        assertEquals(View.VISIBLE, menu.clipPanel.getVisibility());
        click(menu.overlayView, ViewIds.deleteClipButton);

        // "it's beta" is gone from the table while the other rows keep their times and lock flags.
        assertEquals(List.of("gamma|1005|1", "alpha|1005|0"), rows(new ClipDbHelper2(app)));
        assertFalse(texts(ViewIds.clipList).contains("it's beta"));
        assertEquals("", clipboardText());
        assertEquals(app.getString(StringIds.deletedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(menu).isStoppedBySelf());
    }

    @Test
    public void cancelledConfirmsChangeNothing() {
        ClipMigiService menu = openMenu("alpha");
        click(menu.overlayView, ViewIds.actionLayout1);
        // Backing out of the confirm panel returns to the menu without deleting.
        click(menu.overlayView, ViewIds.backToClipButton);
        assertEquals(View.GONE, menu.clipPanel.getVisibility());
        click(menu.overlayView, ViewIds.actionLayout5);
        // In the move panel, choosing the clip tab keeps the row where it is and closes the panel.
        click(menu.overlayView, ViewIds.clipTabButton);
        assertEquals(View.GONE, menu.migiPanel.getVisibility());

        assertEquals(3, rows(new ClipDbHelper2(app)).size());
        assertEquals(2, rows(new ClipDbHelper(app)).size());
        // Nothing was confirmed, so the menu stays open.
        assertFalse(shadowOf(menu).isStoppedBySelf());
    }

    @Test
    public void moveToMemoAddsMemoAndRemovesClip() {
        ClipMigiService menu = openMenu("alpha");
        click(menu.overlayView, ViewIds.actionLayout5);
        click(menu.overlayView, ViewIds.memoTabButton);

        assertEquals(List.of("gamma|1005|1", "it's beta|1009|0"), rows(new ClipDbHelper2(app)));
        // The moved text becomes the newest memo with pin 0; its copy time is not carried over.
        assertEquals(List.of("alpha|0", "memo two|1", "memo one|0"), rows(new ClipDbHelper(app)));
        assertEquals(List.of("gamma", "it's beta"), texts(ViewIds.clipList));
        assertEquals("alpha", texts(ViewIds.memoList).get(0));
        assertEquals(app.getString(StringIds.movedToMemoMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensClipEditor() {
        ClipMigiService menu = openMenu("gamma");
        click(menu.overlayView, ViewIds.actionLayout2);
        // The editor is created from its queued intent and receives the selected text in its edit
        // field.
        ClipHensyuuService editor = startRequested(ClipHensyuuService.class);
        assertEquals("gamma", editor.editText.getText().toString());
        assertTrue(shadowOf(menu).isStoppedBySelf());
    }

    @Test
    public void markAndUnmarkFlipLockWithTheRightToast() {
        ClipMigiService menu = openMenu("it's beta");
        // "it's beta" is unlocked, so this action marks it.
        click(menu.overlayView, ViewIds.actionLayout3);
        assertEquals(app.getString(StringIds.markedMessage), ShadowToast.getTextOfLatestToast());

        // A second menu on the same board; gamma is locked, so the same action unmarks it.
        menu = openMenu("gamma");
        click(menu.overlayView, ViewIds.actionLayout3);
        assertEquals(app.getString(StringIds.unmarkedMessage), ShadowToast.getTextOfLatestToast());

        assertEquals(List.of("gamma|1005|0", "it's beta|1009|1", "alpha|1005|0"), rows(new ClipDbHelper2(app)));
        // The board's list reflects both flips: gamma at index 0 unlocked, "it's beta" at index 1
        // locked.
        assertTrue(((ClipboardItem) list(ViewIds.clipList).getItem(1)).locked);
        assertFalse(((ClipboardItem) list(ViewIds.clipList).getItem(0)).locked);
    }

    @Test
    public void shareSendsTextThroughChooserAndClosesBoard() {
        ClipMigiService menu = openMenu("it's beta");
        click(menu.overlayView, ViewIds.actionLayout4);
        // Sharing starts ShareActivity and closes both the menu and the board.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(menu).isStoppedBySelf());
        assertTrue(shadowOf(board).isStoppedBySelf());

        // setup runs ShareActivity up to resume, where it starts the chooser and finishes.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("it's beta", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void outsideTapDismissesAndRotationRebuildsWithoutAnimation() {
        ClipMigiService menu = openMenu("alpha");
        // A configuration change makes the menu stop and ask for itself to be started again.
        menu.onConfigurationChanged(new Configuration());
        ClipMigiService rebuilt = startRequested(ClipMigiService.class);
        assertTrue(shadowOf(menu).isStoppedBySelf());
        // The rebuilt menu's start number is 1111 and its main menu is already visible right after
        // start.
        assertEquals(1111, rebuilt.startNumber);
        assertEquals(View.VISIBLE, rebuilt.mainMenu.getVisibility());

        long t = SystemClock.uptimeMillis();
        // A down and up at (1, 1) lands on the overlay outside the menu panel, which dismisses the
        // menu.
        rebuilt.overlayView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rebuilt.overlayView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(450);
        assertTrue(shadowOf(rebuilt).isStoppedBySelf());
        // Dismissing changes no rows.
        assertEquals(3, rows(new ClipDbHelper2(app)).size());
    }
}
