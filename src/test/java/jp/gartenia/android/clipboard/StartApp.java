package jp.gartenia.android.clipboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clipboard.res.ClipboardItem;
import app.clipboard.res.ViewIds;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=StartApp`. The permissions are granted as a user
 * grants them, MainActivity is launched as the launcher does, and each service the app asks for is created and
 * started as Android would. Then a text is copied, and the board is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    @Test
    public void start() throws Exception {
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

    /**
     * The host's part: each service that the app asked for is created once (so that binds to it reach the running
     * instance), then started.
     */
    private void startRequestedServices() throws Exception {
        List<Intent> requested = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            requested.add(intent);
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                running.put(name, controller);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                        intent.getComponent(), controller.get().onBind(new Intent(app, type)));
                System.out.println("Started " + name);
            }
        }
        for (Intent start : requested) {
            running.get(start.getComponent().getClassName()).withIntent(start).startCommand(0, 1);
            settle();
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
