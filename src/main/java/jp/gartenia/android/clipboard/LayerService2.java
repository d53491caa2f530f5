/*
 * Keeps a clipboard history. Each primary-clip change, or text handed in through onNewClipText, is
 * checked against a history table and a memo table. New text is stored in the history, which is
 * trimmed at countLimit rows by dropping the oldest unlocked entry. The database work runs on a
 * single-thread executor and only records what changed in the pending flags, pendingText and
 * oldestText; a Handler then replays those flags as calls on the bound BoardService2, on the
 * thread that queued the work. The service also keeps an ongoing notification with the current
 * clip, or a second notification on its own channel when the clipboard notification is turned off.
 * onStartCommand must run before any clipboard work, since it creates both database helpers, sets
 * countLimit and registers the clipboard listener.
 */
package jp.gartenia.android.clipboard;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;
import app.clipboard.res.DrawableIds;
import app.clipboard.res.NotificationHelper;
import app.clipboard.res.StringIds;
import app.strings.SettingStrings;
import app.strings.ThemeStrings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Works both as a started foreground service and as a local bound service through LocalBinder.
 */
public class LayerService2 extends Service {

	NotificationCompat.Builder clipBuilder;
	NotificationCompat.Builder phantomBuilder;
	NotificationManager clipNotifManager;
	NotificationManager phantomNotifManager;
	PendingIntent clipPendingIntent;
	Intent phantomIntent;
	Intent clipTapIntent;
	ClipDbHelper2 historyDbHelper;
	/**
	 * Static, so one connection slot is shared by every instance; each run reassigns it to the
	 * helper it is reading or writing and closes it before opening the next.
	 */
	static SQLiteDatabase database = null;
	/**
	 * Row cap for the history table; stays 0 until onStartCommand sets it to 100, and the trim
	 * runs once entryCount reaches it.
	 */
	long countLimit = 0L;
	ClipboardManager clipboardManager;
	/**
	 * clipChannelId carries the clipboard notification, posted with id 333; phantomChannelId
	 * carries the one posted with id 999 when that is off.
	 */
	String clipChannelId = "my_channel_id_1";
	String phantomChannelId = "my_channel_id_01";
	/**
	 * Text shown in the clipboard notification and the input of saveCurrentText; null means there
	 * is nothing to show, and the notification then uses the empty-text string.
	 */
	String currentClipText = null;
	/**
	 * Set as soon as binding is requested, before onServiceConnected fills boardService, and it
	 * gates every pending flag.
	 */
	private boolean bound = false;
	private BoardService2 boardService;
	/**
	 * Fills and clears boardService; a binder that is not a BoardService2.ServiceBinder fails the
	 * cast in the catch and leaves boardService as it was.
	 */
	private final ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			try {
				boardService = ((BoardService2.ServiceBinder) binder).getService();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			boardService = null;
		}
	};
	ClipDbHelper memoDbHelper;
	/**
	 * Row count of the history table taken before the new text is inserted, so the trim compares
	 * the size the table had before this clip.
	 */
	long entryCount = 0L;
	boolean foundInMemos = false;
	boolean foundInHistory = false;
	/**
	 * Last text handled; a clip equal to it causes no database change and no flag. The first text
	 * handled after creation takes the plain flags, later changes take the Later flags.
	 */
	String lastText = null;
	private SharedPreferences prefs = null;
	/**
	 * Text of the history row picked for removal, passed to boardService.removeClip; it keeps its
	 * old value when no row is picked.
	 */
	String oldestText = null;
	/**
	 * Read from the start intent's extra; a start with a null intent leaves the value from the
	 * previous start.
	 */
	boolean clipNotifOffSwitch = false;
	/**
	 * True when onStartCommand got a null intent; notifications are then posted with notify
	 * instead of startForeground.
	 */
	boolean startedWithoutIntent = false;
	/**
	 * Time of the last replay to boardService, shared by the throttled and the unthrottled replay.
	 */
	long lastUpdateTime = 0L;
	String pendingText = null;
	long pendingTime = 0L;
	/**
	 * Six flags written on the executor thread and read on the handler thread; each new event
	 * clears them all before its run is queued. Both trios lead to the same BoardService2 calls in
	 * the same order.
	 */
	boolean pendingRemove = false;
	boolean pendingAdd = false;
	boolean pendingRefresh = false;
	boolean pendingRemoveLater = false;
	boolean pendingAddLater = false;
	boolean pendingRefreshLater = false;
	/**
	 * Time of the last clipboard event accepted by processClipboard; events within 200 ms of it
	 * are dropped.
	 */
	long lastClipTime = 0L;

	/**
	 * Both kinds of run go to the one single-thread executor, so they take turns on the shared
	 * database field. The Handler binds to the calling thread's looper, so this must be called on a
	 * looper thread, and the results come back on that thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * The run reads currentClipText when the executor reaches it, not when it is queued, so a
	 * later onNewClipText can change the text an earlier queued run stores.
	 */
	private void startSaveCurrentText() {
		final Handler handler = new Handler();
		executor.execute(() -> saveCurrentText(handler));
	}

	/**
	 * Used by the clipboard listener; the run reads the clipboard itself instead of taking a text.
	 */
	private void startClipboardProcessing() {
		final Handler handler = new Handler();
		executor.execute(() -> processClipboard(handler));
	}

	/**
	 * Matches the running services by class name; any failure during the lookup counts as not
	 * running. The two checks below work the same way for ClipService and QuickSearchService.
	 */
	private boolean isBoardServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (BoardService2.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return false;
	}

	private boolean isClipServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (ClipService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return false;
	}

	private boolean isQuickSearchRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (QuickSearchService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return false;
	}

	/**
	 * Listener target: clears the flags of the previous run so only this event's changes are
	 * replayed, then queues processClipboard.
	 */
	private void resetPendingAndProcess() {
		try {
			pendingRemove = false;
			pendingAdd = false;
			pendingRefresh = false;
			pendingRemoveLater = false;
			pendingAddLater = false;
			pendingRefreshLater = false;
			startClipboardProcessing();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Unthrottled replay posted by saveCurrentText. The board removes the oldest text before the
	 * new one is added, and lastUpdateTime is stamped so a throttled replay under 200 ms later is
	 * skipped. An exception from any call stops the remaining calls.
	 */
	private void applyPendingActions() {
		try {
			lastUpdateTime = System.currentTimeMillis();
			if (pendingRemove) {
				boardService.removeClip(oldestText);
			}
			if (pendingAdd) {
				boardService.tuika(pendingText, pendingTime);
			}
			if (pendingRefresh) {
				boardService.updateClipCurrentMarker();
				boardService.memodoukigentenkousin();
			}
			if (pendingRemoveLater) {
				boardService.removeClip(oldestText);
			}
			if (pendingAddLater) {
				boardService.tuika(pendingText, pendingTime);
			}
			if (pendingRefreshLater) {
				boardService.updateClipCurrentMarker();
				boardService.memodoukigentenkousin();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Runs on the executor. Scans the history and then the memo table for currentClipText, without
	 * stopping at the first match, and picks one of three outcomes: store the text, trimming first
	 * when full; only refresh the board when the text is already known; or do nothing when it
	 * equals lastText. With a null currentClipText the memo comparison throws and the run ends in
	 * the catch.
	 */
	private void saveCurrentText(Handler handler) {
		try {
			Cursor cursor;
			foundInHistory = false;
			database = historyDbHelper.getReadableDatabase();
			// Counted before the insert below. Example: with countLimit 100 and 100 rows stored,
			// 100 >= 100 starts the trim, so an unlocked text is removed before the new row is
			// added.
			entryCount = DatabaseUtils.queryNumEntries(database, "mytable");
			cursor = database.query(ThemeStrings.tableName, new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					if (cursor.getString(cursor.getColumnIndexOrThrow("data")).equals(currentClipText)) {
						foundInHistory = true;
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
			// QuickSearchService is started only for text not yet in the history, and only
			// when one of the two other services is running or "hyoujityuu" is 7.
			if ((!foundInHistory) && prefs.getBoolean("quick_search", false)) {
				if ((isBoardServiceRunning()) || (isClipServiceRunning()) || (prefs.getInt("hyoujityuu", 0) == 7)) {
					try {
						if (!isQuickSearchRunning()) {
							startService(new Intent(getApplicationContext(), QuickSearchService.class));
						}
					} catch (Exception e) {
						e.getStackTrace();
					}
				}
			}
			// Text kept in the memo table counts as already known, so it is not copied into the
			// history.
			foundInMemos = false;
			database = memoDbHelper.getReadableDatabase();
			cursor = database.query("mytable", new String[]{"_id", "data", "data2"}, null, null, null, null, "_id DESC");
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					if (currentClipText.equals(cursor.getString(cursor.getColumnIndexOrThrow("data")))) {
						foundInMemos = true;
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
			// lastText null means no text has been handled since this service object was created;
			// this branch sets the plain flags.
			if (lastText == null) {
				lastText = currentClipText;
				if ((!foundInHistory) && (!foundInMemos)) {
					// 上限に達していたら、data3が0の最も古い項目を削除
					if (entryCount >= countLimit) {
						String text;
						database = historyDbHelper.getWritableDatabase();
						cursor = database.query("mytable", new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
						// Rows are sorted by _id descending, so the last row has the smallest _id
						// and is the oldest, and moveToPrevious walks toward newer rows. Example:
						// _id 1 with data3 1 is skipped, and _id 2 with data3 0 becomes
						// oldestText.
						if (cursor.moveToLast()) {
							for (int i = 0; i < cursor.getCount(); i++) {
								text = cursor.getString(cursor.getColumnIndexOrThrow("data"));
								int locked = cursor.getInt(cursor.getColumnIndexOrThrow("data3"));
								if (locked == 0) {
									oldestText = text;
									if (bound) {
										pendingRemove = true;
									}
									break;
								}
								cursor.moveToPrevious();
							}
						}
						cursor.close();
						// The delete removes every unlocked row holding that text, not just one. With
						// no unlocked row found it deletes nothing and the new text is still stored.
						database.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{oldestText});
						database.close();
					}
					// The new row gets the current time in data2 and data3 0, so it is unlocked
					// and can be trimmed later.
					database = historyDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("data", currentClipText);
					values.put("data2", System.currentTimeMillis());
					values.put("data3", 0);
					database.insert("mytable", null, values);
					database.close();
					// Without a binding nothing is queued for the board, but the row is stored
					// anyway.
					if (bound) {
						pendingText = currentClipText;
						pendingTime = System.currentTimeMillis();
						pendingAdd = true;
					}
				} else {
					// Known text: nothing is written, and the board only gets
					// updateClipCurrentMarker and memodoukigentenkousin.
					if (bound) {
						pendingRefresh = true;
					}
				}
			} else {
				// Same text as last time: no write and no flag, so the replay that follows has
				// nothing set.
				if (!lastText.equals(currentClipText)) {
					lastText = currentClipText;
					if ((!foundInHistory) && (!foundInMemos)) {
						// 上限に達していたら、data3が0の最も古い項目を削除
						if (entryCount >= countLimit) {
							String text;
							database = historyDbHelper.getWritableDatabase();
							cursor = database.query("mytable", new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
							if (cursor.moveToLast()) {
								for (int i = 0; i < cursor.getCount(); i++) {
									text = cursor.getString(cursor.getColumnIndexOrThrow("data"));
									int locked = cursor.getInt(cursor.getColumnIndexOrThrow("data3"));
									if (locked == 0) {
										oldestText = text;
										if (bound) {
											pendingRemoveLater = true;
										}
										break;
									}
									cursor.moveToPrevious();
								}
							}
							cursor.close();
							database.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{oldestText});
							database.close();
						}
						database = historyDbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("data", currentClipText);
						values.put("data2", System.currentTimeMillis());
						values.put("data3", 0);
						database.insert("mytable", null, values);
						database.close();
						if (bound) {
							pendingText = currentClipText;
							pendingTime = System.currentTimeMillis();
							pendingAddLater = true;
						}
					} else {
						if (bound) {
							pendingRefreshLater = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		// Posted even after an exception, so flags set before the failure are still replayed on
		// the handler thread.
		handler.post(this::applyPendingActions);
	}

	/**
	 * Replay used after clipboard events, run only when more than 200 ms have passed since the
	 * last replay. With lastUpdateTime 1000 and now 1150, 150 is not over 200, so the whole replay
	 * is skipped and the flags stay set until the next event clears them.
	 */
	private void applyPendingActionsThrottled() {
  		try {
			long currentTime = System.currentTimeMillis();

			if ((currentTime - lastUpdateTime) > 200L) {
				lastUpdateTime = currentTime;
				if (pendingRemove) {
					boardService.removeClip(oldestText);
				}
				if (pendingAdd) {
					boardService.tuika(pendingText, pendingTime);
				}
				if (pendingRefresh) {
					boardService.updateClipCurrentMarker();
					boardService.memodoukigentenkousin();
				}
				if (pendingRemoveLater) {
					boardService.removeClip(oldestText);
				}
				if (pendingAddLater) {
					boardService.tuika(pendingText, pendingTime);
				}
				if (pendingRefreshLater) {
					boardService.updateClipCurrentMarker();
					boardService.memodoukigentenkousin();
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Runs on the executor for each clipboard change. Reads the first item of the primary clip,
	 * drops empty text and events within 200 ms of the last accepted one, and updates the
	 * notification when it is enabled. It then follows the same history and memo logic as
	 * saveCurrentText, using the clip text instead of currentClipText.
	 */
	private void processClipboard(Handler handler) {
		try {
			Cursor cursor;
			clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboardManager.getPrimaryClip();
			if (clip != null) {
				ClipData.Item item = clip.getItemAt(0);
				if ((item != null) && (!item.getText().toString().isEmpty())) {
					// Example: lastClipTime 5000 and now 5150 gives 150, not over 200, so the
					// event is ignored; lastClipTime moves only when an event is accepted.
					if ((System.currentTimeMillis() - lastClipTime) > 200L) {
						lastClipTime = System.currentTimeMillis();
						// currentClipText is updated only while the clipboard notification is
						// enabled; the history logic below reads the clip item, not this field.
						if (prefs.getBoolean("clip_notifi", true)) {
							currentClipText = item.getText().toString();
							showClipNotification();
						}
						if (prefs.getBoolean("quick_search", false)) {
							if ((isBoardServiceRunning()) || (isClipServiceRunning()) || (prefs.getInt("hyoujityuu", 0) == 7)) {
								try {
									if (!isQuickSearchRunning()) {
										startService(new Intent(getApplicationContext(), QuickSearchService.class));
									}
								} catch (Exception e) {
									e.getStackTrace();
								}
							}
						}
						foundInHistory = false;
						database = historyDbHelper.getReadableDatabase();
						entryCount = DatabaseUtils.queryNumEntries(database, "mytable");
						cursor = database.query("mytable", new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
						if (cursor.moveToFirst()) {
							for (int i = 0; i < cursor.getCount(); i++) {
								if (cursor.getString(cursor.getColumnIndexOrThrow("data")).equals(item.getText().toString())) {
									foundInHistory = true;
								}
								cursor.moveToNext();
							}
						}
						cursor.close();
						database.close();
						foundInMemos = false;
						database = memoDbHelper.getReadableDatabase();
						cursor = database.query("mytable", new String[]{"_id", "data", "data2"}, null, null, null, null, "_id DESC");
						if (cursor.moveToFirst()) {
							for (int i = 0; i < cursor.getCount(); i++) {
								if (item.getText().toString().equals(cursor.getString(cursor.getColumnIndexOrThrow("data")))) {
									foundInMemos = true;
								}
								cursor.moveToNext();
							}
						}
						cursor.close();
						database.close();
						// Same decision as in saveCurrentText: plain flags for the first text,
						// Later flags for later changes, and nothing when the text equals
						// lastText.
						if (lastText == null) {
							lastText = item.getText().toString();
							if ((!foundInHistory) && (!foundInMemos)) {
								// 上限に達していたら、data3が0の最も古い項目を削除
								if (entryCount >= countLimit) {
									String text;
									database = historyDbHelper.getWritableDatabase();
									cursor = database.query("mytable", new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
									if (cursor.moveToLast()) {
										for (int i = 0; i < cursor.getCount(); i++) {
											text = cursor.getString(cursor.getColumnIndexOrThrow("data"));
											int locked = cursor.getInt(cursor.getColumnIndexOrThrow("data3"));
											if (locked == 0) {
												oldestText = text;
												if (bound) {
													pendingRemove = true;
												}
												break;
											}
											cursor.moveToPrevious();
										}
									}
									cursor.close();
									database.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{oldestText});
									database.close();
								}
								database = historyDbHelper.getWritableDatabase();
								ContentValues values = new ContentValues();
								values.put("data", item.getText().toString());
								values.put("data2", System.currentTimeMillis());
								values.put("data3", 0);
								database.insert("mytable", null, values);
								database.close();
								if (bound) {
									pendingText = item.getText().toString();
									pendingTime = System.currentTimeMillis();
									pendingAdd = true;
								}
							} else {
								if (bound) {
									pendingRefresh = true;
								}
							}
						} else {
							if (!lastText.equals(item.getText().toString())) {
								lastText = item.getText().toString();
								if ((!foundInHistory) && (!foundInMemos)) {
									// 上限に達していたら、data3が0の最も古い項目を削除
									if (entryCount >= countLimit) {
										String text;
										database = historyDbHelper.getWritableDatabase();
										cursor = database.query("mytable", new String[]{"_id", "data", "data2", "data3"}, null, null, null, null, "_id DESC");
										if (cursor.moveToLast()) {
											for (int i = 0; i < cursor.getCount(); i++) {
												text = cursor.getString(cursor.getColumnIndexOrThrow("data"));
												int locked = cursor.getInt(cursor.getColumnIndexOrThrow("data3"));
												if (locked == 0) {
													oldestText = text;
													if (bound) {
														pendingRemoveLater = true;
													}
													break;
												}
												cursor.moveToPrevious();
											}
										}
										cursor.close();
										database.execSQL("delete from mytable where(data=? and data3=0);", new Object[]{oldestText});
										database.close();
									}
									database = historyDbHelper.getWritableDatabase();
									ContentValues values = new ContentValues();
									values.put("data", item.getText().toString());
									values.put("data2", System.currentTimeMillis());
									values.put("data3", 0);
									database.insert("mytable", null, values);
									database.close();
									if (bound) {
										pendingText = item.getText().toString();
										pendingTime = System.currentTimeMillis();
										pendingAddLater = true;
									}
								} else {
									if (bound) {
										pendingRefreshLater = true;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		// Posted even when the event was dropped. Because the flags were cleared before the run
		// was queued, a dropped event replays nothing, though it can still stamp lastUpdateTime.
		handler.post(this::applyPendingActionsThrottled);
	}

	/**
	 * Clients in the same process get the service object itself through getService.
	 */
	public class LocalBinder extends Binder {
		LayerService2 getService()
		{
			return LayerService2.this;
		}
	}

	/**
	 * BIND_AUTO_CREATE creates BoardService2 if it is not running; bound is set right after the
	 * request, whether or not the connection has arrived yet.
	 */
	void bindBoardService()
	{
		Intent intent = new Intent(this, BoardService2.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		bound = true;
	}

	/**
	 * Unbinds only while bound, so a second call does nothing.
	 */
	void unbindBoardService()
	{
		if (bound) {
			unbindService(connection);
			bound = false;
		}
	}

	/**
	 * Public entry points for other components to drop or restore the link to BoardService2.
	 */
	public void disconnectBoard()
	{
		unbindBoardService();
	}

	public void reconnectBoard()
	{
		bindBoardService();
	}

	/**
	 * Called from onStartCommand; each clipboard change then runs resetPendingAndProcess.
	 */
	public void registerClipListener()
	{
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// onStartCommand calls this on each start, so the one listener is removed before it is
		// added again.
		clipboardManager.removePrimaryClipChangedListener(clipListener);
		clipboardManager.addPrimaryClipChangedListener(clipListener);
	}

	private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::resetPendingAndProcess;

	/**
	 * Entry for text supplied from outside the clipboard listener. Unlike processClipboard it has
	 * no 200 ms filter, sets currentClipText even when the notification is off, and its run ends
	 * in the unthrottled replay.
	 */
	public void onNewClipText(String text)
	{
		// An empty text is not stored, as in processClipboard.
		if ((text == null) || text.isEmpty()) {
			return;
		}
		currentClipText = text;
		if (prefs.getBoolean("clip_notifi", true)) {
			showClipNotification();
		}
		pendingRemove = false;
		pendingAdd = false;
		pendingRefresh = false;
		pendingRemoveLater = false;
		pendingAddLater = false;
		pendingRefreshLater = false;
		startSaveCurrentText();
	}

	/**
	 * Rebuilds the clipboard notification from currentClipText under id 333. A normal start posts
	 * it with startForeground; after a start with a null intent it is only posted with notify, and
	 * only when POST_NOTIFICATIONS is granted.
	 */
	public void showClipNotification()
	{
		clipNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not change its importance, so repeating
		// this on each update only refreshes the name and description.
		NotificationChannel notificationChannel = new NotificationChannel(clipChannelId, "Clipboard", NotificationManager.IMPORTANCE_MIN);
		notificationChannel.setDescription("Clipboard");
		notificationChannel.enableLights(false);
		notificationChannel.setLightColor(Color.RED);
		notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
		notificationChannel.enableVibration(false);
		notificationChannel.setShowBadge(false);
		clipNotifManager.createNotificationChannel(notificationChannel);

		try {
			clipBuilder = null;
			clipTapIntent = null;
			clipPendingIntent = null;
		} catch (Exception e) {
			e.getStackTrace();
		}

		clipBuilder = new NotificationCompat.Builder(this, clipChannelId);
		clipBuilder.setContentTitle(getString(StringIds.clipNotificationTitle));
		clipBuilder.setSmallIcon(DrawableIds.clipNotificationIcon);
		clipBuilder.setWhen(0);
		clipBuilder.setOngoing(true);
		// Ongoing and not auto-cancelled, so a tap does not remove it.
		clipBuilder.setAutoCancel(false);
		clipBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
		clipBuilder.setGroup("Clipboard");
		if (currentClipText != null)
		clipBuilder.setContentText(currentClipText);
		if (currentClipText == null)
		clipBuilder.setContentText(getString(StringIds.clipEmptyText));

		clipTapIntent = new Intent(getApplicationContext(), NotifiTapService.class);
		// A tap starts NotifiTapService; with the same request code and intent each rebuild gets
		// an equivalent PendingIntent.
		clipPendingIntent = PendingIntent.getService(getApplicationContext(), 0, clipTapIntent, PendingIntent.FLAG_IMMUTABLE);
		clipBuilder.setContentIntent(clipPendingIntent);

		if (!startedWithoutIntent) {
			// From API 34 the foreground service type is passed explicitly, here the special-use
			// type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				startForeground(333, clipBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
			} else {
				startForeground(333, clipBuilder.build());
			}
		} else {
			if (ContextCompat.checkSelfPermission(LayerService2.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				NotificationManagerCompat.from(LayerService2.this).notify(333, clipBuilder.build());
			}
		}
	}

	/**
	 * Shows the notification used when the clipboard notification is off, under id 999 on its own
	 * channel, where a tap opens NotifiSettingActivity100; it then stops NotifiPhantomService so
	 * only this one remains.
	 */
	public void startPhantomForeground()
	{
		phantomNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel notificationChannel = new NotificationChannel(phantomChannelId, getString(StringIds.phantomChannelName), NotificationManager.IMPORTANCE_MIN);
		notificationChannel.setDescription(getString(StringIds.phantomChannelDescription));
		notificationChannel.enableLights(false);
		notificationChannel.setLightColor(Color.RED);
		notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
		notificationChannel.enableVibration(false);
		notificationChannel.setShowBadge(false);
		phantomNotifManager.createNotificationChannel(notificationChannel);

		try {
			phantomBuilder = null;
			phantomIntent = null;
		} catch (Exception e) {
			e.getStackTrace();
		}

		phantomBuilder = new NotificationCompat.Builder(this, phantomChannelId);
		phantomBuilder.setWhen(0);
		phantomBuilder.setSmallIcon(DrawableIds.phantomNotificationIcon);
		phantomBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
		phantomBuilder.setContentTitle(getString(StringIds.phantomNotificationTitle));
		phantomBuilder.setContentText(getString(StringIds.phantomNotificationText));
		phantomIntent = new Intent(getApplicationContext(), NotifiSettingActivity100.class);

		PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, phantomIntent, PendingIntent.FLAG_IMMUTABLE);
		phantomBuilder.setContentIntent(pending);

		if (!startedWithoutIntent) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				startForeground(999, phantomBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
			} else {
				startForeground(999, phantomBuilder.build());
			}
		} else {
			if (ContextCompat.checkSelfPermission(LayerService2.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				NotificationManagerCompat.from(LayerService2.this).notify(999, phantomBuilder.build());
			}
		}
		try {
			stopService(new Intent(getApplicationContext(), NotifiPhantomService.class));
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Removes the foreground notification and hands the display to NotifiPhantomService; the
	 * service keeps running but stays out of the foreground until startForeground is called again.
	 */
	public void switchToPhantom()
	{
		stopForeground(true);
		try {
			startService(new Intent(getApplicationContext(), NotifiPhantomService.class));
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns the single LocalBinder created with this instance.
		return binder;
	}

	private final IBinder binder = new LocalBinder();

	/**
	 * prefs is read here and read again on each start.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("swipe", MODE_PRIVATE);
	}

	/**
	 * Like showClipNotification, but it first reloads currentClipText: from Android 10 on it comes
	 * from the current_clip_text preference, where an empty string means none; below that it is
	 * read from the primary clip.
	 */
	public void startClipNotification()
	{
		clipNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel notificationChannel = new NotificationChannel(clipChannelId, "Clipboard", NotificationManager.IMPORTANCE_MIN);
		notificationChannel.setDescription("Clipboard");
		notificationChannel.enableLights(false);
		notificationChannel.setLightColor(Color.RED);
		notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
		notificationChannel.enableVibration(false);
		notificationChannel.setShowBadge(false);
		clipNotifManager.createNotificationChannel(notificationChannel);

		currentClipText = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			currentClipText = prefs.getString("current_clip_text", "");
			if (currentClipText.isEmpty()) {
				currentClipText = null;
			}
		} else {
			try {
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = clipboardManager.getPrimaryClip();
				if (clip != null) {
					ClipData.Item item = clip.getItemAt(0);
					if ((item != null) && (!item.getText().toString().isEmpty())) {
						currentClipText = item.getText().toString();
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}


		try {
			clipBuilder = null;
			clipTapIntent = null;
			clipPendingIntent = null;
		} catch (Exception e) {
			e.getStackTrace();
		}
		clipBuilder = new NotificationCompat.Builder(this, clipChannelId);
		clipBuilder.setContentTitle(getString(StringIds.clipNotificationTitle));
		clipBuilder.setSmallIcon(DrawableIds.clipNotificationIcon);
		clipBuilder.setWhen(0);
		clipBuilder.setOngoing(true);
		clipBuilder.setAutoCancel(false);
		clipBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
		clipBuilder.setGroup("Clipboard");
		if (currentClipText != null)
		clipBuilder.setContentText(currentClipText);
		if (currentClipText == null)
		clipBuilder.setContentText(getString(StringIds.clipEmptyText));

		clipTapIntent = new Intent(getApplicationContext(), NotifiTapService.class);
		clipPendingIntent = PendingIntent.getService(getApplicationContext(), 0, clipTapIntent, PendingIntent.FLAG_IMMUTABLE);
		clipBuilder.setContentIntent(clipPendingIntent);

		if (!startedWithoutIntent) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				startForeground(333, clipBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
			} else {
				startForeground(333, clipBuilder.build());
			}
		} else {
			if (ContextCompat.checkSelfPermission(LayerService2.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				NotificationManagerCompat.from(LayerService2.this).notify(333, clipBuilder.build());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			clipboardManager.removePrimaryClipChangedListener(clipListener);
		} catch (Exception e) {
			e.getStackTrace();
		}
		try {
			unbindBoardService();
		} catch (Exception e) {
			e.getStackTrace();
		}
		executor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startedWithoutIntent = false;
		if (intent==null) {
			startedWithoutIntent = true;
		}
		prefs = getSharedPreferences("swipe", MODE_PRIVATE);
		countLimit = 100L;

		try {
			if (intent != null) {
				clipNotifOffSwitch = intent.getBooleanExtra("clip_notifi_off_kirikae", false);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		// The off switch from the intent hands the display to the phantom service; without the
		// switch and with clip_notifi false, this service shows that notification itself.
		if (clipNotifOffSwitch) {
			switchToPhantom();
		}
		if ((!clipNotifOffSwitch) && (!prefs.getBoolean("clip_notifi", true))) {
			startPhantomForeground();
		}

		// With clip_notifi false, id 999 is posted again with NotificationHelper's notification;
		// when startPhantomForeground ran just before, this replaces its content under the same
		// id.
		if (prefs.getBoolean("clip_notifi", true)) {
			startClipNotification();
		} else {
			if (!startedWithoutIntent) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
				} else {
					startForeground(999, NotificationHelper.createNotification(getApplicationContext()).build());
				}
			}
		}
		// New helpers on every start; a queued run uses whichever helper the fields hold when it
		// runs.
		historyDbHelper = new ClipDbHelper2(getApplicationContext());
		memoDbHelper = new ClipDbHelper(getApplicationContext());

		try {
			// 「キリカエ中」状態をリセット
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("muki_kirikaetyuu", false);
			editor.putBoolean("muki_kirikaetyuu2", false);
			editor.apply();
		} catch (Exception e) {
			e.getStackTrace();
		}

		// Registered last; registerClipListener removes the listener before adding it again, so
		// repeated starts keep a single registration.
		registerClipListener();
		return START_NOT_STICKY;
	}

	/**
	 * Returning true asks the system to call onRebind when a client binds again.
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		return true;
	}


}
