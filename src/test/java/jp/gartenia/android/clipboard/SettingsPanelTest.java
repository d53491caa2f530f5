/*
 * Robolectric tests of the settings panel, ClipSettingService, opened over a running
 * BoardService2. openPanel starts the board through LayerServiceTest.startBoard, then starts the
 * panel as a service and lets it bind. tap clicks a view in the panel's overlayView and then lets
 * posted work and delayed steps run. The tests check the "swipe" preferences, the option labels,
 * the switch drawables' resource ids, and which services or activities were started or stopped.
 * Binds are recorded among the started services, so nextStarted skips entries until it finds the
 * class it wants.
 */
package jp.gartenia.android.clipboard;

import static jp.gartenia.android.clipboard.LayerServiceTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.clipboard.res.DrawableIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
    /**
     * board and panel are set by openPanel. A second openPanel in the same test replaces both with
     * new instances.
     */
    private BoardService2 board;
    private ClipSettingService panel;

    /** The board's settings button: the board runs, the panel is started and binds it. */
    private void openPanel() throws Exception {
        board = LayerServiceTest.startBoard(app);
        // Starts made while the board was coming up are dropped, so later queue checks only see
        // what the panel does.
        shadowOf(app).clearStartedServices();
        panel = Robolectric.buildService(ClipSettingService.class, new Intent(app, ClipSettingService.class)).create().startCommand(0, 1).get();
        settle();
    }

    private void tap(int id) throws Exception {
        panel.overlayView.findViewById(id).performClick();
        settle();
        // settle alone may not reach the panel's delayed steps, so 400 ms of looper time is added
        // after each tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The next service started with this class (the binds to the board are recorded as starts too). */
    static Intent nextStarted(Application app, Class<?> c) {
        Intent i;
        // The empty body is deliberate: the condition takes entries off the queue until one
        // matches. Entries skipped this way are lost, and the result is null when the queue runs
        // out.
        while ((i = shadowOf(app).getNextStartedService()) != null && !i.getComponent().getClassName().equals(c.getName())) { }
        return i;
    }

    private String label(int id) {
        return ((TextView) panel.overlayView.findViewById(id)).getText().toString();
    }

    private int switchImage(int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with DrawableIds.
        return shadowOf(((ImageView) panel.overlayView.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void setAccessibility(boolean on) {
        String pkg = app.getPackageName();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // Turning accessibility off writes an empty service list as well as the 0 flag.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, on ? pkg + "/" + pkg + ".Access" : "");
    }

    /** Each cycle writes its key and shows the new option. */
    @Test
    public void cyclesWriteTheirKeysAndLabels() throws Exception {
        openPanel();
        // The panel starts on historyOption2. One tap must store 3 and show historyOption3.
        assertEquals(app.getString(StringIds.historyOption2), label(ViewIds.historyLabel));
        tap(ViewIds.historyButton);
        assertEquals(3, prefs.getInt("when_copied", 0));
        assertEquals(app.getString(StringIds.historyOption3), label(ViewIds.historyLabel));
        tap(ViewIds.autoDeleteButton);
        // Each getInt default is 0, so a missing key cannot pass for the expected value.
        assertEquals(1, prefs.getInt("clipboard_auto_delete", 0));
        assertEquals(app.getString(StringIds.autoDeleteOption1), label(ViewIds.autoDeleteLabel));
        tap(ViewIds.textLinesButton);
        // Two taps are needed to get from the panel's starting value to 4 lines. At 4 lines
        // "syouryaku" must be written as false.
        tap(ViewIds.textLinesButton);
        assertEquals(4, prefs.getInt("text_lines", 0));
        assertFalse(prefs.getBoolean("syouryaku", true));
        assertEquals(app.getString(StringIds.textLines4), label(ViewIds.textLinesLabel));
        tap(ViewIds.positionButton);
        // The default true means this only passes if the tap actually wrote false.
        assertFalse(prefs.getBoolean("display_position_right", true));
        assertEquals(app.getString(StringIds.positionLeft), label(ViewIds.positionLabel));
    }

    /** The switches: quick search on, copied message off (it shows on by default), clipboard notification off. */
    @Test
    public void switchesWriteTheirKeysAndImages() throws Exception {
        openPanel();
        // The copied-message switch starts out on before any tap.
        assertEquals(DrawableIds.switchOn, switchImage(ViewIds.copyMessageImage));
        tap(ViewIds.quickSearchButton);
        assertTrue(prefs.getBoolean("quick_search", false));
        assertEquals(DrawableIds.switchOn, switchImage(ViewIds.quickSearchImage));
        tap(ViewIds.copyMessageButton);
        assertFalse(prefs.getBoolean("copy_message", true));
        assertEquals(DrawableIds.switchOff, switchImage(ViewIds.copyMessageImage));
        tap(ViewIds.clipNotifiButton);
        assertFalse(prefs.getBoolean("clip_notifi", true));
        assertEquals(DrawableIds.switchOff, switchImage(ViewIds.clipNotifiImage));
        // Turning the clipboard notification off must start LayerService2 with
        // "clip_notifi_off_kirikae" set. nextStarted skips the bind entries that come before it.
        Intent layer = nextStarted(app, LayerService2.class);
        assertTrue(layer.getBooleanExtra("clip_notifi_off_kirikae", false));
    }

    /** Auto paste with the accessibility service on: the switch turns on. */
    @Test
    public void autoPasteTurnsOnWithAccessibility() throws Exception {
        // Accessibility is set before the panel opens, so it is already on when the tap is
        // handled.
        setAccessibility(true);
        openPanel();
        tap(ViewIds.autoPasteButton);
        assertTrue(prefs.getBoolean("auto_paste", false));
        assertEquals(DrawableIds.switchOn, switchImage(ViewIds.autoPasteImage));
    }

    /** Auto paste with the service off: the panel and board close, OverlayPermission opens the settings and the watcher. */
    @Test
    public void autoPasteWithoutAccessibilityGoesThroughOverlayPermission() throws Exception {
        setAccessibility(false);
        openPanel();
        tap(ViewIds.autoPasteButton);
        // Without the service, the tap must not store auto_paste as true.
        assertFalse(prefs.getBoolean("auto_paste", false));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlayPermission.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("access", false));
        // isStoppedBySelf shows that the service called stopSelf, as opposed to being stopped from
        // outside.
        assertTrue(shadowOf(panel).isStoppedBySelf());
        assertTrue(shadowOf(board).isStoppedBySelf());

        // The screen is built from the recorded intent so that it sees the "access" extra. It must
        // start the watcher with that extra, open the accessibility settings and finish.
        OverlayPermission screen = Robolectric.buildActivity(OverlayPermission.class, open).setup().get();
        Intent watch = nextStarted(app, PermissionAutobackService.class);
        assertTrue(watch.getBooleanExtra("access", false));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    /** Clear clipboard: the clipboard and its mirror are emptied and the notification shows the placeholder. */
    @Test
    public void clearEmptiesClipboardAndNotification() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "secret"));
        prefs.edit().putString("current_clip_text", "secret").apply();
        // LayerService2 is started bound before the panel, so its foreground notification can be
        // read after the clear.
        LayerService2 layer = LayerServiceTest.startBound(app, LayerService2.class, new Intent(app, LayerService2.class));
        openPanel();
        tap(ViewIds.clearButton);

        // Clearing sets an empty clip rather than removing it, so the clip still has one item,
        // with text "".
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", prefs.getString("current_clip_text", null));
        Notification n = shadowOf(layer).getLastForegroundNotification();
        assertEquals(app.getString(StringIds.clipEmptyText), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The theme button opens the theme screen and closes the panel and the board. */
    @Test
    public void themeButtonOpensThemeScreen() throws Exception {
        openPanel();
        tap(ViewIds.themeButton);
        assertEquals(ThemeColorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(panel).isStoppedBySelf());
        assertTrue(shadowOf(board).isStoppedBySelf());
    }

    /** Closing after changing the side restarts the board; closing with no change leaves it running. */
    @Test
    public void closeRestartsBoardOnlyWhenSideChanged() throws Exception {
        openPanel();
        // Starts from opening the panel are dropped, so a null afterwards proves that closing
        // started nothing.
        shadowOf(app).clearStartedServices();
        tap(ViewIds.closeButton);
        assertTrue(shadowOf(panel).isStoppedBySelf());
        assertFalse(shadowOf(board).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedService());
        // The default true means this only passes if closing wrote false.
        assertFalse(prefs.getBoolean("board_select_closing", true));

        // A fresh board and panel are opened for the second case, replacing both fields.
        openPanel();
        tap(ViewIds.positionButton);
        shadowOf(app).clearStartedServices();
        // The side is changed before this close, so it must stop the board and start BoardService2
        // again.
        tap(ViewIds.closeButtonAlt);
        assertTrue(shadowOf(panel).isStoppedBySelf());
        assertTrue(shadowOf(board).isStoppedBySelf());
        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
