/*
 * Reads the current primary clip when this title-less activity starts, hands its text to
 * LayerService2, and then finishes at once. onCreate loads the preferences and the
 * copy_button_clicked extra, then posts the clipboard read to the decor view. readClipboard
 * settles on a text, saves it under current_clip_text and calls bindIfNotRecent, which limits how
 * often it binds by keeping a timestamp in the preferences. The service connection delivers
 * clipText on connect and unbinds straight away, so clipText must be set before any bind.
 */
package jp.gartenia.android.clipboard;

import shared.strings.CancellationMessages;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;

public class ClipAccessActivity extends Activity {
    public interface ClipBindable {}

    /**
     * Loaded in onCreate; readClipboard and bindIfNotRecent both read it, so neither may run
     * before onCreate.
     */
    private SharedPreferences prefs = null;
    boolean copyButtonClicked = false;
    String clipText = null;

    private boolean bound = false;
    private LayerService2 layerService;
    /**
     * Each connection delivers the clipText held at connect time once and then unbinds, so the
     * service receives one text per bind.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service){
            try {
                layerService =
                        ((LayerService2.LocalBinder) service).getService();
                layerService.onNewClipText(clipText);
                unbindLayerService();
            } catch (Exception e) { e.getStackTrace(); }
        }
        @Override public void onServiceDisconnected(ComponentName name){
            layerService = null;
        }
    };
    /**
     * Posting to the decor view defers the read until after onCreate has returned and the window
     * is set up.
     */
    private void postReadClipboard(Activity activity, ClipBindable clipBindable) {
        activity.getWindow().getDecorView().post(() -> readClipboard(activity));
    }

    private void readClipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clip at all: when the copy button started this activity, the last text saved under
        // current_clip_text is sent instead, or an empty string if none was saved; otherwise
        // nothing is sent.
        if(clipboard == null || !clipboard.hasPrimaryClip()) {
            if(copyButtonClicked){
                clipText = prefs.getString("current_clip_text","");
                bindIfNotRecent();
                finish();
            } else {
                clipText=null;
                finish();
            }
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if(clip == null || clip.getItemCount() < 1) {
            clipText=null;
            finish();
            return;
        }
        ClipData.Item item = clip.getItemAt(0);
        if(item != null){
            CharSequence text = item.getText();

            // Null or empty text sends nothing. Any other text is saved to the preferences first,
            // so a later start with no readable clip can fall back to it.
            if (TextUtils.isEmpty(text)) {
                clipText=null;
                finish();
            } else {
                clipText = text.toString();
                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("current_clip_text", clipText);
                    editor.apply();
                } catch (Exception e) {
                e.getStackTrace();
                }
                bindIfNotRecent();
                finish();
            }
        }else {
            clipText=null;
            finish();
        }
    }
    /**
     * Binds through the application context: the activity finishes at once, and the bind must
     * outlive it until onServiceConnected has handed the text over and unbound.
     */
    void bindLayerService() {
        Intent intent = new Intent(this, LayerService2.class);
        getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    void unbindLayerService() {
        if (bound) {
            getApplicationContext().unbindService(serviceConnection);
            bound = false;
        }
    }

    void readClipboardIfAllowed(Activity activity, ClipBindable clipBindable) {
        // Below Android 10 the clipboard read is skipped entirely.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) return;
        if (activity == null) {
            return;
        }
        postReadClipboard(activity, clipBindable);
    }
    public void bindIfNotRecent(){
        // Binds at most once per 200 ms window. If the stored time is 10000 and now is 10150, then
        // 10000 < 9950 is false and nothing happens; at 10300, 10000 < 10100 is true, the time is
        // updated and the bind runs. The default of 0 lets the first call through.
        if(prefs.getLong("koushin_syori_time", 0) < System.currentTimeMillis() - 200) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("koushin_syori_time", System.currentTimeMillis());
            editor.apply();
            try {
                bindLayerService();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences(CancellationMessages.PREFS_NAME, Context.MODE_PRIVATE);
        try {
            copyButtonClicked = getIntent().getBooleanExtra("copy_button_clicked", false);
        } catch (Exception e) { e.getStackTrace(); }
        try {
            readClipboardIfAllowed(this,null);
        } catch (Exception e) { e.getStackTrace(); }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }


}
