package jp.gartenia.android.clipboard;

import android.app.SearchManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Started after a copy while "quick_search" is on (by LayerService2 while the board or the
 * floating button shows, and by the list adapters). It offers a web search for the copied text:
 * a small overlay button shows for a few seconds, and a tap on it opens the search. Either way
 * the button goes and the service stops itself. A start while it shows keeps the one button and
 * takes the newer text, which is the clipboard's when it can be read, else "current_clip_text".
 */
public class QuickSearchService extends Service {

	WindowManager windowManager = null;
	View rootView = null;
	String text = "";
	Handler handler = null;
	final Runnable timeout = this::close;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		text = "";
		try {
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboardManager.getPrimaryClip();
			if ((clip != null) && (clip.getItemAt(0) != null) && (clip.getItemAt(0).getText() != null)) {
				text = clip.getItemAt(0).getText().toString();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		if (text.isEmpty()) {
			text = getSharedPreferences("swipe", MODE_PRIVATE).getString("current_clip_text", "");
		}
		if (text.isEmpty()) {
			close();
			return START_NOT_STICKY;
		}

		if (rootView == null) {
			try {
				windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
				layoutParams.gravity = Gravity.BOTTOM;
				rootView = LayoutInflater.from(this).inflate(R.layout.quick_search, null);
				rootView.findViewById(R.id.quick_search_offer).setOnClickListener(v -> search());
				windowManager.addView(rootView, layoutParams);
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		// The button goes after 5 seconds without a tap, counted from the latest start.
		if (handler == null) handler = new Handler();
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, 5000);
		return START_NOT_STICKY;
	}

	private void search() {
		try {
			Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
			searchIntent.putExtra(SearchManager.QUERY, text);
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(searchIntent);
		} catch (Exception e) {
			e.getStackTrace();
		}
		close();
	}

	private void close() {
		try {
			if (handler != null) handler.removeCallbacks(timeout);
			if (rootView != null) windowManager.removeView(rootView);
			rootView = null;
		} catch (Exception e) {
			e.getStackTrace();
		}
		stopSelf();
	}
}
