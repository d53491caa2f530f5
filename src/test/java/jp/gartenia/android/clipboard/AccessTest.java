/*
 * Drives the Access accessibility service under Robolectric with hand-built accessibility events
 * and checks what it leaves behind: values in the "swipe" preferences, the activity it starts,
 * actions on a focused node and global actions. ShadowFocus lets a test choose the node that
 * findFocus returns. event() attaches a chosen source node and selection range. nextActivity
 * advances the main looper before it reads the started activity. Two tests follow the flow on
 * through ClipAccessActivity and LayerService2, and one through MainActivity.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.clipboard.res.ClipDbHelper2;

/**
 * ShadowFocus becomes the shadow of AccessibilityNodeInfo for every test here, so any node answers
 * findFocus with ShadowFocus.focused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccessTest.ShadowFocus.class)
public class AccessTest {

    /** The system's answer to findFocus: the node that holds input focus. */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowFocus extends ShadowAccessibilityNodeInfo {
        /**
         * Node returned for every focus kind; a test sets it before sending the events that should
         * reach it.
         */
        static AccessibilityNodeInfo focused;

        /**
         * Replaces the real lookup, so Access treats the test's chosen node as the field that
         * holds input focus.
         */
        @Implementation
        protected AccessibilityNodeInfo findFocus(int focus) {
            return focused;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file Access and ClipAccessActivity write to; each test reads its results back from here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);

    private Access access() {
        // Runs only onCreate, so the service gets no start intent; events are then fed straight to
        // onAccessibilityEvent.
        return Robolectric.buildService(Access.class).create().get();
    }

    /**
     * fromIndex and toIndex carry the selection range. The source node is set on the shadow
     * record, which makes getSource return it.
     */
    private static AccessibilityEvent event(int type, int from, int to, AccessibilityNodeInfo source) {
        AccessibilityEvent e = AccessibilityEvent.obtain(type);
        e.setFromIndex(from);
        e.setToIndex(to);
        ((ShadowAccessibilityRecord) Shadow.extract(e)).setSourceNode(source);
        return e;
    }

    /** The user selects "hello" in a field of another app. */
    private AccessibilityNodeInfo select(Access access) {
        // A fresh field holding "hello world"; the event's range 0 to 5 covers its first five
        // characters, "hello".
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setText("hello world");
        access.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED, 0, 5, field));
        return field;
    }

    private Intent nextActivity() {
        // Lets 150 ms of posted or delayed main-thread work run first; getNextStartedActivity then
        // yields null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return shadowOf(app).getNextStartedActivity();
    }

    /** A selection followed by the copy (the selection collapses) stores the text and opens ClipAccessActivity, which reads the clip. */
    @Test
    public void selectionThenCopyOpensClipAccess() {
        Access access = access();
        AccessibilityNodeInfo field = select(access);
        // A selection by itself starts nothing; it only marks the text as selected.
        assertEquals(null, nextActivity());

        // The selection collapses to 5..5, which counts as the copy of the "hello" selected
        // before.
        access.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED, 5, 5, field));

        assertEquals("hello", prefs.getString("current_clip_text", ""));
        Intent intent = nextActivity();
        assertEquals(ClipAccessActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so a false result shows the extra is present and set to false.
        assertFalse(intent.getBooleanExtra("copy_button_clicked", true));

        // In the foreground it reads what the other app actually put on the clipboard.
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "hello world"));
        // setup runs onCreate through onResume; the activity reads the clip and finishes within
        // that pass.
        assertTrue(Robolectric.buildActivity(ClipAccessActivity.class, intent).setup().get().isFinishing());
        // The clipboard's full "hello world" replaces the "hello" worked out from the selection.
        assertEquals("hello world", prefs.getString("current_clip_text", ""));
    }

    /** An event without a source falls back to the active window's field and records its selection. */
    @Test
    public void selectionFromActiveWindowWhenEventHasNoSource() {
        Access access = access();
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setText("hello world");
        // Selection 6 to 11 of "hello world" is "world", the value expected in "selected_text".
        field.setTextSelection(6, 11);
        shadowOf(access).setRootInActiveWindow(field);

        // A null source and the range -1..-1 make Access read the selection from the active
        // window's root instead.
        access.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED, -1, -1, null));

        assertEquals("world", prefs.getString("selected_text", ""));
        // "copy_mati" marks a copy as pending after this selection.
        assertTrue(prefs.getBoolean("copy_mati", false));
    }

    /** A tap on a "Copy" button counts as a copy; ClipAccessActivity hands the text to the history. */
    @Test
    public void copyButtonTextReachesHistory() throws Exception {
        Access access = access();
        select(access);
        AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        // The clicked view's text "Copy" is what identifies the copy button.
        click.getText().add("Copy");
        access.onAccessibilityEvent(click);

        assertEquals("hello", prefs.getString("current_clip_text", ""));
        Intent intent = nextActivity();
        assertTrue(intent.getBooleanExtra("copy_button_clicked", false));

        assertEquals(Collections.emptyList(), LayerServiceTest.texts(new ClipDbHelper2(app)));
        // LayerService2 is bound before the activity starts, so it is there to take the text.
        LayerServiceTest.startBound(app, LayerService2.class, new Intent(app, LayerService2.class));
        Robolectric.buildActivity(ClipAccessActivity.class, intent).setup();
        List<String> history = Collections.emptyList();
        // The row is written asynchronously, so the test settles and re-reads up to 100 times and
        // stops at the first non-empty result.
        for (int i = 0; i < 100 && history.isEmpty(); i++) {
            LayerServiceTest.settle();
            history = LayerServiceTest.texts(new ClipDbHelper2(app));
        }
        // Exactly one row, "hello": the stored text is added once.
        assertEquals(Collections.singletonList("hello"), history);
    }

    /** With auto-paste on and a row just chosen, the stored text is pasted into the focused field once. */
    @Test
    public void autoPastePastesIntoFocusedField() {
        // "auto_paste" turns the feature on; "auto_paste_mati" marks that a row was just chosen.
        prefs.edit().putBoolean("auto_paste", true).putBoolean("auto_paste_mati", true).apply();
        Access access = access();
        ShadowFocus.focused = AccessibilityNodeInfo.obtain();
        // A non-null root lets Access go on to look for the focused node.
        shadowOf(access).setRootInActiveWindow(AccessibilityNodeInfo.obtain());

        access.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        // A second window change while nothing is pending must not paste again.
        access.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));

        // One ACTION_PASTE across both events shows that the first paste cleared the pending flag.
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_PASTE), shadowOf(ShadowFocus.focused).getPerformedActions());
        assertFalse(prefs.getBoolean("auto_paste_mati", true));
    }

    /** After the permissions are granted, MainActivity's "home" command sends the user home. */
    @Test
    public void homeCommandFromMainActivity() {
        String pkg = app.getPackageName();
        ShadowSettings.setCanDrawOverlays(true);
        // Accessibility is turned on and this package's Access service is listed as
        // "pkg/pkg.Access", so every permission check passes.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, pkg + "/" + pkg + ".Access");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent home = null;
        // Picks the intent MainActivity used to start Access; if several match, the last one is
        // kept.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(Access.class.getName())) home = i;
        }

        // Delivers that intent through onStartCommand; flags 0, start id 1.
        Access access = Robolectric.buildService(Access.class, home).create().startCommand(0, 1).get();

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(access).getGlobalActionsPerformed());
        // Records that the "go home after permission" step is done.
        assertTrue(prefs.getBoolean("permission_ok_go_home_zumi", false));
    }
}
