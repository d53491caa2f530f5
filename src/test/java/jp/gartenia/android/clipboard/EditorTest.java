/*
 * Tests the clip editor, the memo editor and the new-memo editor. Each test reaches its editor the
 * way a user would: it opens a menu or the board through ClipMenuTest's static helpers, clicks an
 * entry, and takes the service that click requested with startRequested. setUp reuses
 * ClipMenuTest.setUp, so every test starts from that class's seeded clips (gamma, it's beta,
 * alpha) and memos (memo two, memo one). Tests then set the editor text, press save, cancel or
 * close, and compare database rows, the board's lists and whether the editor stopped itself.
 */
package jp.gartenia.android.clipboard;

import static jp.gartenia.android.clipboard.ClipMenuTest.app;
import static jp.gartenia.android.clipboard.ClipMenuTest.board;
import static jp.gartenia.android.clipboard.ClipMenuTest.click;
import static jp.gartenia.android.clipboard.ClipMenuTest.list;
import static jp.gartenia.android.clipboard.ClipMenuTest.prefs;
import static jp.gartenia.android.clipboard.ClipMenuTest.rows;
import static jp.gartenia.android.clipboard.ClipMenuTest.startBoard;
import static jp.gartenia.android.clipboard.ClipMenuTest.startRequested;
import static jp.gartenia.android.clipboard.ClipMenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.ClipboardItem;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import common.MemoItem;

/** The clip and memo editors, opened from the menus, and the new-memo editor, opened from the board's add button. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() {
        // Reusing ClipMenuTest's setup puts the shared static board, preferences and database rows
        // into the exact state the imported helpers expect.
        new ClipMenuTest().setUp();
    }

    static ClipHensyuuService clipEditor(String text) {
        // actionLayout2 in the clip menu overlay requests ClipHensyuuService; startRequested
        // returns the instance that request created.
        click(ClipMenuTest.openMenu(text).overlayView, ViewIds.actionLayout2);
        return startRequested(ClipHensyuuService.class);
    }

    static MemoHensyuuService memoEditor(String text) {
        // memo_edit in the memo menu overlay requests MemoHensyuuService.
        click(MemoMenuTest.openMenu(text).overlayView, ViewIds.memo_edit);
        return startRequested(MemoHensyuuService.class);
    }

    static MemoEditService newMemoEditor() {
        // The board starts only if none exists yet, so a second call in one test reuses the first
        // board; newMemoEmptyOrCancelledAddsNothing relies on this.
        if (board == null) startBoard();
        click(board.mView, ViewIds.fab);
        return startRequested(MemoEditService.class);
    }

    @Test
    public void clipEditSavedKeepsTimeAndLock() {
        ClipHensyuuService editor = clipEditor("gamma");
        editor.editText.setText("gamma 2");
        click(editor.overlayView, ViewIds.saveButton);

        // Rows read as "text|data2|data3". The edited clip keeps 1005 and lock 1 and stays first,
        // so saving updated the row in place.
        assertEquals(List.of("gamma 2|1005|1", "it's beta|1009|0", "alpha|1005|0"), rows(new ClipDbHelper2(app)));
        ClipboardItem shown = (ClipboardItem) list(ViewIds.clipList).getItem(0);
        assertEquals("gamma 2", shown.text);
        assertTrue(shown.locked);
        // The saved text must also be stored under "hensyuugo_text".
        assertEquals("gamma 2", prefs().getString("hensyuugo_text", null));
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void clipEditToExistingTextIsRefused() {
        ClipHensyuuService editor = clipEditor("gamma");
        // "alpha" is already another clip's text, so the save must be refused.
        editor.editText.setText("alpha");
        click(editor.overlayView, ViewIds.saveButton);
        assertEquals(app.getString(StringIds.alreadyExists), ShadowToast.getTextOfLatestToast());
        // All three rows, including gamma's time and lock, must be unchanged after the refusal.
        assertEquals(List.of("gamma|1005|1", "it's beta|1009|0", "alpha|1005|0"), rows(new ClipDbHelper2(app)));
    }

    @Test
    public void clipEditCancelledLeavesClip() {
        ClipHensyuuService editor = clipEditor("alpha");
        editor.editText.setText("changed");
        click(editor.overlayView, ViewIds.cancelButton);
        // The board list keeps its order and the database keeps three rows, so cancel wrote
        // nothing.
        assertEquals(List.of("gamma", "it's beta", "alpha"), texts(ViewIds.clipList));
        assertEquals(3, rows(new ClipDbHelper2(app)).size());
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void editorClosesBeforeTheBoardConnects() {
        prefs().edit().putString("migi_select_str", "alpha").apply();
        // The editor is built directly, with only "migi_select_str" set and no board, to show the
        // close button still stops it in that state.
        ClipHensyuuService editor = Robolectric.buildService(ClipHensyuuService.class, new Intent(app, ClipHensyuuService.class)).create().startCommand(0, 1).get();
        click(editor.overlayView, ViewIds.closeButton);
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void memoEditSavedKeepsPin() {
        MemoHensyuuService editor = memoEditor("memo two");
        // This editor's field is inputText, while the other two editors use editText.
        editor.inputText.setText("memo 2");
        click(editor.overlay, ViewIds.saveButton);

        // Memo rows read as "text|data2"; the edited memo keeps pin 1 and its first place.
        assertEquals(List.of("memo 2|1", "memo one|0"), rows(new ClipDbHelper(app)));
        MemoItem shown = (MemoItem) list(ViewIds.memoList).getItem(0);
        assertEquals("memo 2", shown.text);
        assertTrue(shown.locked);
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    /** A memo row without text doesn't stop the edit of another memo. */
    @Test
    public void memoEditSavedBesideRowWithoutText() {
        MemoHensyuuService editor = memoEditor("memo one");
        ContentValues empty = new ContentValues();
        // The inserted row's text column is explicitly null and pin is 0.
        empty.putNull("data");
        empty.put("data2", 0);
        new ClipDbHelper(app).getWritableDatabase().insert("mytable", null, empty);
        editor.inputText.setText("memo 1");
        click(editor.overlay, ViewIds.saveButton);

        // The null row, inserted last, lists first as "null|0". "memo 1" keeps the last place, so
        // the save updated that memo rather than adding a row.
        assertEquals(List.of("null|0", "memo two|1", "memo 1|0"), rows(new ClipDbHelper(app)));
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void memoEditCancelledLeavesMemo() {
        MemoHensyuuService editor = memoEditor("memo one");
        editor.inputText.setText("changed");
        // This editor closes with closeButton, where the clip editor uses cancelButton.
        click(editor.overlay, ViewIds.closeButton);
        assertEquals(List.of("memo two|1", "memo one|0"), rows(new ClipDbHelper(app)));
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void newMemoSavedUnpinnedAndShownFirst() {
        MemoEditService editor = newMemoEditor();
        editor.editText.setText("fresh memo");
        click(editor.overlayView, ViewIds.saveButton);

        // A new memo is stored with data2 0 and lists before both seeded memos.
        assertEquals(List.of("fresh memo|0", "memo two|1", "memo one|0"), rows(new ClipDbHelper(app)));
        MemoItem shown = (MemoItem) list(ViewIds.memoList).getItem(0);
        assertEquals("fresh memo", shown.text);
        assertFalse(shown.locked);
        assertTrue(shadowOf(editor).isStoppedBySelf());
    }

    @Test
    public void newMemoEmptyOrCancelledAddsNothing() {
        MemoEditService editor = newMemoEditor();
        // Saving with no text entered still stops the editor; the final count of 2 rows shows
        // nothing was added.
        click(editor.overlayView, ViewIds.saveButton);
        assertTrue(shadowOf(editor).isStoppedBySelf());

        // A second editor is opened from the same board to cover cancel.
        editor = newMemoEditor();
        editor.editText.setText("dropped");
        click(editor.overlayView, ViewIds.cancelButton);
        assertTrue(shadowOf(editor).isStoppedBySelf());
        assertEquals(List.of("memo two", "memo one"), texts(ViewIds.memoList));
        assertEquals(2, rows(new ClipDbHelper(app)).size());
    }
}
