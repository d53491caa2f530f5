package jp.gartenia.android.clipboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import app.clipboard.res.ClipboardItem;
import app.clipboard.res.ViewIds;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=StartApp`. The permissions are granted as a user
 * grants them, MainActivity is launched as the launcher does, and each service the app asks for is created and
 * started as Android would. Then a text is copied, and the board is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.HostContext.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /** The intents of the app's binds, which Robolectric lists with the starts. */
    private static final Set<Intent> binds = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void start() throws Exception {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        String pkg = app.getPackageName();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        startRequestedServices();

        Thread.sleep(250);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "Hello from the start"));
        settle();
        startRequestedServices();

        BoardService2 board = (BoardService2) running.get(BoardService2.class.getName()).get();
        int tab = app.getSharedPreferences("swipe", Context.MODE_PRIVATE).getInt("board_tab", 1);
        System.out.println("Board shows the " + (tab == 1 ? "clip history" : "memo") + " tab, count " + ((TextView) board.mView.findViewById(ViewIds.countText)).getText());
        ListView clips = board.mView.findViewById(ViewIds.clipList);
        for (int i = 0; clips.getAdapter() != null && i < clips.getAdapter().getCount(); i++) {
            ClipboardItem item = (ClipboardItem) clips.getAdapter().getItem(i);
            System.out.println("  clip: " + item.text + (item.current ? " (current)" : ""));
        }
    }

    /** The host's part: each start that the app asked for reaches its service, which is created when it isn't running. */
    private void startRequestedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric lists the app's binds here too; a bind is not a start.
            if (binds.remove(intent)) continue;
            host(intent).withIntent(intent).startCommand(0, 1);
            settle();
        }
    }

    /**
     * The running service of the intent's class, created when it isn't running, so that binds to it reach the
     * running instance. One that stopped itself is destroyed first, as Android does.
     */
    private static ServiceController<? extends Service> host(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        if (controller != null && !shadowOf(controller.get()).isStoppedBySelf()) return controller;
        if (controller != null) controller.destroy();
        try {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            controller = Robolectric.buildService(type, intent);
            running.put(name, controller);
            controller.create();
            Intent bind = new Intent(RuntimeEnvironment.getApplication(), type);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, intent.getComponent(), controller.get().onBind(bind));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Started " + name);
        return controller;
    }

    /** Robolectric's context, which also creates a service that the app binds to when it isn't running, as Android does. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class HostContext extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
            host(service);
            binds.add(service);
            return super.bindService(service, conn, flags);
        }
    }

    /** Lets the app's worker threads and the main looper's delayed posts run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
