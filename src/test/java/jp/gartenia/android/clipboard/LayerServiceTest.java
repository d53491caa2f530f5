package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.SearchManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.ClipboardListAdapter;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    /** Lets the worker threads finish and runs what they posted to the main thread. */
    static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The clipboard worker always posts its board update when done: waits for it, then runs it. */
    static void awaitWorker() throws Exception {
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        settle();
    }

    /**
     * Starts a service as the system does and lets the app's binds to it reach the running instance. As on a
     * device, an unbind does not call onServiceDisconnected.
     */
    static <T extends Service> T startBound(Application app, Class<T> c, Intent intent) throws Exception {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        T service = Robolectric.buildService(c, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, c), new ComponentName(app, c), service.onBind(new Intent(app, c)));
        settle();
        return service;
    }

    static BoardService2 startBoard(Application app) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        return startBound(app, BoardService2.class, new Intent(app, BoardService2.class));
    }

    static List<String> texts(SQLiteOpenHelper helper) {
        List<String> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("select data from mytable order by _id", null);
        while (c.moveToNext()) list.add(c.getString(0));
        c.close();
        return list;
    }

    static void insert(SQLiteOpenHelper helper, String text, String flagColumn, int flag) {
        ContentValues v = new ContentValues();
        v.put("data", text);
        v.put(flagColumn, flag);
        helper.getWritableDatabase().insert("mytable", null, v);
    }

    /** A copy by the user; copies closer than 200 ms are dropped by the watcher, so they come 250 ms apart. */
    private void copy(String text) throws Exception {
        Thread.sleep(250);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", text));
        awaitWorker();
    }

    private LayerService2 startLayer() throws Exception {
        return startBound(app, LayerService2.class, new Intent(app, LayerService2.class));
    }

    private static String notificationText(Service s) {
        return shadowOf(s).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Each new copied text is stored once (time in data2, unlocked) and shown in the clipboard notification. */
    @Test
    public void copiesAreStoredOnceAndShownInNotification() throws Exception {
        LayerService2 layer = startLayer();
        copy("alpha");
        copy("beta");
        copy("alpha");

        ClipDbHelper2 history = new ClipDbHelper2(app);
        assertEquals(Arrays.asList("alpha", "beta"), texts(history));
        Cursor c = history.getReadableDatabase().rawQuery("select count(*) from mytable where data2 > 0 and data3 = 0", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
        assertEquals(333, shadowOf(layer).getLastForegroundNotificationId());
        assertEquals("alpha", notificationText(layer));
    }

    /** At 100 rows the oldest unlocked clip makes room; a locked one with the same text is kept. */
    @Test
    public void fullHistoryEvictsOldestUnlocked() throws Exception {
        ClipDbHelper2 history = new ClipDbHelper2(app);
        insert(history, "old0", "data3", 1);
        for (int i = 0; i < 99; i++) insert(history, "old" + i, "data3", 0);
        history.close();
        startLayer();
        copy("new");

        List<String> rows = texts(history);
        assertEquals(100, rows.size());
        assertEquals("old0", rows.get(0));
        assertEquals("old1", rows.get(1));
        assertEquals("new", rows.get(99));
    }

    /** A text handed in by the accessibility path and a copy at the same moment are both stored, in turn. */
    @Test
    public void handedTextAndCopyAtOnceAreBothStored() throws Exception {
        LayerService2 layer = startLayer();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(250);
            layer.onNewClipText("handed " + i);
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "copied " + i));
            expected.add("handed " + i);
            expected.add("copied " + i);
        }
        ClipDbHelper2 history = new ClipDbHelper2(app);
        for (int i = 0; i < 100 && texts(history).size() < expected.size(); i++) settle();
        assertEquals(expected, texts(history));
    }

    /** While the board is bound, a new clip appears on top of its list as the current one; a stopped watcher lets go of the board. */
    @Test
    public void newClipIsForwardedToBoundBoard() throws Exception {
        BoardService2 board = startBoard(app);
        LayerService2 layer = startLayer();
        layer.reconnectBoard();
        settle();
        copy("gamma");

        ClipboardItem top = (ClipboardItem) ((ListView) board.mView.findViewById(ViewIds.clipList)).getAdapter().getItem(0);
        assertEquals("gamma", top.text);
        assertTrue(top.current);

        layer.onDestroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(ReflectionHelpers.getField(layer, "connection")));
    }

    /** The refresh the menus ask for shows "current_clip_text", or the placeholder when it is empty. */
    @Test
    public void notificationRefreshShowsStoredClipOrPlaceholder() throws Exception {
        LayerService2 layer = startLayer();
        prefs.edit().putString("current_clip_text", "stored").apply();
        layer.startClipNotification();
        assertEquals("stored", notificationText(layer));

        prefs.edit().putString("current_clip_text", "").apply();
        layer.startClipNotification();
        assertEquals(app.getString(StringIds.clipEmptyText), notificationText(layer));
    }

    /** Notification switched off in the panel: the clipboard notification goes and the phantom service takes over. */
    @Test
    public void notificationOffSwitchStartsPhantom() throws Exception {
        prefs.edit().putBoolean("clip_notifi", false).apply();
        LayerService2 layer = Robolectric.buildService(LayerService2.class,
                new Intent(app, LayerService2.class).putExtra("clip_notifi_off_kirikae", true)).create().startCommand(0, 1).get();

        assertEquals(NotifiPhantomService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(999, shadowOf(layer).getLastForegroundNotificationId());
    }

    /** Runs the QuickSearchService start that the app asked for, as the system does. */
    private QuickSearchService startQuickSearch() {
        Intent intent = SettingsPanelTest.nextStarted(app, QuickSearchService.class);
        return Robolectric.buildService(QuickSearchService.class, intent).create().startCommand(0, 1).get();
    }

    private void assertSearched(String text) {
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals(text, web.getStringExtra(SearchManager.QUERY));
    }

    /**
     * Quick search: a row tap offers a search for the row's text, opened by a tap on the offer; a copy while the board
     * shows offers the new text; without a tap the offer goes; with quick search off nothing is offered.
     */
    @Test
    public void quickSearchOffersTheCopiedText() throws Exception {
        prefs.edit().putBoolean("quick_search", true).putBoolean("board_select_closing", false).putInt("when_copied", 0)
                .putString("current_clip_text", "Katsushika district map").apply();
        View row = new ClipboardListAdapter(app, Arrays.asList(new ClipboardItem("Nihonbashi bridge", 0, false, false))).getView(0, null, new ListView(app));
        row.findViewById(ViewIds.viewItemLayout).performClick();
        QuickSearchService offer = startQuickSearch();
        assertTrue(offer.rootView.isAttachedToWindow());
        assertNull(shadowOf(app).getNextStartedActivity());
        offer.rootView.findViewById(R.id.quick_search_offer).performClick();
        assertSearched("Nihonbashi bridge");
        assertTrue(shadowOf(offer).isStoppedBySelf());

        ActivityManager.RunningServiceInfo boardRunning = new ActivityManager.RunningServiceInfo();
        boardRunning.service = new ComponentName(app, BoardService2.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(boardRunning));
        startLayer();
        copy("Edo period woodblock");
        offer = startQuickSearch();
        offer.rootView.findViewById(R.id.quick_search_offer).performClick();
        assertSearched("Edo period woodblock");

        offer = startQuickSearch();
        View button = offer.rootView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(button.isAttachedToWindow());
        assertTrue(shadowOf(offer).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.edit().putBoolean("quick_search", false).apply();
        copy("Ukiyo-e print");
        row.findViewById(ViewIds.viewItemLayout).performClick();
        assertFalse(NotificationsTest.startedServices(app).contains(QuickSearchService.class.getName()));
    }
}
