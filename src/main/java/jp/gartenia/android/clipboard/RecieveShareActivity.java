/*
 * Receives text shared with ACTION_SEND and makes it the primary clip. On Android 10 and later it
 * also stores the text in the "swipe" preferences. It then shows a toast, stops ClipService if it
 * is running, and starts BoardService2 on a separate thread if it is not. Every path ends in
 * finish(), so no screen stays open. A different action, no extras, or no EXTRA_TEXT changes
 * nothing.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import app.clipboard.res.StringIds;

import java.util.List;

public class RecieveShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{

        SharedPreferences prefs = getSharedPreferences("swipe", MODE_PRIVATE);
        // Called before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                // toString drops any styling spans, so the clip holds plain characters only.
                CharSequence text = bundle.getCharSequence(Intent.EXTRA_TEXT);
                if(text != null) {

                    ClipData.Item item = new ClipData.Item(text.toString());

                    // The label "text_data" and the plain-text MIME type describe the clip to apps
                    // that read it.
                    ClipDescription description = new ClipDescription("text_data", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});

                    ClipData clipData = new ClipData(description, item);

                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);

                    // Android 10 and later block clipboard reads by apps without focus, so the
                    // same text is also kept under "current_clip_text".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("current_clip_text", text.toString());
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    try {
                        Toast.makeText(getApplicationContext(), getString(StringIds.stringCopyMessage), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    try{
                        // ClipService is stopped first, and BoardService2 is then started off the
                        // main thread.
                        if (isClipServiceRunning()) {
                            stopService(new Intent(getApplicationContext(), ClipService.class));
                        }
                    }catch (Exception e){e.getStackTrace();}

                    // The scan and start run on a new thread; the activity finishes without
                    // waiting for it.
                    new Thread(this::startBoardServiceIfStopped).start();
                }
            }
        }
        }catch (Exception e){
            e.getStackTrace();
        }

        // Reached after any failure as well, since every step above catches its own exceptions.
        finish();
    }


    /**
     * Scans the running services for a class named by the package name plus ".BoardService2"; any
     * exception reads as not running.
     */
    private boolean isBoardServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList =
                    manager.getRunningServices(Integer.MAX_VALUE);
            String targetServiceClassName = getPackageName() + ".BoardService2";

            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {
                if (serviceInfo.service.getClassName().equals(targetServiceClassName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Performs the same scan, for the name ending in ".ClipService".
     */
    private boolean isClipServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList =
                    manager.getRunningServices(Integer.MAX_VALUE);
            String targetServiceClassName = getPackageName() + ".ClipService";

            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {
                if (serviceInfo.service.getClassName().equals(targetServiceClassName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Starts BoardService2 only when the scan reports it absent; a failed scan also reads as
     * absent, so the service is started.
     */
    private void startBoardServiceIfStopped() {
        try {
                if (!isBoardServiceRunning()) {
                    startService(new Intent(getApplicationContext(), BoardService2.class));
                }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
