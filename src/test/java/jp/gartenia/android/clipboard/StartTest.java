/*
 * Checks what MainActivity does on launch under Robolectric. Overlay drawing, the accessibility
 * service and notification posting are all granted before the activity is built. Starting it must
 * then write three default values into the "swipe" preferences and start both LayerService2 and
 * BoardService2.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** With every permission granted, the launcher writes the defaults and starts the watcher and the board. */
    @Test
    public void launchWithPermissionsWritesDefaultsAndStartsServices() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled-services entry is a package/class component string built from the app's own
        // package, so the service counted as enabled is the app's .Access class; the
        // ACCESSIBILITY_ENABLED flag by itself names no service.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // setup() drives create, start and resume, so everything the launcher does on first
        // display has run before the assertions.
        Robolectric.buildActivity(MainActivity.class).setup();

        SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("theme_color", 0));
        assertEquals(2, prefs.getInt("when_copied", 0));
        assertTrue(prefs.getBoolean("clip_notifi", false));
        Set<String> started = new HashSet<>();
        Intent intent;
        // Drains the queue of started-service intents into a set, so the check ignores start order
        // and tolerates other services started alongside.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(LayerService2.class.getName()));
        assertTrue(started.contains(BoardService2.class.getName()));
    }
}
