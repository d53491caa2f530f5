/*
 * Tests ClipService, the floating button shown as a window overlay. show() builds and starts the
 * service, then runs the main looper briefly so posted setup completes; touch() sends synthetic
 * down, move and up events to the service's root view. Tests check three things: the window
 * manager's views, the "swipe" preference keys the service writes (small_button_hyoujityuu,
 * params_x, params_y), and the service it starts or whether it stops itself. The @After clears the
 * running-service list that openingTheAppClosesTheButton fills.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Collections;

import app.clipboard.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    @After
    public void noServicesRunning() {
        // The shadow running-service list otherwise stays as a test left it; it is cleared after
        // every test.
        activityManagerShadow().setServices(Collections.emptyList());
    }

    private ShadowActivityManager activityManagerShadow() {
        return Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /** Started as the board starts it when it closes. */
    private ServiceController<ClipService> show() {
        ServiceController<ClipService> c = Robolectric.buildService(ClipService.class, new Intent(app, ClipService.class)).create().startCommand(0, 1);
        // Idling 10 ms of looper time runs setup posted to the main thread before the caller
        // inspects the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return c;
    }

    private void touch(View root, int action, float x, float y) {
        // Down time and event time are both now, and metaState is 0; only action and position vary
        // between calls.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private ShadowWindowManagerImpl windowManager() {
        return Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    }

    /** The button shows as an overlay; a tap opens the board, the button stops itself and its window goes. */
    @Test
    public void tapOpensBoardAndStops() {
        ServiceController<ClipService> c = show();
        ClipService service = c.get();
        assertTrue(windowManager().getViews().contains(service.rootView));
        assertEquals(View.VISIBLE, service.rootView.findViewById(ViewIds.buttonLayout).getVisibility());
        assertTrue(prefs.getBoolean("small_button_hyoujityuu", false));

        touch(service.rootView, MotionEvent.ACTION_DOWN, 100, 100);
        // The finger moves only 5 px right and 2 px down between down and up, and this must still
        // count as a tap that starts BoardService2.
        touch(service.rootView, MotionEvent.ACTION_UP, 105, 102);

        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Idling 250 ms lets the delayed self-stop run before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service must remove its window and set small_button_hyoujityuu back to
        // false.
        c.destroy();
        assertTrue(!windowManager().getViews().contains(service.rootView));
        assertTrue(!prefs.getBoolean("small_button_hyoujityuu", true));
    }

    /** A drag moves the window, keeps the spot, and the next button opens there. */
    @Test
    public void dragKeepsPosition() {
        ClipService service = show().get();
        touch(service.rootView, MotionEvent.ACTION_DOWN, 100, 100);
        // The asserted x of 60 equals the horizontal drag distance, 160 − 100.
        touch(service.rootView, MotionEvent.ACTION_MOVE, 160, 130);
        assertEquals(60, service.layoutParams.x);
        touch(service.rootView, MotionEvent.ACTION_UP, 160, 130);
        // Releasing after a drag starts no service, and stores the 60, 30 offset in params_x and
        // params_y.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(60, prefs.getInt("params_x", 0));
        assertEquals(30, prefs.getInt("params_y", 0));

        // A second service, built in the same test, must open at the stored position.
        ClipService next = show().get();
        assertEquals(60, next.layoutParams.x);
        assertEquals(30, next.layoutParams.y);
    }

    /** Opening the app closes a shown button (MainActivity binds it and calls stopWithDelay). */
    @Test
    public void openingTheAppClosesTheButton() throws Exception {
        ClipService service = show().get();
        String pkg = app.getPackageName();
        // Overlay permission, the package's Access accessibility service and notification
        // permission are all set before MainActivity starts.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ComponentName name = new ComponentName(app, ClipService.class);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        // ClipService is reported as running, and a bind to its ComponentName returns this
        // service's own binder, so the activity's bind reaches the instance under test.
        activityManagerShadow().setServices(Collections.singletonList(info));
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls at most 50 times, each with a 20 ms real sleep and a 250 ms looper idle, and stops
        // early once the service has stopped itself.
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
