package jp.gartenia.android.clipboard;

import android.app.SearchManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

/**
 * Started after a copy while "quick_search" is on (by LayerService2 and the list adapters). It
 * opens a web search for the copied text and stops itself. As in LayerService2, the text comes
 * from the "current_clip_text" preference on API 29 and later, and from the clipboard below.
 */
public class QuickSearchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String text = null;
		try {
			if (Build.VERSION.SDK_INT >= 29) {
				SharedPreferences prefs = getSharedPreferences("swipe", MODE_PRIVATE);
				text = prefs.getString("current_clip_text", "");
			} else {
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = clipboardManager.getPrimaryClip();
				if ((clip != null) && (clip.getItemAt(0) != null) && (clip.getItemAt(0).getText() != null)) {
					text = clip.getItemAt(0).getText().toString();
				}
			}
			if ((text != null) && (!text.isEmpty())) {
				Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
				search.putExtra(SearchManager.QUERY, text);
				search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(search);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		stopSelf();
		return START_NOT_STICKY;
	}
}
