/*
 * Drives the theme picker, the quick-panel screen and the explanation screen through clicks and
 * back presses. It then checks the "swipe" preferences and the intents Robolectric recorded. Two
 * helpers carry the shared checks: one asserts that exactly one of eight check marks is visible,
 * and the other that closing a screen starts BoardService2 and finishes the activity.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ThemeAndPanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
    /**
     * OPTIONS and CHECKS are index-aligned: entry n-1 of each belongs to theme n, for n from 1 to
     * 8, which is how the tests map a stored value to its two views.
     */
    private static final int[] OPTIONS = {ViewIds.colorOption1, ViewIds.colorOption2, ViewIds.colorOption3, ViewIds.colorOption4,
            ViewIds.colorOption5, ViewIds.colorOption6, ViewIds.colorOption7, ViewIds.colorOption8};
    private static final int[] CHECKS = {ViewIds.colorCheck1, ViewIds.colorCheck2, ViewIds.colorCheck3, ViewIds.colorCheck4,
            ViewIds.colorCheck5, ViewIds.colorCheck6, ViewIds.colorCheck7, ViewIds.colorCheck8};

    private void assertOnlyChecked(Activity activity, int n) {
        for (int i = 1; i <= 8; i++) {
            // Unchecked marks must be INVISIBLE, so a mark hidden with GONE fails here; the
            // message names the position that failed.
            assertEquals("check " + i, i == n ? View.VISIBLE : View.INVISIBLE, activity.findViewById(CHECKS[i - 1]).getVisibility());
        }
    }

    private void assertBoardStartedAndFinished(Activity activity) {
        // Only the next started service is read, so BoardService2 must be the first service the
        // screen starts in that test.
        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The stored theme is checked; every choice is stored where the board reads it; close reopens the board. */
    @Test
    public void themeChoiceIsStoredAndCloseReopensBoard() {
        // Stored before the activity is built, so the picker reads 3 when it is created and marks
        // the third check.
        prefs.edit().putInt("theme_color", 3).apply();
        ThemeColorActivity activity = Robolectric.buildActivity(ThemeColorActivity.class).setup().get();
        assertOnlyChecked(activity, 3);

        // Each click must both overwrite theme_color with n and move the single visible check to
        // position n, for every option in turn.
        for (int n = 1; n <= 8; n++) {
            activity.findViewById(OPTIONS[n - 1]).performClick();
            assertEquals(n, prefs.getInt("theme_color", 0));
            assertOnlyChecked(activity, n);
        }
        activity.findViewById(ViewIds.closeButton).performClick();
        assertBoardStartedAndFinished(activity);
    }

    /** Back on the theme screen also reopens the board. */
    @Test
    public void themeBackReopensBoard() {
        ThemeColorActivity activity = Robolectric.buildActivity(ThemeColorActivity.class).setup().get();
        // With no theme_color stored, the picker shows the first theme as checked.
        assertOnlyChecked(activity, 1);
        activity.onBackPressed();
        assertBoardStartedAndFinished(activity);
    }

    /** The quick-panel screen's close button reopens the board. */
    @Test
    public void quickPanelCloseReopensBoard() {
        QuickPanelActivity activity = Robolectric.buildActivity(QuickPanelActivity.class).setup().get();
        activity.findViewById(ViewIds.closeButton).performClick();
        assertBoardStartedAndFinished(activity);
    }

    /** OK on the explanation screen records it as seen and opens the launcher activity. */
    @Test
    public void explanationOkMarksSeenAndOpensMain() {
        QsetsumeiActivity activity = Robolectric.buildActivity(QsetsumeiActivity.class).setup().get();
        activity.findViewById(ViewIds.okButton).performClick();

        assertTrue(prefs.getBoolean("q_setsumeizumi", false));
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are masked rather than compared, so FLAG_ACTIVITY_CLEAR_TOP must be set but
        // other flags may also be present.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
