/*
 * Robolectric tests for the rows that ClipboardListAdapter builds. Each test gets a one-item row
 * from row() on the application context, then reads its views by ViewIds or clicks its areas. The
 * click tests first write flags such as "board_select_closing" and "when_copied" into the "swipe"
 * preferences. They then check the system clipboard, the preference keys the tap writes, and the
 * service classes the tap asked to start, drained by startedServices().
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.clipboard.res.ClipboardItem;
import app.clipboard.res.ClipboardListAdapter;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ClipboardListAdapterTest {

    /**
     * The same Application goes to the adapter and to shadowOf, so services the adapter starts are
     * recorded where startedServices reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests write flags here that the click handlers read, and read back the keys the handlers
     * store.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    /** Builds the rows as BoardService2 does: adapter on the application context, one view per item. */
    private View row(ClipboardItem item) {
        // A one-item list makes position 0 the item under test; the null convertView forces a
        // freshly inflated row, and the ListView parent supplies layout params.
        List<ClipboardItem> list = new ArrayList<>();
        list.add(item);
        return new ClipboardListAdapter(app, list).getView(0, null, new ListView(app));
    }

    private Set<String> startedServices() {
        // A set keeps only class names: launch order is lost and repeated starts of one class
        // merge.
        Set<String> started = new HashSet<>();
        Intent intent;
        // Each getNextStartedService call removes the intent it returns, so this loop empties the
        // queue and a later call sees only newer starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    /** Each age shows in its unit; the current clip is bold with its marker, a locked one has the lock marker. */
    @Test
    public void rowShowsTextAgeAndMarkers() {
        // Every age is measured back from this one instant; min is one minute in milliseconds.
        long now = System.currentTimeMillis();
        long min = 60000L;
        int[] ids = {StringIds.stringTimeMinutes, StringIds.stringTimeHours, StringIds.stringTimeDays, StringIds.stringTimeMonths, StringIds.stringTimeYears};
        // The arrays are parallel, indexed by i. 5 min shows 5 minutes, 180 min shows 3 hours, 3 ×
        // 1440 min shows 3 days, 2 × 43800 min shows 2 months and 525600 min shows 1 year.
        long[] ages = {5 * min, 180 * min, 3 * 1440 * min, 2 * 43800 * min, 525600 * min};
        int[] shown = {5, 3, 3, 2, 1};
        for (int i = 0; i < 5; i++) {
            View v = row(new ClipboardItem("t" + i, now - ages[i], false, false));
            // The expected text is the string resource filled with the count, so the check follows
            // the resource wording rather than fixed text.
            assertEquals(app.getString(ids[i], shown[i]), ((TextView) v.findViewById(ViewIds.viewTime)).getText().toString());
        }
        // Both boolean flags are set, so this one row must show the bold title and both markers.
        View cur = row(new ClipboardItem("hello", now, true, true));
        TextView title = cur.findViewById(ViewIds.viewTitle);
        assertEquals("hello", title.getText().toString());
        // Masking with BOLD accepts BOLD and BOLD_ITALIC alike; only the bold bit is checked.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(View.VISIBLE, cur.findViewById(ViewIds.viewPinIcon).getVisibility());
        assertEquals(View.VISIBLE, cur.findViewById(ViewIds.viewFlagIcon).getVisibility());
        // With both flags cleared, the markers must be GONE rather than INVISIBLE, so they take no
        // space.
        View plain = row(new ClipboardItem("x", now, false, false));
        assertEquals(View.GONE, plain.findViewById(ViewIds.viewPinIcon).getVisibility());
        assertEquals(View.GONE, plain.findViewById(ViewIds.viewFlagIcon).getVisibility());
    }

    /** A tap copies the text, marks it current, refreshes the board and closes it per "when_copied". */
    @Test
    public void tapCopiesAndClosesBoard() {
        // The closing flag is cleared so the tap is handled. With "when_copied" at 1, the tap must
        // start BoardFullClose and not BoardClose (the last two assertions).
        prefs.edit().putBoolean("board_select_closing", false).putInt("when_copied", 1).commit();
        row(new ClipboardItem("copy me", System.currentTimeMillis(), false, false)).findViewById(ViewIds.viewItemLayout).performClick();

        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copy me", prefs.getString("current_clip_text", ""));
        // The tap must also raise the "auto_paste_mati" flag, which defaults to false here.
        assertTrue(prefs.getBoolean("auto_paste_mati", false));
        Set<String> started = startedServices();
        // BoardService2 being started is the board refresh the doc comment names.
        assertTrue(started.contains(BoardService2.class.getName()));
        assertTrue(started.contains(BoardFullClose.class.getName()));
        assertFalse(started.contains(BoardClose.class.getName()));
    }

    /** While the board is closing ("board_select_closing" true) a tap copies nothing and opens no menu. */
    @Test
    public void tapWhileClosingCopiesNothing() {
        prefs.edit().putBoolean("board_select_closing", true).commit();
        View v = row(new ClipboardItem("late", System.currentTimeMillis(), false, false));
        // Both click areas are tried on the same row, so one flag must block the copy and the
        // menu.
        v.findViewById(ViewIds.viewItemLayout).performClick();
        v.findViewById(ViewIds.viewMigiLayout).performClick();
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        // The queue must be completely empty: no board refresh, close service or menu service was
        // requested.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The right-hand area stores the row text and opens the item menu. */
    @Test
    public void migiTapOpensMenu() {
        // The flag is written explicitly because preferences set by an earlier test may not have
        // been cleared.
        prefs.edit().putBoolean("board_select_closing", false).commit();
        row(new ClipboardItem("menu text", System.currentTimeMillis(), false, false)).findViewById(ViewIds.viewMigiLayout).performClick();
        assertEquals("menu text", prefs.getString("migi_select_str", ""));
        // Only the first queued start is checked, so ClipMigiService must be the first service the
        // tap requests.
        assertEquals(ClipMigiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
