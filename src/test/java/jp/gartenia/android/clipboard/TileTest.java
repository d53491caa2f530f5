/*
 * Exercises the quick-settings tile and the two board-closing services under Robolectric. The
 * tile's state follows whether BoardService2 counts as running. A tap either closes the board
 * together with its panels, or stops the floating ClipService and starts the board. The last two
 * tests bind a created BoardService2 instance so that BoardFullClose and BoardClose reach that
 * object. They then advance the main looper and wait in real time before checking that both
 * services stopped themselves.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates a fresh service on each call without starting it; the tests call onStartListening or
     * onClick on it directly.
     */
    private QuickSettingTileService tile() {
        return Robolectric.buildService(QuickSettingTileService.class).create().get();
    }

    /** The tile is on while the board runs and off otherwise. */
    @Test
    public void tileShowsWhetherBoardIsShown() {
        QuickSettingTileService service = tile();
        // Before the board is marked as running, the tile reads inactive.
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        NotificationsTest.running(app, BoardService2.class);
        // The second listening call must see the change, so the tile state is read again each time
        // listening starts.
        service.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }

    /** A tap while the board is shown closes it fully and stops every panel opened from it. */
    @Test
    public void tapWhileShownClosesBoardAndPanels() {
        NotificationsTest.running(app, BoardService2.class);
        QuickSettingTileService service = tile();
        service.onClick();

        assertEquals(BoardFullClose.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Set<String> stopped = new HashSet<>();
        Intent i;
        // Stopped services are collected by short class name, so the expected set holds
        // leading-dot names relative to the package. Order is not checked, but the set must match
        // exactly, with no panel extra or missing.
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(i.getComponent().getShortClassName());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(".ClipSettingService", ".ClipHensyuuService", ".ClipMigiService",
                ".AllDeleteService", ".MemoEditService", ".MemoHensyuuService", ".MemoMigiService")), stopped);
        // The tile must already read inactive after onClick, with no further onStartListening
        // call.
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
    }

    /** A tap while the board is hidden replaces the floating button with the board. */
    @Test
    public void tapWhileHiddenOpensBoard() {
        QuickSettingTileService service = tile();
        service.onClick();

        // ClipService must be first in the stopped-service queue and BoardService2 first in the
        // started-service queue.
        assertEquals(ClipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }

    private BoardService2 boundBoard() {
        BoardService2 board = Robolectric.buildService(BoardService2.class).create().get();
        // Registers this instance's binder for BoardService2's component, so a bindService call
        // from a close service connects to this same object and isStoppedBySelf can be checked on
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoardService2.class), board.onBind(new Intent()));
        return board;
    }

    /** BoardFullClose closes the board without bringing back the floating button. */
    @Test
    public void fullCloseFinishesBoard() throws Exception {
        BoardService2 board = boundBoard();
        BoardFullClose close = Robolectric.buildService(BoardFullClose.class, new Intent(app, BoardFullClose.class)).create().startCommand(0, 1).get();
        // Fake time on the main looper is advanced 500 ms and then 200 ms of real time pass.
        // Delayed main-thread work and anything timed by the wall clock have both had a chance to
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(200);

        // The full-close service must have entered the foreground with notification id 999.
        assertEquals(999, shadowOf(close).getLastForegroundNotificationId());
        assertTrue(shadowOf(board).isStoppedBySelf());
        assertTrue(shadowOf(close).isStoppedBySelf());
        SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
        // The defaults passed are the opposite of the expected values, so these checks fail unless
        // the service actually wrote board_select_closing false and hyoujityuu 0.
        assertFalse(prefs.getBoolean("board_select_closing", true));
        assertEquals(0, prefs.getInt("hyoujityuu", -1));
        // The full close must not restart the floating ClipService, unlike BoardClose below.
        assertFalse(NotificationsTest.startedServices(app).contains(ClipService.class.getName()));
    }

    /** BoardClose (after a copy) closes the board down to the floating button. */
    @Test
    public void closeLeavesFloatingButton() throws Exception {
        BoardService2 board = boundBoard();
        BoardClose close = Robolectric.buildService(BoardClose.class, new Intent(app, BoardClose.class)).create().startCommand(0, 1).get();
        // The looper is idled in two steps around the real-time sleep, 150 ms and then 400 ms, so
        // main-thread work posted during the sleep still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(shadowOf(board).isStoppedBySelf());
        assertTrue(shadowOf(close).isStoppedBySelf());
        assertFalse(app.getSharedPreferences("swipe", Context.MODE_PRIVATE).getBoolean("board_select_closing", true));
        // After BoardClose, ClipService must have been started again to bring back the floating
        // button.
        assertTrue(NotificationsTest.startedServices(app).contains(ClipService.class.getName()));
    }
}
