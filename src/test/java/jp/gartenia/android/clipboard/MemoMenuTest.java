/*
 * Tests MemoMigiService, the menu for one memo row, by reusing ClipMenuTest's static fixture and
 * helpers. The fixture holds two memos, "memo one" and "memo two". openMenu starts the shared
 * board once, taps the migi area of the row with the given text, and builds the MemoMigiService
 * that the tap asked for. Each test clicks the menu's overlay views by id. It then checks the memo
 * table through ClipDbHelper rows (text and flag joined by "|"), the board's memo list, the
 * clipboard, the latest toast and whether the services stopped themselves.
 */
package jp.gartenia.android.clipboard;

import static jp.gartenia.android.clipboard.ClipMenuTest.app;
import static jp.gartenia.android.clipboard.ClipMenuTest.board;
import static jp.gartenia.android.clipboard.ClipMenuTest.click;
import static jp.gartenia.android.clipboard.ClipMenuTest.clipboardText;
import static jp.gartenia.android.clipboard.ClipMenuTest.list;
import static jp.gartenia.android.clipboard.ClipMenuTest.prefs;
import static jp.gartenia.android.clipboard.ClipMenuTest.rows;
import static jp.gartenia.android.clipboard.ClipMenuTest.settle;
import static jp.gartenia.android.clipboard.ClipMenuTest.startBoard;
import static jp.gartenia.android.clipboard.ClipMenuTest.startRequested;
import static jp.gartenia.android.clipboard.ClipMenuTest.tapMigi;
import static jp.gartenia.android.clipboard.ClipMenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import common.MemoItem;

/** The memo menu (MemoMigiService), opened from the migi area of a memo row of the running board. */
@RunWith(RobolectricTestRunner.class)
public class MemoMenuTest {

    @Before
    public void setUp() {
        // JUnit runs only this class's own @Before methods, so ClipMenuTest's setUp is called by
        // hand to prepare the shared static fixture the same way it is prepared for the clip menu
        // tests.
        new ClipMenuTest().setUp();
    }

    static MemoMigiService openMenu(String text) {
        // The board is static and started only when null, so a second openMenu in the same test
        // reuses the same board and its list.
        if (board == null) startBoard();
        tapMigi(ViewIds.memoList, text);
        return startRequested(MemoMigiService.class);
    }

    @Test
    public void deleteAfterConfirmRemovesMemoAndClearsClipboard() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "memo one"));
        // The memo being deleted is also the clipboard text and the stored current clip, so
        // deleting it is expected to leave the clipboard empty.
        prefs().edit().putString("current_clip_text", "memo one").apply();
        MemoMigiService menu = openMenu("memo one");

        // The delete button sits in menuLayout, which memo_open reveals; the visibility check
        // confirms the confirm step before delete is pressed.
        click(menu.overlayView, ViewIds.memo_open);
        assertEquals(View.VISIBLE, menu.menuLayout.getVisibility());
        click(menu.overlayView, ViewIds.memo_delete);

        // Only the other memo remains, keeping its flag of 1.
        assertEquals(List.of("memo two|1"), rows(new ClipDbHelper(app)));
        assertEquals(List.of("memo two"), texts(ViewIds.memoList));
        assertEquals("", clipboardText());
        assertEquals(app.getString(StringIds.memo_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(menu).isStoppedBySelf());
    }

    @Test
    public void cancelledDeleteKeepsMemo() {
        MemoMigiService menu = openMenu("memo one");
        click(menu.overlayView, ViewIds.memo_open);
        // memo_close hides the confirm layout again; both rows survive and the menu stays running
        // for another choice.
        click(menu.overlayView, ViewIds.memo_close);
        assertEquals(View.GONE, menu.menuLayout.getVisibility());
        assertEquals(2, rows(new ClipDbHelper(app)).size());
        assertFalse(shadowOf(menu).isStoppedBySelf());
    }

    @Test
    public void pinAndUnpinFlipData2() {
        // Pinning "memo one" turns its flag from 0 to 1, and the pinned toast confirms it.
        click(openMenu("memo one").overlayView, ViewIds.memo_pin);
        assertEquals(app.getString(StringIds.memo_pinned), ShadowToast.getTextOfLatestToast());
        // The same button on the already pinned "memo two" turns its flag from 1 to 0 and shows
        // the unpinned toast.
        click(openMenu("memo two").overlayView, ViewIds.memo_pin);
        assertEquals(app.getString(StringIds.memo_unpinned), ShadowToast.getTextOfLatestToast());

        // The table rows and the board list items are expected in the same order, with the list's
        // locked field matching each row's flag.
        assertEquals(List.of("memo two|0", "memo one|1"), rows(new ClipDbHelper(app)));
        assertFalse(((MemoItem) list(ViewIds.memoList).getItem(0)).locked);
        assertTrue(((MemoItem) list(ViewIds.memoList).getItem(1)).locked);
    }

    @Test
    public void editOpensMemoEditor() {
        // Edit hands the row's text to MemoHensyuuService, whose input field starts filled with
        // it.
        click(openMenu("memo two").overlayView, ViewIds.memo_edit);
        MemoHensyuuService editor = startRequested(MemoHensyuuService.class);
        assertEquals("memo two", editor.inputText.getText().toString());
    }

    @Test
    public void shareOpensShareActivityAndClosesBoard() {
        MemoMigiService menu = openMenu("memo two");
        click(menu.overlayView, ViewIds.memo_share);
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(menu).isStoppedBySelf());
        // Sharing closes the whole overlay stack, both the menu and the board.
        assertTrue(shadowOf(board).isStoppedBySelf());
    }

    @Test
    public void backKeyDismissesAndRotationRebuildsWithoutAnimation() {
        MemoMigiService menu = openMenu("memo one");
        // A configuration change makes the menu stop itself and request a fresh instance. That
        // instance carries extraNumber 1111, and its top layout is already visible, with no entry
        // animation to wait for.
        menu.onConfigurationChanged(new Configuration());
        MemoMigiService rebuilt = startRequested(MemoMigiService.class);
        assertTrue(shadowOf(menu).isStoppedBySelf());
        assertEquals(1111, rebuilt.extraNumber);
        assertEquals(View.VISIBLE, rebuilt.topLayout.getVisibility());

        rebuilt.overlayView.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        // The back key starts a dismissal that runs later, so settle(450) lets it run before the
        // stop is checked.
        settle(450);
        assertTrue(shadowOf(rebuilt).isStoppedBySelf());
        // Dismissing by back deletes nothing; both memos remain.
        assertEquals(2, rows(new ClipDbHelper(app)).size());
    }
}
