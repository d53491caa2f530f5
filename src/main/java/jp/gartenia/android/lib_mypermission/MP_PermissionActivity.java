package jp.gartenia.android.lib_mypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.gartenia.android.clipboard.R;

import permission.PermissionUtils;

/**
 * Permission screen. Lists each permission requested by the start intent ("overlay", "access",
 * "notification") that is still missing, with its description, and sends the user to its settings
 * page while MP_PermissionAutobackService watches for the grant. Once nothing is missing it opens
 * "class_name" and finishes.
 */
public class MP_PermissionActivity extends Activity {

    /**
     * Static, so the request survives a restart by MP_PermissionAutobackService, whose intent has
     * no extras.
     */
    static boolean notificationEnabled = false;
    static boolean overlayEnabled = false;
    static boolean accessEnabled = false;
    static String accessPackage = "";
    static String accessDescDialog = "";
    static String overlayDesc, accessDesc, notificationDesc;
    static String className = null;

    LinearLayout overlayLayout, accessLayout, notificationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_permission_activity);

        Intent intent = getIntent();
        if (intent.hasExtra("class_name")) {
            notificationEnabled = intent.getBooleanExtra("notification", false);
            overlayEnabled = intent.getBooleanExtra("overlay", false);
            accessEnabled = intent.getBooleanExtra("access", false);
            accessPackage = intent.getStringExtra("access_package");
            if (accessPackage == null) accessPackage = "";
            overlayDesc = intent.getStringExtra("overlay_desc");
            accessDesc = intent.getStringExtra("access_desc");
            accessDescDialog = intent.getStringExtra("access_desc_dialog");
            notificationDesc = intent.getStringExtra("notification_desc");
            className = intent.getStringExtra("class_name");
        }

        overlayLayout = findViewById(R.id.mp_overlay_layout);
        accessLayout = findViewById(R.id.mp_access_layout);
        notificationLayout = findViewById(R.id.mp_notification_layout);
        ((TextView) findViewById(R.id.mp_overlay_desc)).setText(overlayDesc);
        ((TextView) findViewById(R.id.mp_access_desc)).setText(accessDesc);
        ((TextView) findViewById(R.id.mp_notification_desc)).setText(notificationDesc);

        findViewById(R.id.mp_overlay_button).setOnClickListener(v -> {
            // The grant is seen here, where canDrawOverlays can still read false for a moment.
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), new AppOpsManager.OnOpChangedListener() {
                @Override
                public void onOpChanged(String op, String packageName) {
                    appOps.stopWatchingMode(this);
                    // Read by checkPermissions (20 s cooldown) and by the service's overlay watch.
                    PermissionUtils.promptShown = true;
                    PermissionUtils.lastPromptTime = System.currentTimeMillis();
                }
            });
            startWatch("overlay");
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            } catch (Exception e) {
                e.getStackTrace();
            }
        });
        findViewById(R.id.mp_access_button).setOnClickListener(v -> {
            // The accessibility page opens only after the user has read and accepted the notice.
            new AlertDialog.Builder(this)
                    .setMessage(accessDescDialog)
                    .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                        startWatch("access");
                        PermissionUtils.openAccessibilitySettings(this, accessPackage);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
        findViewById(R.id.mp_notification_button).setOnClickListener(v -> {
            startWatch("notification");
            try {
                Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(settingsIntent);
            } catch (Exception e) {
                e.getStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back on this screen, so the watch (and its notification) is no longer needed.
        try {
            stopService(new Intent(getApplicationContext(), MP_PermissionAutobackService.class));
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Same check as the caller's, so both agree on what is still missing.
        if (!PermissionUtils.checkPermissions(this, overlayEnabled, false, false, false,
                false, false, false, accessEnabled, accessPackage, notificationEnabled)) {
            try {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), className);
                startActivity(intent);
            } catch (Exception e) {
                e.getStackTrace();
            }
            finish();
            return;
        }

        overlayLayout.setVisibility(overlayEnabled && !PermissionUtils.isOverlayGranted(this) ? View.VISIBLE : View.GONE);
        accessLayout.setVisibility(accessEnabled && !PermissionUtils.isAccessibilityServiceEnabled(this, accessPackage) ? View.VISIBLE : View.GONE);
        notificationLayout.setVisibility(notificationEnabled && !PermissionUtils.isNotificationEnabled(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts MP_PermissionAutobackService watching the one permission whose settings page is
     * opened, so it brings this screen back once that permission is granted.
     */
    void startWatch(String key) {
        try {
            Intent intent = new Intent(getApplicationContext(), MP_PermissionAutobackService.class);
            intent.putExtra(key, true);
            intent.putExtra("access_package", accessPackage);
            startForegroundService(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
