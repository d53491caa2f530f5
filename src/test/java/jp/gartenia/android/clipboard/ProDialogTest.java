/*
 * Tests for the dialog that KigengireActivityNew shows once it is set up. Each test finds the
 * DialogFragment by its tag "dialog", acts on the dialog's views or on Back, and then checks the
 * intent the app recorded and that the activity is finishing. Both the continue button and Back
 * must start BoardService2. The store button must instead open the app's store listing.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private KigengireActivityNew open() {
        // setup runs the activity through resume, so the dialog it shows is already attached when
        // dialog() looks it up.
        return Robolectric.buildActivity(KigengireActivityNew.class).setup().get();
    }

    private Dialog dialog(KigengireActivityNew activity) {
        // If no fragment carries the tag "dialog", the cast yields null and getDialog throws,
        // which fails the test.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private void assertBoardStartedAndFinished(KigengireActivityNew activity) {
        // Both ways of leaving without the store must start the board service and finish the
        // activity.
        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The dialog shows its two texts. */
    @Test
    public void dialogShowsTexts() {
        Dialog dialog = dialog(open());
        assertTrue(dialog.isShowing());
        String text1 = ((TextView) dialog.findViewById(R.id.pro_text1)).getText().toString();
        String text2 = ((TextView) dialog.findViewById(R.id.pro_text2)).getText().toString();
        // Each text is built from several strings, so only its first and last parts are checked;
        // the middle part is left untested.
        assertTrue(text1.startsWith(app.getString(R.string.pro1)) && text1.endsWith(app.getString(R.string.pro3)));
        assertTrue(text2.startsWith(app.getString(R.string.pro0)) && text2.endsWith(app.getString(R.string.pro4)));
    }

    /** The store button opens the app's store listing. */
    @Test
    public void storeButtonOpensListing() {
        KigengireActivityNew activity = open();
        dialog(activity).findViewById(R.id.button1).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market: URI with the app's id makes the store app open this app's listing.
        assertEquals("market://details?id=jp.gartenia.android.clipboard", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    /** The continue button starts the board and closes the dialog. */
    @Test
    public void continueButtonStartsBoard() {
        KigengireActivityNew activity = open();
        dialog(activity).findViewById(R.id.button2).performClick();
        assertBoardStartedAndFinished(activity);
    }

    /** Back cancels the dialog and starts the board too. */
    @Test
    public void backStartsBoard() {
        KigengireActivityNew activity = open();
        // onBackPressed cancels the dialog, and the idle lets the posted cancel handling run
        // before the starts are checked.
        dialog(activity).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertBoardStartedAndFinished(activity);
    }
}
