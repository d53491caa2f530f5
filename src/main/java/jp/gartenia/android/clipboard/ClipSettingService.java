/*
 * Shows a settings panel as an overlay window drawn over other apps, run as a foreground service.
 * onStartCommand binds to BoardService2 on a worker thread, sizes the window from the screen size
 * and orientation, inflates and adds the view, and then initViews sets each label and switch from
 * the "swipe" preferences and wires the click handlers. Each handler cycles or flips one
 * preference and updates its widget at once. Both close methods are guarded by the closing flag:
 * they play a 300 ms zoom-out, call into boardService, unbind on a thread, and after 300 ms reset
 * "board_select_closing" and call stopSelf, after which onDestroy removes the overlay.
 * boardService is set only when the bind connects, so every handler that uses it depends on that
 * bind having finished.
 */
package jp.gartenia.android.clipboard;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gc.materialdesign.views.LayoutRipple;

import app.clipboard.res.DrawableIds;
import app.clipboard.res.ViewIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.ClipDbHelper;
import app.strings.ClipMenuStrings;
import app.strings.SettingStrings;

public class ClipSettingService extends Service {
	/**
	 * Holds the BoardService2 reference, taken from its ServiceBinder when the bind connects and
	 * cleared on disconnect. The handlers call boardService without a null check, so they rely on
	 * this callback having already run on the main thread.
	 */
	private final ServiceConnection boardConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				boardService = ((BoardService2.ServiceBinder) service).getService();
				return;
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			boardService = null;
		}
	};

	/**
	 * One-shot connection: as soon as LayerService2 connects it asks it to startClipNotification
	 * and then unbinds. Each bindLayerService call from onClearClick therefore produces one such
	 * call and leaves nothing bound.
	 */
	private final ServiceConnection layerConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				layerService = ((LayerService2.LocalBinder) service).getService();
				layerService.startClipNotification();
			} catch (Exception e) {
				e.getStackTrace();
			}
			try {
				unbindLayerService();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			layerService = null;
		}
	};
	/**
	 * Returned from onBind. LocalBinder declares no methods, so a client gets the binding itself
	 * and nothing else.
	 */
	private final IBinder binder = new LocalBinder();
	Context appContext;
	RelativeLayout autoDeleteButton;
	TextView autoDeleteLabel;
	RelativeLayout autoPasteButton;
	ImageView autoPasteImage;
	private BoardService2 boardService;
	/**
	 * Set to true when bindService is called, not when the connection arrives. This lets the
	 * unbind guards work even if the callback never came.
	 */
	private boolean boardBound = false;

	/**
	 * Clears "board_select_closing". Both close paths run this on a worker thread just before
	 * stopSelf. apply() updates the in-memory value at once and writes to disk later.
	 */
	private void resetBoardSelectFlag() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("board_select_closing", false);
		editor.apply();
	}

	/**
	 * Runs 300 ms after closeToBoard, once the zoom-out has played. rightPosition holds the side
	 * read when the panel opened, so the memo tab is closed only if the user switched sides.
	 */
	private void restartBoardIfMovedAndStop() {
		// Kept in its own try so that a failure in restartBoard cannot keep the service from
		// stopping below.
		try {
			boolean currentRight = prefs.getBoolean("display_position_right", true);
			if (currentRight != rightPosition) {
				boardService.restartBoard();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		try {
			new Thread(() -> resetBoardSelectFlag()).start();
			// stopSelf ends the service, and onDestroy then removes the overlay view. This runs
			// 300 ms after the close began, so the zoom-out has finished first.
			stopSelf();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Run on its own thread by both close paths. unbindBoardService checks boardBound, so calling
	 * this when nothing is bound does nothing.
	 */
	private void unbindBoardSilently() {
		try {
			unbindBoardService();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Delayed end step of closeAndFinishBoard. It is the same as the end of
	 * restartBoardIfMovedAndStop but has no position check.
	 */
	private void stopAfterReset() {
		try {
			new Thread(() -> resetBoardSelectFlag()).start();
			stopSelf();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Three-way toggle. If on, it turns off. If off and an accessibility service of this app is
	 * enabled, it turns on. If off and no such service is enabled, it closes the panel and the
	 * board and opens OverlayPermission with "access" set to true, so "auto_paste" can only become
	 * true while isAccessibilityEnabled returns true.
	 */
	private void onAutoPasteClick(View v) {
		if (prefs.getBoolean("auto_paste", false)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("auto_paste", false);
			editor.apply();
			autoPasteImage.setImageResource(DrawableIds.switchOff);
		} else if (isAccessibilityEnabled()) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("auto_paste", true);
			editor.apply();
			autoPasteImage.setImageResource(DrawableIds.switchOn);
		} else {
			// The panel and board are closed before the activity starts. Once closing is set, the
			// panel's other close paths do nothing.
			closeAndFinishBoard();
			Intent intent = new Intent(getApplicationContext(), OverlayPermission.class);
			intent.putExtra("access", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Started from a Service context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
	 * closeAndFinishBoard runs even if startActivity throws, because it sits outside the try.
	 */
	private void onQuickPanelClick(View v) {
		try {
			Intent intent = new Intent(getApplicationContext(), QuickPanelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.getStackTrace();
		}
		closeAndFinishBoard();
	}

	/**
	 * Same pattern as onQuickPanelClick: open ThemeColorActivity in a new task, then close the
	 * panel and finish the board.
	 */
	private void onThemeClick(View v) {
		try {
			Intent intent = new Intent(getApplicationContext(), ThemeColorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.getStackTrace();
		}
		closeAndFinishBoard();
	}

	/**
	 * Same pattern again, for ImportActivity.
	 */
	private void onImportClick(View v) {
		try {
			Intent intent = new Intent(getApplicationContext(), ImportActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.getStackTrace();
		}
		closeAndFinishBoard();
	}

	/**
	 * Both close buttons take the closeToBoard path, so the position check and the list reload
	 * apply to either one.
	 */
	private void onCloseClick(View v) {
		try {
			closeToBoard();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	private void onCloseAltClick(View v) {
		try {
			closeToBoard();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Cycles whenCopiedKey 1→2→3→1, where an unset key reads as 2. The label shows the new value:
	 * a stored 2 shows historyOption3 and stores 3. A stored value outside 1..3 matches no branch
	 * and is left unchanged.
	 */
	private void onWhenCopiedClick(View v) {
		try {
			if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 1) {
				whenCopiedLabel.setText(getString(StringIds.historyOption2));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(ClipMenuStrings.whenCopiedKey, 2);
				editor.apply();
			} else if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 2) {
				whenCopiedLabel.setText(getString(StringIds.historyOption3));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(ClipMenuStrings.whenCopiedKey, 3);
				editor.apply();
			} else if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 3) {
				whenCopiedLabel.setText(getString(StringIds.historyOption1));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(ClipMenuStrings.whenCopiedKey, 1);
				editor.apply();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Cycles "clipboard_auto_delete" 0→1→2→3→4→0, where an unset key reads as 0. The label shows
	 * the option for the new value, so a stored 4 shows autoDeleteOption0 and stores 0. Values
	 * outside 0..4 are left as they are.
	 */
	private void onAutoDeleteClick(View v) {
		try {
			if (prefs.getInt("clipboard_auto_delete", 0) == 0) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption1));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("clipboard_auto_delete", 1);
				editor.apply();
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 1) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption2));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("clipboard_auto_delete", 2);
				editor.apply();
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 2) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption3));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("clipboard_auto_delete", 3);
				editor.apply();
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 3) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption4));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("clipboard_auto_delete", 4);
				editor.apply();
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 4) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption0));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("clipboard_auto_delete", 0);
				editor.apply();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Only flips "display_position_right" and the label. The open window keeps the gravity set in
	 * onStartCommand. The change takes effect on close, when restartBoardIfMovedAndStop compares
	 * it with rightPosition.
	 */
	private void onPositionClick(View v) {
		if (prefs.getBoolean("display_position_right", true)) {
			try {
				positionLabel.setText(getString(StringIds.positionLeft));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("display_position_right", false);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		} else {
			try {
				positionLabel.setText(getString(StringIds.positionRight));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("display_position_right", true);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Sets textLinesChanged before any branch, so closeToBoard reloads both lists even when the
	 * stored value is outside 1..4 and nothing changes.
	 */
	private void onTextLinesClick(View v) {
		textLinesChanged = true;
		// Cycles "text_lines" 1→2→3→4→1, where an unset key reads as 2. "syouryaku" is written
		// true for new values 1, 2 and 3 and false for 4. For example, 3 becomes 4 and stores
		// "syouryaku" as false.
		if (prefs.getInt("text_lines", 2) == 1) {
			try {
				textLinesLabel.setText(getString(StringIds.textLines2));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("text_lines", 2);
				editor.putBoolean("syouryaku", true);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		} else if (prefs.getInt("text_lines", 2) == 2) {
			try {
				textLinesLabel.setText(getString(StringIds.textLines3));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("text_lines", 3);
				editor.putBoolean("syouryaku", true);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		} else if (prefs.getInt("text_lines", 2) == 3) {
			try {
				textLinesLabel.setText(getString(StringIds.textLines4));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("text_lines", 4);
				editor.putBoolean("syouryaku", false);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		} else if (prefs.getInt("text_lines", 2) == 4) {
			try {
				textLinesLabel.setText(getString(StringIds.textLines1));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("text_lines", 1);
				editor.putBoolean("syouryaku", true);
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	private void onClearClick(View v) {
		try {
			// Replaces the primary clip with an empty plain-text clip labelled "text_data".
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData.Item item = new ClipData.Item("");
			ClipData clip = new ClipData(new ClipDescription("text_data", new String[]{"text/plain"}), item);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
			e.getStackTrace();
		}
		// From API 29 on, the stored "current_clip_text" is cleared too, so it matches the empty
		// clipboard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("current_clip_text", "");
				editor.apply();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		// These calls are outside any try and use boardService directly, so they need the board
		// bind to have connected.
		boardService.updateClipCurrentMarker();
		boardService.memodoukigentenkousin();
		// When clip notifications are on, a one-shot bind makes LayerService2 run
		// startClipNotification; layerConnection then unbinds itself.
		if (prefs.getBoolean("clip_notifi", true)) {
			try {
				bindLayerService();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Turning on starts LayerService2 with a plain intent. Turning off starts it with
	 * "clip_notifi_off_kirikae" set to true. An unset key counts as on, matching the default that
	 * initViews uses for the switch image.
	 */
	private void onClipNotifiClick(View v) {
		try {
			if (!prefs.getBoolean("clip_notifi", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("clip_notifi", true);
				editor.apply();
				clipNotifiImage.setImageResource(DrawableIds.switchOn);
				startService(new Intent(getApplicationContext(), LayerService2.class));
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("clip_notifi", false);
				editor.apply();
				clipNotifiImage.setImageResource(DrawableIds.switchOff);
				Intent intent = new Intent(getApplicationContext(), LayerService2.class);
				intent.putExtra("clip_notifi_off_kirikae", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startService(intent);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Plain toggle of "quick_search", where an unset key counts as off. The image shows the new
	 * state.
	 */
	private void onQuickSearchClick(View v) {
		try {
			if (!prefs.getBoolean("quick_search", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("quick_search", true);
				editor.apply();
				quickSearchImage.setImageResource(DrawableIds.switchOn);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("quick_search", false);
				editor.apply();
				quickSearchImage.setImageResource(DrawableIds.switchOff);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Plain toggle of "copy_message", where an unset key counts as on.
	 */
	private void onCopyMessageClick(View v) {
		try {
			if (!prefs.getBoolean("copy_message", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("copy_message", true);
				editor.apply();
				copyMessageImage.setImageResource(DrawableIds.switchOn);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("copy_message", false);
				editor.apply();
				copyMessageImage.setImageResource(DrawableIds.switchOff);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Run from onDestroy on a worker thread. unbindBoardService checks boardBound again, so a
	 * close path that has already unbound leaves nothing to do here.
	 */
	private void unbindBoardIfBound() {
		try {
			if (boardBound) {
				unbindBoardService();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Started on a worker thread from onStartCommand. The connection callback comes later on the
	 * main thread, and boardService stays null until then.
	 */
	private void bindBoardAsync() {
		try {
			bindBoardService();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Clears "muki_kirikaetyuu2" once the overlay has been added and set up.
	 */
	private void clearMukiFlag() {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("muki_kirikaetyuu2", false);
			editor.apply();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Set by either close method and never reset in this class. A second tap on close, or on a
	 * button that closes, does nothing while the 300 ms stop is pending.
	 */
	boolean closing = false;
	LayoutRipple clearButton;
	Context context;
	RelativeLayout clipNotifiButton;
	ImageView clipNotifiImage;
	RelativeLayout closeButton;
	RelativeLayout closeButtonAlt;
	RelativeLayout contentLayout;
	ImageView copyMessageImage;
	RelativeLayout copyMessageButton;
	ClipDbHelper dataHelper;
	RelativeLayout whenCopiedButton;
	TextView whenCopiedLabel;
	RelativeLayout importButton;
	private LayerService2 layerService;
	private boolean layerBound = false;
	WindowManager.LayoutParams layoutParams = null;
	LayoutInflater inflater = null;
	RelativeLayout mainLayout;
	View overlayView = null;
	private SharedPreferences prefs = null;
	RelativeLayout quickPanelButton;
	RelativeLayout quickSearchButton;
	ImageView quickSearchImage;
	/**
	 * Static, and overwritten by each isAccessibilityEnabled call. It holds only the result of the
	 * latest check.
	 */
	static boolean accessibilityOn;
	Point screenSize = null;
	boolean portrait = true;
	RelativeLayout positionButton;
	TextView positionLabel;
	/**
	 * Set by onTextLinesClick and read by closeToBoard to decide whether the board lists must be
	 * reloaded.
	 */
	boolean textLinesChanged = false;
	RelativeLayout textLinesButton;
	TextView textLinesLabel;
	boolean rightPosition = true;
	RelativeLayout themeButton;
	LinearLayout panelLayout;
	RelativeLayout headerLayout;

	/**
	 * Plays a 300 ms zoom-out on mainLayout and, if the text-lines setting was touched, reloads
	 * both board lists. It then shows the board buttons, unbinds on a thread, and after 300 ms,
	 * matching the animation, calls restartBoardIfMovedAndStop. The boardService calls happen
	 * before the unbind thread starts, so the reference is still live.
	 */
	public void closeToBoard() {
		if (!closing) {
			closing = true;
			YoYo.with(Techniques.ZoomOut).duration(300L).playOn(mainLayout);
			if (textLinesChanged) {
				boardService.reloadClipList();
				boardService.reloadMemoList();
			}
			boardService.showButtons();
			new Thread(() -> unbindBoardSilently()).start();
			// Handler() with no looper argument uses the calling thread's looper. This runs from a
			// click on the main thread, so the delayed step also runs there.
			new Handler().postDelayed(() -> restartBoardIfMovedAndStop(), 300L);
		}
	}

	/**
	 * Closing path used when another screen is being opened. It closes the board as well
	 * (finishBoard) and skips the position check and the list reload.
	 */
	public void closeAndFinishBoard() {
		if (!closing) {
			closing = true;
			YoYo.with(Techniques.ZoomOut).duration(300L).playOn(mainLayout);
			boardService.finishBoard();
			new Thread(() -> unbindBoardSilently()).start();
			new Handler().postDelayed(() -> stopAfterReset(), 300L);
		}
	}

	/**
	 * boardBound is set whatever bindService returns.
	 */
	void bindBoardService() {
		bindService(new Intent(this, BoardService2.class), boardConnection, Context.BIND_AUTO_CREATE);
		boardBound = true;
	}

	/**
	 * Same as bindBoardService, for LayerService2; layerBound tracks it for unbindLayerService.
	 */
	void bindLayerService() {
		bindService(new Intent(this, LayerService2.class), layerConnection, Context.BIND_AUTO_CREATE);
		layerBound = true;
	}

	/**
	 * Guarded because unbindService throws IllegalArgumentException for a connection that is not
	 * bound. Repeated calls from the close paths and onDestroy become no-ops.
	 */
	void unbindBoardService() {
		if (boardBound) {
			unbindService(boardConnection);
			boardBound = false;
		}
	}

	void unbindLayerService() {
		if (layerBound) {
			unbindService(layerConnection);
			layerBound = false;
		}
	}

	/**
	 * Needs overlayView to be inflated and prefs to be loaded; onStartCommand calls it after
	 * addView. The whole body is one try, so an exception at any step leaves the later labels and
	 * listeners unset.
	 */
	public void initViews() {
		try {
			mainLayout = overlayView.findViewById(ViewIds.mainLayout);
			panelLayout = overlayView.findViewById(ViewIds.themeLayout);
			headerLayout = overlayView.findViewById(ViewIds.themeLayoutAlt);
			closeButton = overlayView.findViewById(ViewIds.closeButton);
			closeButtonAlt = overlayView.findViewById(ViewIds.closeButtonAlt);
			contentLayout = overlayView.findViewById(ViewIds.contentLayout);
			quickSearchButton = overlayView.findViewById(ViewIds.quickSearchButton);
			clipNotifiButton = overlayView.findViewById(ViewIds.clipNotifiButton);
			importButton = overlayView.findViewById(ViewIds.importButton);
			copyMessageButton = overlayView.findViewById(ViewIds.copyMessageButton);
			quickSearchImage = overlayView.findViewById(ViewIds.quickSearchImage);
			clipNotifiImage = overlayView.findViewById(ViewIds.clipNotifiImage);
			copyMessageImage = overlayView.findViewById(ViewIds.copyMessageImage);
			textLinesButton = overlayView.findViewById(ViewIds.textLinesButton);
			textLinesLabel = overlayView.findViewById(ViewIds.textLinesLabel);
			positionButton = overlayView.findViewById(ViewIds.positionButton);
			positionLabel = overlayView.findViewById(ViewIds.positionLabel);
			themeButton = overlayView.findViewById(ViewIds.themeButton);
			clearButton = overlayView.findViewById(ViewIds.clearButton);
			clearButton.setRippleSpeed(80);
			autoDeleteButton = overlayView.findViewById(ViewIds.autoDeleteButton);
			autoDeleteLabel = overlayView.findViewById(ViewIds.autoDeleteLabel);
			autoPasteButton = overlayView.findViewById(ViewIds.autoPasteButton);
			autoPasteImage = overlayView.findViewById(ViewIds.autoPasteImage);

			// The switch shows on only when "auto_paste" is true and an accessibility service of
			// this app is enabled. A stored true with accessibility off is shown as off.
			if (prefs.getBoolean("auto_paste", false) && isAccessibilityEnabled()) {
				autoPasteImage.setImageResource(DrawableIds.switchOn);
			} else {
				autoPasteImage.setImageResource(DrawableIds.switchOff);
			}

			autoPasteButton.setOnClickListener(view -> onAutoPasteClick(view));
			quickPanelButton = overlayView.findViewById(ViewIds.quickPanelButton);
			quickPanelButton.setOnClickListener(view -> onQuickPanelClick(view));
			whenCopiedButton = overlayView.findViewById(ViewIds.historyButton);
			whenCopiedLabel = overlayView.findViewById(ViewIds.historyLabel);

			// A stored value outside 1..3 leaves the label at the layout's own text.
			if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 1) {
				whenCopiedLabel.setText(getString(StringIds.historyOption1));
			} else if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 2) {
				whenCopiedLabel.setText(getString(StringIds.historyOption2));
			} else if (prefs.getInt(ClipMenuStrings.whenCopiedKey, 2) == 3) {
				whenCopiedLabel.setText(getString(StringIds.historyOption3));
			}

			whenCopiedButton.setOnClickListener(view -> onWhenCopiedClick(view));

			if (prefs.getInt("clipboard_auto_delete", 0) == 0) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption0));
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 1) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption1));
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 2) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption2));
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 3) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption3));
			} else if (prefs.getInt("clipboard_auto_delete", 0) == 4) {
				autoDeleteLabel.setText(getString(StringIds.autoDeleteOption4));
			}

			autoDeleteButton.setOnClickListener(view -> onAutoDeleteClick(view));

			// theme_color 1..8 picks the matching background for the panel, header and both close
			// buttons, where an unset key reads as 1. Any other value keeps the layout's
			// backgrounds.
			if (prefs.getInt("theme_color", 1) == 1) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground1);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground1);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground1);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground1);
			}

			if (prefs.getInt("theme_color", 1) == 2) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground2);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground2);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground2);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground2);
			}

			if (prefs.getInt("theme_color", 1) == 3) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground3);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground3);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground3);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground3);
			}

			if (prefs.getInt("theme_color", 1) == 4) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground4);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground4);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground4);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground4);
			}

			if (prefs.getInt("theme_color", 1) == 5) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground5);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground5);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground5);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground5);
			}

			if (prefs.getInt("theme_color", 1) == 6) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground6);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground6);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground6);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground6);
			}

			if (prefs.getInt("theme_color", 1) == 7) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground7);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground7);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground7);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground7);
			}

			if (prefs.getInt("theme_color", 1) == 8) {
				panelLayout.setBackgroundResource(DrawableIds.panelBackground8);
				headerLayout.setBackgroundResource(DrawableIds.headerBackground8);
				closeButton.setBackgroundResource(DrawableIds.closeButtonBackground8);
				closeButtonAlt.setBackgroundResource(DrawableIds.closeButtonAltBackground8);
			}

			// The switch images use the same defaults as their handlers: clip_notifi on,
			// quick_search off and copy_message on.
			if (!prefs.getBoolean("clip_notifi", true)) {
				clipNotifiImage.setImageResource(DrawableIds.switchOff);
			}

			if (prefs.getBoolean("clip_notifi", true)) {
				clipNotifiImage.setImageResource(DrawableIds.switchOn);
			}

			if (!prefs.getBoolean("quick_search", false)) {
				quickSearchImage.setImageResource(DrawableIds.switchOff);
			}

			if (prefs.getBoolean("quick_search", false)) {
				quickSearchImage.setImageResource(DrawableIds.switchOn);
			}

			if (!prefs.getBoolean("copy_message", true)) {
				copyMessageImage.setImageResource(DrawableIds.switchOff);
			}

			if (prefs.getBoolean("copy_message", true)) {
				copyMessageImage.setImageResource(DrawableIds.switchOn);
			}

			// Read through SettingStrings.textLinesKey, with 2 as the default. A value outside
			// 1..4 leaves the layout's text.
			if (prefs.getInt(SettingStrings.textLinesKey, 2) == 1) {
				textLinesLabel.setText(getString(StringIds.textLines1));
			}

			if (prefs.getInt(SettingStrings.textLinesKey, 2) == 2) {
				textLinesLabel.setText(getString(StringIds.textLines2));
			}

			if (prefs.getInt(SettingStrings.textLinesKey, 2) == 3) {
				textLinesLabel.setText(getString(StringIds.textLines3));
			}

			if (prefs.getInt(SettingStrings.textLinesKey, 2) == 4) {
				textLinesLabel.setText(getString(StringIds.textLines4));
			}

			// rightPosition records the side at open time. restartBoardIfMovedAndStop compares
			// against it on close.
			if (prefs.getBoolean("display_position_right", true)) {
				positionLabel.setText(getString(StringIds.positionRight));
				rightPosition = true;
			}

			if (!prefs.getBoolean("display_position_right", true)) {
				positionLabel.setText(getString(StringIds.positionLeft));
				rightPosition = false;
			}

			positionButton.setOnClickListener(view -> onPositionClick(view));

			textLinesButton.setOnClickListener(view -> onTextLinesClick(view));

			clearButton.setOnClickListener(view -> onClearClick(view));

			clipNotifiButton.setOnClickListener(view -> onClipNotifiClick(view));

			quickSearchButton.setOnClickListener(view -> onQuickSearchClick(view));

			copyMessageButton.setOnClickListener(view -> onCopyMessageClick(view));

			themeButton.setOnClickListener(view -> onThemeClick(view));

			importButton.setOnClickListener(view -> onImportClick(view));

			closeButton.setOnClickListener(view -> onCloseClick(view));

			closeButtonAlt.setOnClickListener(view -> onCloseAltClick(view));

		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	// Checks whether an accessibility service of this app is enabled
	public boolean isAccessibilityEnabled() {
		// Reads ACCESSIBILITY_ENABLED and, only if it is 1, splits ENABLED_ACCESSIBILITY_SERVICES
		// on ':'. It returns true if any entry contains this package name followed by "/". For
		// example, with package "p.q" and "a.b/.S:p.q/.Svc", the second entry matches. It uses
		// appContext, which is set in onStartCommand; before that, the exception is caught and the
		// result is false.
		accessibilityOn = false;
		int enabled = 0;
		try {
			ContentResolver resolver = appContext.getContentResolver();
			enabled = Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
			if (enabled == 1) {
				String enabledServices = null;
				TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
				enabledServices = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				// A null settings string becomes "" so the splitter yields no entries and the
				// result stays false.
				if (enabledServices == null) {
					enabledServices = "";
				}
				splitter.setString(enabledServices);
				while (true) {
					boolean hasNext = splitter.hasNext();
					if (!hasNext) {
						break;
					}
					String service = splitter.next();
					if (service.contains(appContext.getPackageName() + "/")) {
						accessibilityOn = true;
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return accessibilityOn;
	}

	/**
	 * Hands out the LocalBinder. This service draws its own window and offers no calls through the
	 * binder.
	 */
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Unbinds the board on a worker thread and removes the overlay. If the view was never added,
	 * removeView throws and the exception is caught.
	 */
	public void onDestroy() {
		super.onDestroy();
		new Thread(() -> unbindBoardIfBound()).start();
		try {
			windowManager.removeView(overlayView);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// startForeground, with notification id 999, is called only for a non-null intent. From
		// API 34 on, the special-use service type is passed as well.
		if (intent != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
			} else {
				startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
			}
		}
		// These fields are reassigned on every start command. Only the window setup below is
		// guarded by the inflater check.
		this.appContext = this;
		this.dataHelper = new ClipDbHelper(getApplicationContext());
		this.prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
		this.context = this;
		// The board bind is requested on every start command, even when the overlay already
		// exists.
		new Thread(() -> bindBoardAsync()).start();
		// inflater is null only on the first start command for this instance, so the window is
		// built and added once.
		if (this.inflater == null) {
			try {

				this.inflater = LayoutInflater.from(this);
			} catch (Exception e) {
				e.getStackTrace();
			}
			try {
				this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = this.windowManager.getDefaultDisplay();
				this.screenSize = new Point();
				display.getSize(this.screenSize);
			} catch (Exception e) {
				e.getStackTrace();
			}
			try {
				// In landscape the panel spans the full height and is centred vertically on the
				// chosen side.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					this.portrait = false;
					try {
						// Integer division runs first. For example, a screen width of 2400 gives
						// 2400 / 5 = 480, and 480 * 2 = 960 pixels.
						int panelWidth = this.screenSize.x / 5 * 2;
						// TYPE_APPLICATION_OVERLAY draws over other apps and needs the overlay
						// permission. FLAG_NOT_TOUCH_MODAL passes touches outside the panel to the
						// windows behind it.
						this.layoutParams = new WindowManager.LayoutParams(panelWidth, WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
								PixelFormat.TRANSLUCENT);
						// The side is read once here. Later changes from onPositionClick do not
						// move this window.
						if (this.prefs.getBoolean("display_position_right", true)) {
							this.layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
						} else {
							this.layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
						}
					} catch (Exception e) {
						e.getStackTrace();
					}
					try {
						this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					} catch (Exception e) {
						e.getStackTrace();
					}
					try {
						this.overlayView = this.inflater.inflate(LayoutIds.clipSetting, null);
					} catch (Exception e) {
						e.getStackTrace();
					}
				} else {
					// In portrait the panel is anchored to the top on the chosen side.
					this.portrait = true;
					try {
						// For a 1080 by 2340 screen: 1080 / 8 = 135, and 135 * 5 = 675 wide; 2340
						// / 5 = 468, and 468 * 3 = 1404 high.
						int panelWidth = this.screenSize.x / 8 * 5;
						int panelHeight = this.screenSize.y / 5 * 3;
						this.layoutParams = new WindowManager.LayoutParams(panelWidth, panelHeight,
								WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
								PixelFormat.TRANSLUCENT);
						if (this.prefs.getBoolean("display_position_right", true)) {
							this.layoutParams.gravity = Gravity.END | Gravity.TOP;
						} else {
							this.layoutParams.gravity = Gravity.START | Gravity.TOP;
						}
					} catch (Exception e) {
						e.getStackTrace();
					}
					try {
						this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					} catch (Exception e) {
						e.getStackTrace();
					}
					try {
						this.overlayView = this.inflater.inflate(LayoutIds.clipSetting, null);
					} catch (Exception e) {
						e.getStackTrace();
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
			try {
				// The view is added before initViews, which then finds its children within
				// overlayView.
				this.windowManager.addView(this.overlayView, this.layoutParams);
			} catch (Exception e) {
				e.getStackTrace();
			}
			initViews();
			// Run on a worker thread after the panel is set up.
			new Thread(() -> clearMukiFlag()).start();
		}
		// START_NOT_STICKY means the system does not recreate the service after it is killed.
		return START_NOT_STICKY;
	}

	/**
	 * Returning true asks the system to call onRebind when a new client binds after all earlier
	 * ones have unbound.
	 */
	public boolean onUnbind(Intent intent) {
		return true;
	}

	/**
	 * Assigned in onStartCommand, and used by onDestroy to remove the overlay.
	 */
	WindowManager windowManager = null;

	/**
	 * Empty Binder subclass, returned by onBind.
	 */
	public class LocalBinder extends Binder {
	}
}
