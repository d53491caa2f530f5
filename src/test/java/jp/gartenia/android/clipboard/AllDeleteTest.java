/*
 * Tests AllDeleteService, the overlay dialog that empties one page of the board. Page 0 deletes
 * history rows of ClipDbHelper2 whose "data3" flag is 0. Page 1 deletes memos of ClipDbHelper
 * whose "data2" flag is 0. Tests seed rows with LayerServiceTest.insert, then press the dialog's
 * buttons or send touch and key events to its overlay view. After settle lets queued work run,
 * they check the tables, the clipboard, the board's list, the latest toast and whether the service
 * stopped itself.
 */
package jp.gartenia.android.clipboard;

import static jp.gartenia.android.clipboard.LayerServiceTest.insert;
import static jp.gartenia.android.clipboard.LayerServiceTest.settle;
import static jp.gartenia.android.clipboard.LayerServiceTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AllDeleteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file where the current clip text is kept.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    /** The board's delete-all button on page {@code tab}. */
    private AllDeleteService open(int tab) throws Exception {
        // "selecting_position" picks the page, 0 for history and 1 for memos; create and
        // startCommand build the overlay, and settle lets its posted work finish.
        AllDeleteService dialog = Robolectric.buildService(AllDeleteService.class,
                new Intent(app, AllDeleteService.class).putExtra("selecting_position", tab)).create().startCommand(0, 1).get();
        settle();
        return dialog;
    }

    private String title(AllDeleteService dialog) {
        // The dialog's title, which differs by page, so it shows which page was opened.
        return ((TextView) dialog.overlayView.findViewById(ViewIds.titleText)).getText().toString();
    }

    /** History page: unlocked clips go, a locked one with the same text stays, the board shows what is left, the deleted current clip leaves the clipboard. */
    @Test
    public void deletesUnlockedClips() throws Exception {
        ClipDbHelper2 history = new ClipDbHelper2(app);
        // The last argument is the value of the named flag column; 1 locks this "kept" row.
        insert(history, "kept", "data3", 1);
        // Same text, but unlocked: it must go, which shows that deletion goes by the flag and not
        // by the text.
        insert(history, "kept", "data3", 0);
        insert(history, "gone", "data3", 0);
        history.close();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard and "current_clip_text" both hold "gone", a row that will be deleted.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "gone"));
        prefs.edit().putString("current_clip_text", "gone").apply();
        // The board runs, so the test can check that its list is refreshed after the delete.
        BoardService2 board = LayerServiceTest.startBoard(app);
        AllDeleteService dialog = open(0);
        assertEquals(app.getString(StringIds.historyDeleteTitle), title(dialog));

        dialog.overlayView.findViewById(ViewIds.deleteButton).performClick();
        settle();
        // Of three rows only the locked "kept" is left.
        assertEquals(Arrays.asList("kept"), texts(history));
        // The deleted current clip is replaced on the clipboard by an empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The default is null, so "" shows the key was overwritten and not removed.
        assertEquals("", prefs.getString("current_clip_text", null));
        ListView clips = board.mView.findViewById(ViewIds.clipList);
        // The board's list now has one entry, matching the single row left.
        assertEquals(1, clips.getAdapter().getCount());
        assertEquals("kept", ((ClipboardItem) clips.getAdapter().getItem(0)).text);
        assertEquals(app.getString(StringIds.historyDeleted), ShadowToast.getTextOfLatestToast());
        // The dialog ends itself after the delete.
        assertTrue(shadowOf(dialog).isStoppedBySelf());
    }

    /** Memo page: unpinned memos go, pinned ones stay, also beside an unpinned memo with the same text. */
    @Test
    public void deletesUnpinnedMemos() throws Exception {
        ClipDbHelper memos = new ClipDbHelper(app);
        // On the memo page "data2" is the pin flag; 1 keeps this row.
        insert(memos, "pinned", "data2", 1);
        insert(memos, "pinned", "data2", 0);
        insert(memos, "loose", "data2", 0);
        memos.close();
        LayerServiceTest.startBoard(app);
        AllDeleteService dialog = open(1);
        // Page 1 shows the memo title, not the history one.
        assertEquals(app.getString(StringIds.favoritesDeleteTitle), title(dialog));

        dialog.overlayView.findViewById(ViewIds.deleteButton).performClick();
        settle();
        // Both unpinned rows are gone, including the one with the pinned row's text.
        assertEquals(Arrays.asList("pinned"), texts(memos));
        assertEquals(app.getString(StringIds.favoritesDeleted), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(dialog).isStoppedBySelf());
    }

    /** Cancel, a tap outside the dialog and the back key each close it and delete nothing. */
    @Test
    public void cancelOutsideTapAndBackKeyDismiss() throws Exception {
        ClipDbHelper2 history = new ClipDbHelper2(app);
        insert(history, "stays", "data3", 0);
        history.close();
        LayerServiceTest.startBoard(app);

        AllDeleteService dialog = open(0);
        // Cancel stops the service without deleting anything.
        dialog.overlayView.findViewById(ViewIds.cancelButton).performClick();
        settle();
        assertTrue(shadowOf(dialog).isStoppedBySelf());

        dialog = open(0);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (1, 1) of the overlay root stands in for the tap outside the dialog box.
        dialog.overlayView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
        settle();
        assertTrue(shadowOf(dialog).isStoppedBySelf());

        dialog = open(0);
        // A back key down on the overlay closes the dialog as well.
        dialog.overlayView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(shadowOf(dialog).isStoppedBySelf());
        // After all three dismissals the single row is still there.
        assertEquals(Arrays.asList("stays"), texts(history));
    }

    /** On rotation the dialog restarts itself on the same page. */
    @Test
    public void survivesRotation() throws Exception {
        AllDeleteService dialog = open(1);
        // Clears the record first, so the next started service read below is the restart.
        shadowOf(app).clearStartedServices();
        // Called directly; an empty Configuration is enough to trigger the restart.
        dialog.onConfigurationChanged(new Configuration());

        assertTrue(shadowOf(dialog).isStoppedBySelf());
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(AllDeleteService.class.getName(), again.getComponent().getClassName());
        // The default is -1, so a missing extra fails; the restart keeps page 1.
        assertEquals(1, again.getIntExtra("selecting_position", -1));
    }
}
