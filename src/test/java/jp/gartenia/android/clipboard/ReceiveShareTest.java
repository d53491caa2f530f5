/*
 * Tests for RecieveShareActivity as the target of an ACTION_SEND share of plain text. A share with
 * text must put it on the clipboard and into the "current_clip_text" preference, show the copy
 * toast, stop a running ClipService and start BoardService2. A share without text must change
 * nothing. The board start is polled because it is not yet recorded when create returns. The list
 * of running services is faked through ShadowActivityManager and emptied after each test.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.clipboard.res.StringIds;

@RunWith(RobolectricTestRunner.class)
public class ReceiveShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The "swipe" preferences hold "current_clip_text", which the tests compare with the
     * clipboard.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    /**
     * The running-services list is faked per test, so it is emptied afterwards to keep it from
     * reaching the next test.
     */
    @After
    public void noServicesRunning() {
        ((ShadowActivityManager) Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE))).setServices(Collections.emptyList());
    }

    /** Another app shares text/plain, as the system delivers ACTION_SEND. */
    private RecieveShareActivity share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // With null, EXTRA_TEXT is left unset, which is how a share carrying no text arrives.
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // Only create is run, because the activity is expected to do its work and finish right
        // there.
        return Robolectric.buildActivity(RecieveShareActivity.class, intent).create().get();
    }

    private Intent waitStartedService() throws Exception {
        Intent i = null;
        // The loop polls up to 50 times at 20 ms, about 1 s in all. It returns null if nothing was
        // started, which the no-text test relies on.
        for (int n = 0; n < 50 && i == null; n++) {
            Thread.sleep(20);
            i = shadowOf(app).getNextStartedService();
        }
        return i;
    }

    /** The text goes onto the clipboard, the toast shows, the floating button closes and the board opens; the next share replaces it. */
    @Test
    public void sharedTextGoesToClipboardAndBoardOpens() throws Exception {
        // A running ClipService is faked so the activity finds the floating button up and has to
        // stop it.
        ActivityManager.RunningServiceInfo button = new ActivityManager.RunningServiceInfo();
        button.service = new ComponentName(app, ClipService.class);
        ((ShadowActivityManager) Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE))).setServices(Collections.singletonList(button));

        assertTrue(share("first text").isFinishing());

        assertEquals("first text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("first text", prefs.getString("current_clip_text", ""));
        assertEquals(app.getString(StringIds.stringCopyMessage), ShadowToast.getTextOfLatestToast());
        assertEquals(ClipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BoardService2.class.getName(), waitStartedService().getComponent().getClassName());

        // A second share must overwrite both the clipboard and the preference, not keep the first
        // text.
        share("second text");
        assertEquals("second text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("second text", prefs.getString("current_clip_text", ""));
    }

    /** A share without text leaves the clipboard alone and just closes. */
    @Test
    public void shareWithoutTextChangesNothing() throws Exception {
        assertTrue(share(null).isFinishing());
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        // The wait ends with null only after the full polling period, so no board start can come
        // late.
        assertNull(waitStartedService());
    }
}
