package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import permission.PermissionUtils;

/**
 * Opened by the settings panel's auto-paste switch with "access" = true while this app's
 * accessibility service is off. It starts PermissionAutobackService, which watches for the service
 * to be enabled, then turns auto paste on and reopens MainActivity, and it opens the accessibility
 * settings page.
 */
public class OverlayPermission extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("access", false)) {
			try {
				Intent intent = new Intent(getApplicationContext(), PermissionAutobackService.class);
				intent.putExtra("access", true);
				startForegroundService(intent);
			} catch (Exception e) {
				e.getStackTrace();
			}
			PermissionUtils.openAccessibilitySettings(this, getPackageName());
		}
		finish();
	}
}
