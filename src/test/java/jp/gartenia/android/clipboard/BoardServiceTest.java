/*
 * Robolectric tests for the board overlay (BoardService2), driven as the app drives it: rows are
 * written straight into the clip and memo databases and keys into the "swipe" preferences, then
 * the service is created and started and its window and lists are read back. startBoard also
 * registers the new instance as the target of bindService, so helper services started by the board
 * reach this same object. Each service the board asks to start is only queued by the test host, so
 * tests read the queue through started() or waitStarted() and, where the flow continues, create
 * that service by hand. Timed behaviour (animations, delayed posts, worker threads) is advanced
 * through ClipMenuTest.settle, shared with the menu tests.
 */
package jp.gartenia.android.clipboard;

import static jp.gartenia.android.clipboard.ClipMenuTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.DrawableIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import common.ColorIds;
import common.MemoItem;

/** The board overlay (BoardService2), started as MainActivity, the tile and the floating button start it. */
@RunWith(RobolectricTestRunner.class)
public class BoardServiceTest {

    /**
     * Fields are per test instance, so each test gets a fresh application, a fresh preferences
     * file and a fresh board reference.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The board reads all its settings from this "swipe" file, so tests change its behaviour by
     * writing here before startBoard.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
    /**
     * Set by startBoard and also assigned directly by autoDeleteRemovesExpiredUnlockedClips;
     * view() and the shadow checks read it.
     */
    private BoardService2 board;

    /**
     * The overlay permission must be granted before the board is created, or there is no window to
     * inspect. "board_tab" 1 is the clip tab: the tab tests show the stored value is the pager
     * index plus one. "reviewzumi4" true keeps the store prompt from running in tests that are not
     * about it.
     */
    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        // MainActivity's defaults for the keys the board reads
        prefs.edit().putBoolean("board_select_closing", false).putInt("theme_color", 1).putInt("board_tab", 1)
                .putBoolean("display_position_right", true).putInt("when_copied", 2).putBoolean("reviewzumi4", true).apply();
    }

    /**
     * nonTextClipBelowAndroid10 overwrites the static SDK_INT; putting back the configured API
     * level keeps that value from leaking into later tests.
     */
    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    // ---- fixtures and helpers ----

    private void addClip(String text, long time, int lock) {
        // A clip row holds the text in "data", the copy time in "data2" and the lock flag (0 or 1)
        // in "data3".
        ContentValues v = new ContentValues();
        v.put("data", text);
        v.put("data2", time);
        v.put("data3", lock);
        // The helper's database is opened and closed on every insert, so rows are on disk before
        // the board queries them.
        SQLiteDatabase db = new ClipDbHelper2(app).getWritableDatabase();
        db.insert("mytable", null, v);
        db.close();
    }

    /**
     * A memo row holds only text and a pin flag in "data2"; memos go to the other helper's
     * database.
     */
    private void addMemo(String text, int pin) {
        ContentValues v = new ContentValues();
        v.put("data", text);
        v.put("data2", pin);
        SQLiteDatabase db = new ClipDbHelper(app).getWritableDatabase();
        db.insert("mytable", null, v);
        db.close();
    }

    /**
     * All three clips share one timestamp, so their newest-first order (gamma, beta, alpha)
     * follows insertion order. beta is the locked clip and memo two the pinned memo;
     * "current_clip_text" set to gamma makes gamma the current row.
     */
    private void seed() {
        long now = System.currentTimeMillis();
        addClip("alpha", now, 0);
        addClip("beta", now, 1);
        addClip("gamma", now, 0);
        addMemo("memo one", 0);
        addMemo("memo two", 1);
        prefs.edit().putString("current_clip_text", "gamma").apply();
    }

    /** Starts the board as MainActivity does; other components reach it through bindService. */
    private BoardService2 startBoard() {
        // create plus startCommand with start id 1 runs the same entry points the platform runs
        // for a started service.
        board = Robolectric.buildService(BoardService2.class, new Intent(app, BoardService2.class)).create().startCommand(0, 1).get();
        // Without this binding the services the board starts could not bind back to it, and their
        // calls would never reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoardService2.class), board.onBind(new Intent()));
        // settle(50) gives the board's worker threads and first looper posts time to fill the
        // lists.
        settle(50);
        // Drains the starts made while opening, so later assertions see only starts caused by the
        // test's own actions.
        started();
        return board;
    }

    /** Class names of the services the app asked to start since the last call. */
    private List<String> started() {
        // Each queued intent is consumed, so a second call returns only newer starts.
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // Keeps the text after the last dot; a fully qualified "...clipboard.ClipService"
            // becomes "ClipService". A name with no dot is kept whole, since lastIndexOf gives -1
            // and the substring starts at 0.
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }

    /** Waits for a start that a worker thread asks for, then returns started(). */
    private List<String> waitStarted() {
        awaitStart();
        return started();
    }

    private void awaitStart() {
        // Polls up to 100 rounds; each settle(10) sleeps about 100 ms of real time, so a start
        // posted from a worker thread is awaited for roughly ten seconds before giving up
        // silently. peek leaves the intent in the queue for the caller.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            settle(10);
        }
    }

    private <T extends View> T view(int id) {
        // Looks up views under the board's current root; after rotation mView is replaced, so
        // lookups always go through the live view.
        return board.mView.findViewById(id);
    }

    private List<String> texts(int listId) {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((ListView) view(listId)).getAdapter();
        // A list without an adapter yields an empty list rather than failing.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Clip lists hold ClipboardItem and memo lists MemoItem; anything else fails the cast.
            out.add(item instanceof ClipboardItem ? ((ClipboardItem) item).text : ((MemoItem) item).text);
        }
        return out;
    }

    private View row(int listId, String text) {
        ListView lv = view(listId);
        // Builds a fresh row view through the adapter for the position whose text matches, so icon
        // visibility and click listeners can be checked without layout.
        return lv.getAdapter().getView(texts(listId).indexOf(text), null, lv);
    }

    private void click(int id) {
        view(id).performClick();
        // 500 ms of looper time covers the board's click animations and delayed posts.
        settle(500);
    }

    private String clipboardText() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // A clip without text yields the string "null" through String.valueOf, and no clip at all
        // yields a real null.
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    private int bgRes(int id) {
        // Reads the drawable resource id the view's background was inflated from, which is how the
        // theme tests identify the per-theme drawables.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    // ---- tests ----

    /** The overlay shows the history newest first with the current and locked rows marked, and the memos. */
    @Test
    public void opensOverlayWithHistoryAndMemoTabs() {
        // Seeds before starting, because the board reads both tables when it opens.
        seed();
        startBoard();

        ShadowWindowManagerImpl wm = Shadow.extract(board.windowManager);
        assertTrue(wm.getViews().contains(board.mView));
        // With "display_position_right" true the panel is anchored to the end edge at the top in
        // portrait.
        assertEquals(Gravity.END | Gravity.TOP, board.params.gravity);
        assertEquals(List.of("gamma", "beta", "alpha"), texts(ViewIds.clipList));
        ListAdapter clips = ((ListView) view(ViewIds.clipList)).getAdapter();
        assertTrue(((ClipboardItem) clips.getItem(0)).current);
        assertTrue(((ClipboardItem) clips.getItem(1)).locked);
        assertEquals(View.VISIBLE, row(ViewIds.clipList, "gamma").findViewById(ViewIds.viewPinIcon).getVisibility());
        // The counter shows clip rows over a 100-row cap: three seeded clips give "3/100".
        assertEquals("3/100", ((TextView) view(ViewIds.countText)).getText().toString());
        assertEquals(View.GONE, view(ViewIds.clipEmpty).getVisibility());

        // memo two was inserted last and is also the pinned memo, so it leads the list.
        assertEquals(List.of("memo two", "memo one"), texts(ViewIds.memoList));
        View pinned = row(ViewIds.memoList, "memo two");
        assertEquals("memo two", ((TextView) pinned.findViewById(ViewIds.viewTitle)).getText().toString());
        assertEquals(View.VISIBLE, pinned.findViewById(ViewIds.viewFlagIcon).getVisibility());
        assertEquals(View.GONE, row(ViewIds.memoList, "memo one").findViewById(ViewIds.viewFlagIcon).getVisibility());
    }

    @Test
    public void emptyTablesShowEmptyViews() {
        // No seed: both tables are empty, so the lists are replaced by their empty views and the
        // counter reads "0/100".
        startBoard();
        assertEquals(View.VISIBLE, view(ViewIds.clipEmpty).getVisibility());
        assertEquals(View.GONE, view(ViewIds.clipList).getVisibility());
        assertEquals(View.VISIBLE, view(ViewIds.memoEmpty).getVisibility());
        assertEquals("0/100", ((TextView) view(ViewIds.countText)).getText().toString());
    }

    /** Landscape layout on the left side: full height, two fifths of the width. */
    @Test
    public void landscapeOnLeftSide() {
        // The "+land" qualifier makes the resources landscape before the board is created, so it
        // takes its landscape branch.
        RuntimeEnvironment.setQualifiers("+land");
        prefs.edit().putBoolean("display_position_right", false).apply();
        seed();
        startBoard();
        assertFalse(board.isPortrait);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, board.params.height);
        // The width is integer arithmetic with division first; a screen 803 px wide gives 803 / 5
        // = 160, times 2 = 320, not the 321 that multiplying first would give.
        assertEquals(board.size.x / 5 * 2, board.params.width);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, board.params.gravity);
        assertEquals(List.of("gamma", "beta", "alpha"), texts(ViewIds.clipList));
    }

    /** Tab headers and swipes switch tabs; the tab is stored and the add-memo button shows on the memo tab only. */
    @Test
    public void tabsSwitchByTapAndSwipeAndAddMemoOpensEditor() {
        seed();
        startBoard();
        ViewPager pager = view(ViewIds.viewPager);
        // The add-memo button starts hidden because the stored tab is the clip tab.
        assertEquals(View.GONE, view(ViewIds.fab).getVisibility());

        click(ViewIds.memoTab);
        assertEquals(1, pager.getCurrentItem());
        // Pager index 1 is stored as "board_tab" 2.
        assertEquals(2, prefs.getInt("board_tab", 0));
        assertEquals(View.VISIBLE, view(ViewIds.memoTabIndicator).getVisibility());
        assertEquals(View.GONE, view(ViewIds.clipTabIndicator).getVisibility());
        assertEquals(View.VISIBLE, view(ViewIds.fab).getVisibility());

        click(ViewIds.fab);
        // The add-memo button starts the editor service; the board's close button then fades to
        // alpha 0 while the editor is up.
        assertEquals(List.of("MemoEditService"), waitStarted());
        assertEquals(0f, view(ViewIds.closeButton).getAlpha(), 0.01f);

        // setCurrentItem with smooth scrolling runs the same page-change listener a swipe does;
        // settle(300) lets the scroll finish.
        pager.setCurrentItem(0, true); // where a swipe to the left page ends
        settle(300);
        assertEquals(1, prefs.getInt("board_tab", 0));
        assertEquals(View.VISIBLE, view(ViewIds.clipTabIndicator).getVisibility());
        assertFalse(board.fabVisible);
        click(ViewIds.clipTab);
        assertEquals(0, pager.getCurrentItem());
    }

    /** The stored tab and list position are restored on open, and the position is saved again on close. */
    @Test
    public void tabAndListPositionAreRemembered() {
        long now = System.currentTimeMillis();
        // Thirty rows give the list enough items for position 7 to be scrolled to.
        for (int i = 0; i < 30; i++) addClip("clip " + i, now, 0);
        addMemo("memo one", 0);
        // Stored tab 2 opens the memo page; "listview_iti" 7 is the first visible clip position to
        // restore.
        prefs.edit().putInt("board_tab", 2).putInt("listview_iti", 7).apply();
        startBoard();
        assertEquals(1, ((ViewPager) view(ViewIds.viewPager)).getCurrentItem());
        assertEquals(View.GONE, view(ViewIds.clipTabIndicator).getVisibility());
        assertEquals(7, ((ListView) view(ViewIds.clipList)).getFirstVisiblePosition());

        // Resetting the key to 0 before closing proves that the 7 read afterwards was written on
        // close, not left over from the setup.
        prefs.edit().putInt("listview_iti", 0).apply();
        click(ViewIds.backButton);
        assertEquals(7, prefs.getInt("listview_iti", 0));
    }

    /** The count bar slides out 2 s after opening, and back in (then out again) on returning to the clip tab. */
    @Test
    public void countBarHidesAndShows() {
        seed();
        startBoard();
        // The bar is shown at open and is hidden by a delayed post; 2100 ms is past the 2-second
        // delay.
        assertTrue(board.bottomBarShown);
        settle(2100);
        assertFalse(board.bottomBarShown);
        click(ViewIds.memoTab);
        click(ViewIds.clipTab);
        // Returning to the clip tab shows the bar again and starts a new 2-second hide timer.
        assertTrue(board.bottomBarShown);
        settle(2100);
        assertFalse(board.bottomBarShown);
    }

    /** Back closes to the floating button; the board stops itself and clears "board_select_closing". */
    @Test
    public void backButtonClosesToFloatingButton() {
        startBoard();
        // Set to true so the assertion below proves the back path writes false.
        prefs.edit().putBoolean("board_select_closing", true).apply();
        click(ViewIds.backButton);
        // The floating button comes back as ClipService, started from a worker thread, so the test
        // waits for it.
        assertEquals(List.of("ClipService"), waitStarted());
        assertTrue(shadowOf(board).isStoppedBySelf());
        assertFalse(prefs.getBoolean("board_select_closing", true));
    }

    @Test
    public void closeButtonClosesFully() {
        // Any nonzero "hyoujityuu" value shows that a full close writes 0 to it.
        prefs.edit().putInt("hyoujityuu", 7).apply();
        startBoard();
        click(ViewIds.closeButton);
        // A full close starts nothing, unlike the back button.
        assertEquals(Collections.emptyList(), started());
        assertTrue(shadowOf(board).isStoppedBySelf());
        assertEquals(0, prefs.getInt("hyoujityuu", -1));
    }

    /** Settings hides the header buttons and opens ClipSettingService; closing the panel shows them again. */
    @Test
    public void settingsButtonOpensPanelAndButtonsReturn() {
        startBoard();
        click(ViewIds.settingButton);
        assertEquals(List.of("ClipSettingService"), waitStarted());
        // The settings panel fades the header buttons out; the back button stands for all of them
        // here.
        assertEquals(0f, view(ViewIds.backButton).getAlpha(), 0.01f);
        board.showButtons(); // what ClipSettingService calls when it closes
        settle(500);
        assertEquals(1f, view(ViewIds.backButton).getAlpha(), 0.01f);
    }

    @Test
    public void deleteAllButtonOpensDialogForCurrentTab() {
        startBoard();
        click(ViewIds.memoTab);
        click(ViewIds.deleteAllButton);
        // The intent is read directly instead of through started(), because its
        // "selecting_position" extra is checked: 1 is the memo page's pager index.
        awaitStart();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AllDeleteService.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("selecting_position", -1));
    }

    /** A clip row tap copies it; with "when_copied" 2 BoardClose closes the board to the floating button. */
    @Test
    public void clipRowTapCopiesAndClosesToFloatingButton() {
        seed();
        startBoard();
        // The tap target is the row's item layout, not the row root.
        row(ViewIds.clipList, "alpha").findViewById(ViewIds.viewItemLayout).performClick();
        assertEquals("alpha", clipboardText());
        assertEquals(app.getString(StringIds.stringCopyMessage), ShadowToast.getTextOfLatestToast());
        // Other starts may be queued with the close request, so the loop keeps the BoardClose
        // intent and skips the rest.
        Intent close = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BoardClose.class.getName())) close = intent;
        }
        // The host only queues started services, so BoardClose is created and started here with
        // the queued intent.
        Robolectric.buildService(BoardClose.class, close).create().startCommand(0, 1);
        settle(500);
        // contains is used because the close path may start more than ClipService.
        assertTrue(waitStarted().contains("ClipService"));
        assertTrue(shadowOf(board).isStoppedBySelf());
    }

    /** With "when_copied" 1 the copy closes the board fully through BoardFullClose. */
    @Test
    public void clipRowTapWithFullCloseSetting() {
        seed();
        prefs.edit().putInt("when_copied", 1).apply();
        startBoard();
        // With "when_copied" 1 the copy asks for BoardFullClose instead of BoardClose.
        row(ViewIds.clipList, "beta").findViewById(ViewIds.viewItemLayout).performClick();
        assertTrue(started().contains("BoardFullClose"));
        Robolectric.buildService(BoardFullClose.class, new Intent(app, BoardFullClose.class)).create().startCommand(0, 1);
        settle(500);
        // A full close does not bring the floating button back.
        assertFalse(started().contains("ClipService"));
        assertTrue(shadowOf(board).isStoppedBySelf());
    }

    /** A memo row tap copies the memo and asks the board to re-mark the memos; the migi area opens the memo menu. */
    @Test
    public void memoRowTapCopiesAndMigiOpensMenu() {
        seed();
        // "when_copied" 0 keeps the board open after copying, so its lists can still be checked.
        prefs.edit().putInt("when_copied", 0).apply();
        startBoard();
        row(ViewIds.memoList, "memo one").findViewById(ViewIds.viewItemLayout).performClick();
        assertEquals("memo one", clipboardText());
        // Copying a memo also makes it the current text that rows are marked against.
        assertEquals("memo one", prefs.getString("current_clip_text", null));
        assertEquals(app.getString(StringIds.stringCopyMessage), ShadowToast.getTextOfLatestToast());
        Intent refresh = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The refresh request is the start intent carrying "memo_refresh" true, sent back to
            // the board itself.
            if (intent.getBooleanExtra("memo_refresh", false)) refresh = intent;
        }
        // Delivered as a second start (start id 2) of the running board, which is how the platform
        // would hand it over.
        board.onStartCommand(refresh, 0, 2);
        ListAdapter memos = ((ListView) view(ViewIds.memoList)).getAdapter();
        // memo one sits at index 1 under the pinned memo two.
        assertTrue(((MemoItem) memos.getItem(1)).current);
        assertFalse(shadowOf(board).isStoppedBySelf());

        row(ViewIds.memoList, "memo two").findViewById(ViewIds.viewMigiLayout).performClick();
        assertEquals("memo two", prefs.getString("migi_select_str", null));
        assertTrue(started().contains("MemoMigiService"));
    }

    /** Each theme colours the panel, header, tabs, buttons and the add-memo button. */
    @Test
    public void themeColoursTheBoard() {
        // Theme 5 is used so each checked resource must be the theme-5 variant, not the default
        // written in setUp.
        prefs.edit().putInt("theme_color", 5).apply();
        startBoard();
        assertEquals(DrawableIds.boardTheme5, bgRes(ViewIds.panelBackground));
        assertEquals(DrawableIds.headerTheme5, bgRes(ViewIds.header));
        assertEquals(DrawableIds.clipTabTheme5, bgRes(ViewIds.clipTab));
        assertEquals(DrawableIds.memoTabTheme5, bgRes(ViewIds.memoTab));
        assertEquals(DrawableIds.buttonTheme5, bgRes(ViewIds.closeButton));
        // The add-memo button is tinted in code with the theme colour rather than given a drawable
        // resource, so its colour is compared instead.
        assertEquals(ContextCompat.getColor(app, ColorIds.theme5),
                ((GradientDrawable) view(ViewIds.fab).getBackground()).getColor().getDefaultColor());
    }

    /** A side change in the settings panel restarts the board, which then opens on the new side. */
    @Test
    public void restartAfterSideChange() {
        startBoard();
        prefs.edit().putBoolean("display_position_right", false).apply();
        // The restart stops this board and asks for a new BoardService2; the new side is read only
        // when that instance opens.
        board.restartBoard(); // ClipSettingService's call when the side changed
        settle(500);
        assertTrue(shadowOf(board).isStoppedBySelf());
        assertEquals(List.of("BoardService2"), started());
        // startBoard builds the replacement, which reads "display_position_right" false: start
        // edge, top, portrait.
        assertEquals(Gravity.START | Gravity.TOP, startBoard().params.gravity);
    }

    /** Rotation rebuilds the board in the new layout with its lists, and restarts an open settings panel. */
    @Test
    public void rotationRebuildsBoardAndOpenPanel() {
        seed();
        startBoard();
        View portrait = board.mView;
        // Registers ClipSettingService as running, so the board's running-service check finds the
        // settings panel open.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ClipSettingService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));

        RuntimeEnvironment.setQualifiers("+land");
        // The board rebuilds its window on a configuration change; the landscape qualifiers are
        // set first so the new layout is the landscape one.
        board.onConfigurationChanged(app.getResources().getConfiguration());
        settle(100);
        assertNotSame(portrait, board.mView);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, board.params.height);
        assertEquals(List.of("gamma", "beta", "alpha"), texts(ViewIds.clipList));
        // The open panel is stopped and then started again, so it is rebuilt for the new
        // orientation too.
        assertEquals(ClipSettingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(List.of("ClipSettingService"), started());
    }

    /** Auto-delete drops expired unlocked clips on open (a locked one with the same text stays) and clears the clipboard when the current clip expired. */
    @Test
    public void autoDeleteRemovesExpiredUnlockedClips() {
        long now = System.currentTimeMillis();
        // 11 minutes ago is past the auto-delete age for setting 1 and 5 minutes ago is within it.
        addClip("old", now - 11 * 60000L, 0);
        addClip("old locked", now - 11 * 60000L, 1);
        addClip("fresh", now - 5 * 60000L, 0);
        // Same text as the first row but locked, and inserted last, so it heads the list after the
        // unlocked "old" is removed.
        addClip("old", now - 11 * 60000L, 1);
        // The current text is an expiring clip, which makes the board also clear the clipboard.
        prefs.edit().putInt("clipboard_auto_delete", 1).putString("current_clip_text", "old").apply();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "old"));
        // Built without startBoard, so the starts made while opening are not drained and
        // LayerService2 can be found among them.
        board = Robolectric.buildService(BoardService2.class, new Intent(app, BoardService2.class)).create().startCommand(0, 1).get();
        settle(50);
        assertEquals(List.of("old", "fresh", "old locked"), texts(ViewIds.clipList));
        // The clipboard holds an empty text clip afterwards, not null.
        assertEquals("", clipboardText());
        assertEquals("", prefs.getString("current_clip_text", null));
        assertTrue(started().contains("LayerService2"));
    }

    /** Below Android 10 the board reads the clipboard itself: a non-text clip there leaves both lists and auto-delete working. */
    @Test
    public void nonTextClipBelowAndroid10() {
        // SDK 28 takes the board's pre-Android-10 branch; restoreSdk puts the real value back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        long now = System.currentTimeMillis();
        addClip("old", now - 11 * 60000L, 0);
        addClip("fresh", now, 0);
        addMemo("memo one", 0);
        prefs.edit().putInt("clipboard_auto_delete", 1).apply();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newIntent("l", new Intent()));
        startBoard();
        // "old" is 11 minutes old and still removed, so auto-delete runs even though the clipboard
        // holds no text.
        assertEquals(List.of("fresh"), texts(ViewIds.clipList));
        assertEquals(List.of("memo one"), texts(ViewIds.memoList));
    }

    /** The store's review client, as its library's own fake: the host has no store app to answer it. */
    @Implements(ReviewManagerFactory.class)
    public static class ShadowReviewManagerFactory {
        /**
         * Replaces the factory's create so the board receives the library's fake manager, which
         * completes its flow without a store app.
         */
        @Implementation
        public static ReviewManager create(Context context) {
            // A fresh fake per call; it keeps no state between the two opens in the prompt test.
            return new FakeReviewManager(context);
        }
    }

    /** The review prompt runs once reviewtime4 is over 30 minutes old, and marks "reviewzumi4". */
    @Test
    @Config(shadows = ShadowReviewManagerFactory.class, instrumentedPackages = "com.google.android.play.core.review")
    public void reviewPromptMarksReviewed() {
        // MainActivity is created before opening the board.
        Robolectric.buildActivity(MainActivity.class).create();
        // One minute old is too recent, so the flag stays false after the first open.
        prefs.edit().putBoolean("reviewzumi4", false).putLong("reviewtime4", System.currentTimeMillis() - 60000L).apply();
        startBoard();
        assertFalse(prefs.getBoolean("reviewzumi4", true));

        // 31 minutes old passes the 30-minute threshold, so the second open runs the prompt and
        // sets the flag.
        prefs.edit().putLong("reviewtime4", System.currentTimeMillis() - 31 * 60000L).apply();
        startBoard();
        assertTrue(prefs.getBoolean("reviewzumi4", false));
    }

    /** Clip updates sent through the binder by LayerService2, ClipMigiService and ClipHensyuuService. */
    @Test
    public void clipUpdatesThroughBinderReachTheList() {
        seed();
        // getService returns the board instance itself, so these calls reach the same object whose
        // views are checked.
        BoardService2 service = ((BoardService2.ServiceBinder) startBoard().onBind(new Intent())).getService();
        // The row is written to the database first; tuika then prepends it to the list and makes
        // it current, taking the mark off gamma.
        addClip("delta", System.currentTimeMillis(), 0);
        service.tuika("delta", System.currentTimeMillis());
        assertEquals(List.of("delta", "gamma", "beta", "alpha"), texts(ViewIds.clipList));
        ListAdapter a = ((ListView) view(ViewIds.clipList)).getAdapter();
        assertTrue(((ClipboardItem) a.getItem(0)).current);
        assertFalse(((ClipboardItem) a.getItem(1)).current);
        assertEquals("4/100", ((TextView) view(ViewIds.countText)).getText().toString());

        // removeClip takes the text and removes the matching row.
        service.removeClip("alpha");
        prefs.edit().putString("migi_select_str", "gamma").putString("hensyuugo_text", "gamma 2").apply();
        // toggleClipLock and updateEditedClip act on the row named by "migi_select_str": gamma,
        // now at index 1 behind delta. The edit replaces its text with "hensyuugo_text".
        service.toggleClipLock();
        a = ((ListView) view(ViewIds.clipList)).getAdapter();
        assertTrue(((ClipboardItem) a.getItem(1)).locked);
        service.updateEditedClip();
        assertEquals(List.of("delta", "gamma 2", "beta"), texts(ViewIds.clipList));

        prefs.edit().putString("current_clip_text", "beta").putString("migi_select_str", "delta").apply();
        // The marker follows "current_clip_text": beta at index 2 is marked and delta loses the
        // mark.
        service.updateClipCurrentMarker();
        a = ((ListView) view(ViewIds.clipList)).getAdapter();
        assertTrue(((ClipboardItem) a.getItem(2)).current);
        assertFalse(((ClipboardItem) a.getItem(0)).current);
        // kuripa_delete removes the row named by "migi_select_str", here delta.
        service.kuripa_delete();
        assertEquals(List.of("gamma 2", "beta"), texts(ViewIds.clipList));
    }

    /** Memo updates sent through the binder by MemoEditService, MemoMigiService and MemoHensyuuService. */
    @Test
    public void memoUpdatesThroughBinderReachTheList() {
        seed();
        BoardService2 service = ((BoardService2.ServiceBinder) startBoard().onBind(new Intent())).getService();
        addMemo("memo three", 0);
        // reloadMemoList rereads the table, so the newly inserted memo three shows first.
        service.reloadMemoList();
        assertEquals(List.of("memo three", "memo two", "memo one"), texts(ViewIds.memoList));

        prefs.edit().putString("migi_select_str", "memo one").putString("hensyuugo_text", "gamma").apply();
        // memo one, selected through "migi_select_str", is at index 2.
        service.toggleMemoLock();
        ListAdapter a = ((ListView) view(ViewIds.memoList)).getAdapter();
        assertTrue(((MemoItem) a.getItem(2)).locked);
        // The edited text "gamma" equals "current_clip_text" left by seed, which is why the edited
        // memo comes out marked current.
        service.updateEditedMemo();
        a = ((ListView) view(ViewIds.memoList)).getAdapter();
        assertEquals("gamma", ((MemoItem) a.getItem(2)).text);
        assertTrue(((MemoItem) a.getItem(2)).current);

        prefs.edit().putString("current_clip_text", "memo two").apply();
        // a is not fetched again, so this check depends on the same adapter object showing the new
        // marks.
        service.memodoukigentenkousin();
        assertTrue(((MemoItem) a.getItem(1)).current);
        assertFalse(((MemoItem) a.getItem(2)).current);

        prefs.edit().putString("migi_select_str", "memo two").apply();
        // Removes the memo named by "migi_select_str", leaving memo three and the edited memo.
        service.removeMemo();
        assertEquals(List.of("memo three", "gamma"), texts(ViewIds.memoList));
    }
}
