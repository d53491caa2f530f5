/*
 * Checks the notification side of the app. The tests cover the phantom service, the
 * notification-tap service with and without a running ClipService, the channel settings activity,
 * and the boot and package-update receivers. Helpers stand in for the system: running() sets what
 * ActivityManager reports, startedServices and nextStartedService read the application's
 * started-service queue, and broadcast() resolves a manifest receiver by action. Reading that
 * queue consumes its entries, so assertions must take started services in the order they were
 * started. Results are read from shadows: foreground notification id 999, started intents, the
 * notification channel, and whether each service stopped itself.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.clipboard.res.StringIds;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What getRunningServices reports, as the system would for started services. */
    static void running(Context app, Class<?>... classes) {
        // Each class becomes a RunningServiceInfo with only its component set. The list replaces
        // whatever was reported before, so running(app, BoardService2.class) reports the board
        // alone.
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> c : classes) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** Classes of the services started (or bound) so far, in order. */
    static List<String> startedServices(Application app) {
        // Drains the queue, so after this call getNextStartedService returns null until something
        // else is started.
        List<String> started = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /**
     * Takes the oldest start not yet read, removing it from the queue.
     */
    private Intent nextStartedService() {
        return shadowOf(app).getNextStartedService();
    }

    /** "clip_notifi" off: the phantom service shows the minimum notification and starts the clipboard watcher. */
    @Test
    public void phantomServiceShowsNotificationAndStartsWatcher() {
        // The "hyouji" extra is the same one the receivers set on the phantom when "clip_notifi"
        // is off (see the boot test below).
        Intent intent = new Intent(app, NotifiPhantomService.class).putExtra("hyouji", true);
        NotifiPhantomService service = Robolectric.buildService(NotifiPhantomService.class, intent).create().startCommand(0, 1).get();

        assertEquals(999, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("my_channel_id_01", n.getChannelId());
        assertEquals(app.getString(StringIds.stringNotifTitle), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The channel is created at minimum importance, which keeps this always-on notification
        // unobtrusive.
        assertEquals(NotificationManager.IMPORTANCE_MIN, nm.getNotificationChannel("my_channel_id_01").getImportance());
        // After going foreground, the phantom starts the clipboard watcher LayerService2.
        assertEquals(LayerService2.class.getName(), nextStartedService().getComponent().getClassName());
    }

    /** Tapping the clipboard notification opens the board and closes the floating button. */
    @Test
    public void notificationTapOpensBoardAndClosesFloatingButton() throws Exception {
        ClipService clip = Robolectric.buildService(ClipService.class).create().get();
        // Binds to ClipService now reach this instance, and running() makes it appear started, so
        // the tap service sees a floating button to close.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClipService.class), clip.onBind(null));
        running(app, ClipService.class);

        NotifiTapService tap = Robolectric.buildService(NotifiTapService.class, new Intent(app, NotifiTapService.class)).create().startCommand(0, 1).get();
        Thread.sleep(300);
        // The real sleep lets any off-main-thread work post, and the 800 ms of looper time runs
        // what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(999, shadowOf(tap).getLastForegroundNotificationId());
        assertTrue(startedServices(app).contains(BoardService2.class.getName()));
        // Both the floating button and the tap service stop themselves once the board has been
        // asked for.
        assertTrue(shadowOf(clip).isStoppedBySelf());
        assertTrue(shadowOf(tap).isStoppedBySelf());
    }

    /** Without a floating button the tap service still ends once the board is started. */
    @Test
    public void notificationTapWithoutFloatingButtonEnds() {
        // No ClipService is registered or reported running here, so only the board start and the
        // self-stop are expected.
        NotifiTapService tap = Robolectric.buildService(NotifiTapService.class, new Intent(app, NotifiTapService.class)).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(BoardService2.class.getName(), nextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(tap).isStoppedBySelf());
    }

    /** The overlay services' notification (id 999) leads to the channel's system settings. */
    @Test
    public void foregroundNotificationTapOpensChannelSettings() throws Exception {
        running(app, BoardService2.class);
        NotifiTapService tap = Robolectric.buildService(NotifiTapService.class, new Intent(app, NotifiTapService.class)).create().startCommand(0, 1).get();
        // With the board reported running, the tap service's foreground notification is tapped by
        // sending its content PendingIntent directly.
        shadowOf(tap).getLastForegroundNotification().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifiSettingActivity100.class.getName(), opened.getComponent().getClassName());

        // The settings activity is started with the intent the tap produced; it forwards to the
        // system channel page for my_channel_id_01 and finishes right away.
        NotifiSettingActivity100 activity = Robolectric.buildActivity(NotifiSettingActivity100.class, opened).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("my_channel_id_01", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(activity.isFinishing());
    }

    /** Delivers a broadcast to the receiver that the manifest names for its action, as Android does. */
    private void broadcast(String action) throws Exception {
        // setPackage limits the query to this app's receivers. The first resolved class is
        // instantiated by reflection and its onReceive is called directly. If no receiver declares
        // the action, get(0) throws.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    /**
     * Boot and update restart the clipboard watcher (the phantom with "clip_notifi" off) and the floating button that
     * showed; another action starts nothing.
     */
    @Test
    public void bootAndUpdateRestartWatcherAndButton() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
        // A nonzero "hyoujityuu" marks a floating button that was showing, so after boot the
        // button's relaunch activity is expected too.
        prefs.edit().putInt("hyoujityuu", 7).apply();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LayerService2.class.getName(), nextStartedService().getComponent().getClassName());
        Intent button = shadowOf(app).getNextStartedActivity();
        // assertEquals on the whole flags value means NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, button.getFlags());
        FromStartupUpdateActivity activity = Robolectric.buildActivity(FromStartupUpdateActivity.class, button).setup().get();
        // The relaunch activity starts ClipService and finishes itself.
        assertEquals(ClipService.class.getName(), nextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With "clip_notifi" off, the phantom replaces LayerService2 as the first service started.
        // With "hyoujityuu" at 0, no button activity follows.
        prefs.edit().putBoolean("clip_notifi", false).putInt("hyoujityuu", 0).apply();
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);
        Intent phantom = nextStartedService();
        assertEquals(NotifiPhantomService.class.getName(), phantom.getComponent().getClassName());
        assertTrue(phantom.getBooleanExtra("hyouji", false));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Each receiver is handed an action other than the one just delivered through its manifest
        // entry; the empty queue shows that an action a receiver does not handle starts nothing.
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        new UpdateBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextStartedService());
    }
}
