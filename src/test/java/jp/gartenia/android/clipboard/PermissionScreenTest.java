/*
 * Robolectric tests of the permission screen that MainActivity opens while permissions are
 * missing, and of the watch service that the screen starts before it sends the user to a system
 * settings page. Each test reaches the screen through openScreen and clicks one of its buttons. It
 * then reads the starts that Robolectric records on the application shadow to see which intents
 * went out, and replays those intents into real activities or services to follow the flow. Grants
 * are simulated by writing the accessibility secure settings, the overlay flag or app-op, and the
 * notification runtime permission. PermissionUtils' static prompt state is shared by all tests and
 * is reset before each one.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.clipboard.res.StringIds;
import jp.gartenia.android.lib_mypermission.MP_NotifiSettingActivity100;
import jp.gartenia.android.lib_mypermission.MP_PermissionActivity;
import jp.gartenia.android.lib_mypermission.MP_PermissionAutobackService;
import permission.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package name builds both the accessibility component string "pkg/pkg.Access" and the
     * "package:" URI that the tests compare against.
     */
    private final String pkg = app.getPackageName();

    @Before
    public void reset() {
        // promptShown and lastPromptTime are static, so without this reset the cooldown that
        // overlayCooldown sets would carry into whichever test runs next.
        PermissionUtils.promptShown = false;
        PermissionUtils.lastPromptTime = 0;
    }

    /** MainActivity, with nothing granted, opens the permission screen the way the launcher does. */
    private ActivityController<MP_PermissionActivity> openScreen() {
        // setup drives MainActivity through create, start and resume. Because nothing is granted
        // yet, it is expected to start the permission screen, and the assert below fails if it
        // starts anything else.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MP_PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent rather than a fresh one, so it receives the
        // same extras MainActivity gave it.
        return Robolectric.buildActivity(MP_PermissionActivity.class, intent).setup();
    }

    private void grantAll() {
        // This grants the overlay through Settings.canDrawOverlays. overlayGrantBringsScreenBack
        // grants it through AppOpsManager instead, which is why the other grants are kept in their
        // own method.
        ShadowSettings.setCanDrawOverlays(true);
        grantAllButOverlay();
    }

    private void grantAllButOverlay() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Accessibility counts as on only when the global flag is 1 and the component, written as
        // "package/class", is listed among the enabled services.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Lists the missing permissions with their texts; the overlay button opens its page and starts the watch; Back without the grant keeps its row. */
    @Test
    public void overlayButtonOpensSettingsAndStartsWatch() {
        ActivityController<MP_PermissionActivity> controller = openScreen();
        MP_PermissionActivity activity = controller.get();
        // With nothing granted, the notification and accessibility rows must both be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mp_notification_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mp_access_layout).getVisibility());
        assertEquals(app.getString(StringIds.overlayDesc), ((TextView) activity.findViewById(R.id.mp_overlay_desc)).getText().toString());

        activity.findViewById(R.id.mp_overlay_button).performClick();

        // The click must start the watch with the boolean extra "overlay" set, as well as opening
        // the overlay settings page.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MP_PermissionAutobackService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("overlay", false));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        // The "package:" data URI points the system page at this app rather than at the list of
        // all apps.
        assertEquals("package:" + pkg, page.getDataString());

        // pause then resume stands in for the user coming back with Back. The overlay is still
        // off, so its row stays and both start queues stay empty.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mp_overlay_layout).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The overlay's watch: nothing comes back while the overlay stays off; its grant brings the screen back, which goes on. */
    @Test
    public void overlayGrantBringsScreenBack() throws Exception {
        openScreen().get().findViewById(R.id.mp_overlay_button).performClick();
        // Everything except the overlay is granted, so only the overlay can hold back the screen's
        // return.
        grantAllButOverlay();
        // The recorded start intent is replayed into a real service so that it gets the same
        // extras; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(MP_PermissionAutobackService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The overlay settings page opened by the click is dropped here, so any later activity
        // start can only come from the watch.
        shadowOf(app).clearNextStartedActivities();
        // 700 ms covers more than one period of the watch's timer, so at least one check has run
        // while the overlay is still off.
        tick(700);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The overlay grant is made as an app-op mode for this uid and package, rather than
        // through ShadowSettings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        tick(700);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MP_PermissionActivity.class.getName(), back.getComponent().getClassName());
        // Built from the watch's intent, the screen now finds everything granted, starts
        // MainActivity and finishes.
        ActivityController<MP_PermissionActivity> again = Robolectric.buildActivity(MP_PermissionActivity.class, back).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    /** Once the user has granted everything and comes back, the screen opens class_name and closes. */
    @Test
    public void allGrantedReturnsToClassName() {
        ActivityController<MP_PermissionActivity> controller = openScreen();
        // Granting happens while the screen is open, and the resume that follows is where the
        // screen has to notice the change.
        grantAll();
        controller.pause().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    /** The accessibility notice: cancel opens nothing; OK shows the brand hint and the highlighted service. */
    @Test
    public void accessNoticeCancelAndOk() {
        // The brand is set before the screen opens so that the OK path shows the brand-specific
        // hint toast.
        ShadowBuild.setBrand("samsung");
        MP_PermissionActivity activity = openScreen().get();
        activity.findViewById(R.id.mp_access_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are handled through the main looper, so it is idled before the
        // queues are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.mp_access_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("access", false));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, page.getAction());
        // The ":settings:fragment_args_key" extra carries the service component so that the
        // accessibility list can highlight this app's service.
        assertEquals(pkg + "/" + pkg + ".Access", page.getStringExtra(":settings:fragment_args_key"));
        // contains is used because the toast may carry more text around the hint.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(permission.StringIds.samsungHintId)));
    }

    /** The watch: its notification leads to the channel settings; a granted permission brings the screen back once. */
    @Test
    public void watchReopensScreenWhenGranted() throws Exception {
        MP_PermissionActivity activity = openScreen().get();
        activity.findViewById(R.id.mp_notification_button).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The notification settings page opened by the button is cleared, so later activity starts
        // can only come from the watch.
        shadowOf(app).clearNextStartedActivities();
        ServiceController<MP_PermissionAutobackService> sc = Robolectric.buildService(MP_PermissionAutobackService.class, start).create().startCommand(0, 1);

        Notification n = shadowOf(sc.get()).getLastForegroundNotification();
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, which is
        // then replayed as a tap on the notification.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MP_NotifiSettingActivity100.class, tap).create();
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("my_channel_id_0111111", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        tick(700);
        // Nothing is granted yet, so the first ticks must not bring the screen back.
        assertNull(shadowOf(app).getNextStartedActivity());
        grantAll();
        tick(700);
        assertEquals(MP_PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A third tick with no new start shows that the watch reopens the screen only once per
        // grant.
        tick(700);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Lets the watch's 500 ms timer run, handling its posts on the main thread as they come. */
    private void tick(int ms) throws InterruptedException {
        // The loop sleeps real time in 100 ms steps and idles the main looper after each step. For
        // ms = 700 it runs for i = 0, 100, …, 600, which is 7 steps and 700 ms in all.
        for (int i = 0; i < ms; i += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Overlay cooldown: a missing overlay is not reported for 20 s after the prompt was shown. */
    @Test
    public void overlayCooldown() {
        PermissionUtils.promptShown = true;
        PermissionUtils.lastPromptTime = System.currentTimeMillis();
        // With the overlay flag passed as the first boolean and the prompt shown just now, the
        // check returns false because it is inside the cooldown.
        assertFalse(PermissionUtils.checkPermissions(app, true, false, false, false, false, false, false, false, "", false));
        // Moving the prompt time back by 21000 ms puts it past the 20 s cooldown, so the same call
        // now returns true.
        PermissionUtils.lastPromptTime -= 21000;
        assertTrue(PermissionUtils.checkPermissions(app, true, false, false, false, false, false, false, false, "", false));
    }
}
