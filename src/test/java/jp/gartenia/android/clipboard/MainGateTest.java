/*
 * Checks the launcher gate and the permission autoback service under Robolectric. Permissions are
 * faked through Settings.Secure and shadow grants, and the static PermissionUtils prompt fields
 * are cleared before each test. Each test then builds MainActivity or PermissionAutobackService
 * and reads the activities they start from the application shadow, along with what they wrote to
 * the "swipe" preferences. Together the tests check three things: a missing permission redirects
 * to MP_PermissionActivity, a recent overlay prompt holds that redirect back for 20 s, and the
 * autoback service relaunches MainActivity once accessibility turns on.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.clipboard.res.StringIds;
import jp.gartenia.android.lib_mypermission.MP_PermissionActivity;
import permission.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class MainGateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    @Before
    public void reset() {
        // These fields are static, so they outlive a single test in the same process; clearing
        // them keeps the prompt time set by the grace test from leaking into the others.
        PermissionUtils.promptShown = false;
        PermissionUtils.lastPromptTime = 0;
    }

    /**
     * The secure setting takes the component as "package/class", so for package p the value is
     * "p/p.Access". Overlay permission is not granted here, so callers of this helper still lack
     * it.
     */
    private void grantAccessAndNotification() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** A missing permission opens the permission screen with its texts and closes the launcher. */
    @Test
    public void missingPermissionOpensPermissionScreen() {
        // No permission is set up, so the started intent is expected to ask for all three:
        // overlay, notification and access.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MP_PermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("overlay", false));
        assertTrue(intent.getBooleanExtra("notification", false));
        assertTrue(intent.getBooleanExtra("access", false));
        assertEquals(app.getString(StringIds.accessDesc), intent.getStringExtra("access_desc"));
        assertEquals(pkg, intent.getStringExtra("access_package"));
        assertEquals(MainActivity.class.getName(), intent.getStringExtra("class_name"));
        assertTrue(c.get().isFinishing());
        // getBoolean defaults to true here, so assertFalse passes only if the gate wrote the key
        // as false.
        assertFalse(prefs.getBoolean("permission_ok_go_home_zumi", true));
        // The redirect path leaves theme_color unset, while the pass path in the next test writes
        // 1.
        assertFalse(prefs.contains("theme_color"));
    }

    /** Just after the overlay page was shown a missing overlay permission is let through for 20 s, then the screen comes back. */
    @Test
    public void overlayPromptHasTwentySecondGrace() {
        grantAccessAndNotification();
        PermissionUtils.promptShown = true;
        // 15000 ms ago lies inside the 20000 ms window, so the launcher passes even though overlay
        // is still missing.
        PermissionUtils.lastPromptTime = System.currentTimeMillis() - 15000;

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        // getInt defaults to 0, so reading 1 proves that the launcher ran past the gate.
        assertEquals(1, prefs.getInt("theme_color", 0));

        // 21000 ms ago is past the 20 s window, so the same launch now redirects again.
        PermissionUtils.lastPromptTime = System.currentTimeMillis() - 21000;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MP_PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Started by OverlayPermission: once the accessibility service is on, auto-paste is set and the app reopens. */
    @Test
    public void autobackTurnsOnAutoPasteAndReopensApp() throws Exception {
        Intent start = new Intent(app, PermissionAutobackService.class).putExtra("access", true);
        Robolectric.buildService(PermissionAutobackService.class, start).create().startCommand(0, 1);
        // The sleep gives off-main-thread work time to post before the main looper is idled; with
        // no permission granted yet, nothing may be launched.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        grantAccessAndNotification();
        Intent launch = null;
        // Polls at most 50 rounds of a 50 ms real sleep plus 700 ms of looper time, so the service
        // gets up to 35 s of simulated time to notice the grant. The loop stops at the first
        // started activity.
        for (int i = 0; i < 50 && launch == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            launch = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The default of false means true can only come from the service writing auto_paste.
        assertTrue(prefs.getBoolean("auto_paste", false));
    }
}
