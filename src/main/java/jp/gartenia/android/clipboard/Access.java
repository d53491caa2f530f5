package jp.gartenia.android.clipboard;

import prefs.text.TextKeys;

import store.selection.SelectionKeys;

import config.flags.FlagKeys;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.clipboard.res.NotificationHelper;
import app.clipboard.res.StringIds;
import app.strings.SettingStrings;

import jp.gartenia.android.clipboard.defaults.DefaultValues;

/**
 * Accessibility service that watches text selections and copy-button clicks, saves the selected
 * text to the "swipe" preferences, and opens ClipAccessActivity once a copy is confirmed.
 */
public class Access extends AccessibilityService{

    private SharedPreferences prefs = null;
    boolean homeRequested = false;
    /**
     * Static, so the value is shared across service instances.
     */
    static boolean copyButtonPressed = false;


    private LayerService2 layerService;
    private boolean bound = false;

    /**
     * One-shot binding: it pushes the saved clip text to LayerService2, then unbinds at once.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                layerService = ((LayerService2.LocalBinder) binder).getService();
                layerService.onNewClipText(prefs.getString("current_clip_text", ""));
                unbindLayerService();
            }catch (Exception e){
                e.getStackTrace();
            }
        }
        public void onServiceDisconnected(ComponentName name) {
            layerService = null;
        }
    };

    /**
     * Static. It is cleared before each extraction and read in onAccessibilityEvent to decide
     * copy_mati2.
     */
    static String selectedText = "";

    /**
     * Returns the selection end when text is selected, or when the caret is collapsed while
     * copy_mati is set. Otherwise it returns -1, including when no node is found or the node has
     * no selection.
     */
    private int recordNodeSelection(AccessibilityEvent event){
        try{

            AccessibilityNodeInfo nodeInfo = event.getSource();
            if (nodeInfo == null){
                nodeInfo = getRootInActiveWindow();
            }

            if(nodeInfo == null || nodeInfo.getTextSelectionStart() == -1){
                return -1;
            }


            if(nodeInfo.getTextSelectionStart() != nodeInfo.getTextSelectionEnd()){
                NotificationHelper.logMessageWithValue("selection_start",nodeInfo.getTextSelectionStart());
                NotificationHelper.logMessageWithValue("selection_end",nodeInfo.getTextSelectionEnd());

                selectedText = "";

                SharedPreferences.Editor editor = prefs.edit();

                // The text is cut from the node found above with its own selection bounds, so the
                // root fallback works for an event with no source. Any exception here returns -1
                // with nothing saved and leaves selectedText empty.
                String text = nodeInfo.getText().toString().substring(nodeInfo.getTextSelectionStart(), nodeInfo.getTextSelectionEnd());

                selectedText = text;

                NotificationHelper.logMessage(text);

                editor.putInt("selection_start", nodeInfo.getTextSelectionStart());

                editor.putString("selected_text", text);

                editor.putInt("selection_end", nodeInfo.getTextSelectionEnd());
                editor.putBoolean("copy_mati", true);
                editor.putLong("copy_mati_on_time", System.currentTimeMillis());
                editor.apply();
                NotificationHelper.logMessage("copy_mati on");

                return nodeInfo.getTextSelectionEnd();
            }else{
                // The selection has collapsed while a copy is pending. Only the stored positions
                // are refreshed. apply() updates the in-memory values at once, so in mati_syori2
                // the stored end already equals the collapsed caret and the position test passes.
                if(prefs.getBoolean("copy_mati", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("selection_start", nodeInfo.getTextSelectionStart());
                    editor.putInt("selection_end", nodeInfo.getTextSelectionEnd());
                    editor.apply();
                    return  nodeInfo.getTextSelectionEnd();
                }
            }

        }catch (Exception e){
           e.getStackTrace();
        }
        return -1;
    }

    /**
     * Same as recordNodeSelection(), but it works from the event's from/to indices and stores only
     * the end index (no selection_start).
     */
    private int recordEventSelection(AccessibilityEvent event){
        try{
            if(event == null){
                return -1;
            }

            if(event.getSource() == null){
                return -1;
            }

            if(event.getToIndex() == -1){
                return -1;
            }


            if(event.getToIndex() != event.getFromIndex()){

                selectedText = "";

                SharedPreferences.Editor editor = prefs.edit();

                String text = event.getSource().getText().toString().substring(event.getFromIndex(), event.getToIndex());

                selectedText = text;

                NotificationHelper.logMessage("**** copy_mati_text ****");

                NotificationHelper.logMessage(text);


                editor.putBoolean(FlagKeys.pendingKey, true);

                editor.putString("selected_text", text);

                editor.putInt(SelectionKeys.indexKey, event.getToIndex());

                editor.putLong("copy_mati_on_time", System.currentTimeMillis());


                editor.apply();

                NotificationHelper.logMessage("copy_mati on");

                return event.getToIndex();
            }else{
                if(prefs.getBoolean(FlagKeys.pendingKey, false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(SelectionKeys.indexKey,  event.getToIndex());
                    editor.apply();
                    return  event.getToIndex();
                }
            }

        }catch (Exception e){
           e.getStackTrace();
        }
        return -1;
    }

    private void autoPaste(){
        try{
            // The auto_paste_mati flag is cleared only after a focused node is found. If nothing
            // has focus, the flag stays set for a later event.
            if(prefs.getBoolean(SettingStrings.autoPasteEnabledKey, false) && prefs.getBoolean("auto_paste_mati", false)){
                AccessibilityNodeInfo rootNode = getRootInActiveWindow();
                if (rootNode != null) {
                    AccessibilityNodeInfo node = rootNode.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
                    if (node == null) {
                        return;
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    // The flag is consumed before the action, so one request acts at most once.
                    editor.putBoolean("auto_paste_mati", false);
                    editor.apply();

                    node.performAction(AccessibilityNodeInfo.ACTION_PASTE);
                }
            }

        }catch (Exception e){
            e.getStackTrace();
        }
    }

    private void launchClipActivityClicked()
    {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        // CLEAR_TASK replaces any task already showing the activity.
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void launchClipActivity()
    {
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void launchClipActivityClickedAfterSelect()
    {
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void launchClipActivityAfterSelect()
    {
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void launchClipActivityClickedAfterCopy()
    {
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void launchClipActivityAfterCopy()
    {
        Intent intent = new Intent(getApplicationContext(), ClipAccessActivity.class);
        intent.putExtra("copy_button_clicked", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void mati_syori2(AccessibilityEvent event){
        NotificationHelper.logMessage("syori2");
           AccessibilityNodeInfo nodeInfo = event.getSource();
           if (nodeInfo == null){
               nodeInfo = getRootInActiveWindow();
           }
           if(nodeInfo != null){
               NotificationHelper.logMessageWithValue("selection_start2", nodeInfo.getTextSelectionStart());
               NotificationHelper.logMessageWithValue("selection_end2", nodeInfo.getTextSelectionEnd());

               // 100 ms debounce. Every launch path stamps access_activity_time, so a second
               // matching event within 100 ms of a launch, including one from mati_syori4, opens
               // nothing.
               if(prefs.getLong("access_activity_time", 0) + 100L < System.currentTimeMillis()){
                   // The caret must be collapsed exactly at the stored selection end. The stored
                   // end is -1 by default, so -1 is excluded. For example, a stored end of 12
                   // needs start == end == 12.
                   if(prefs.getInt("selection_end", -1) == nodeInfo.getTextSelectionStart() && prefs.getInt("selection_end", -1) == nodeInfo.getTextSelectionEnd() && prefs.getInt("selection_end", -1) != -1){
                       // Both flags are cleared together with the time stamp before the launch, so
                       // one selection leads to at most one launch.
                       if(prefs.getBoolean("copy_mati", false)){
                           if(prefs.getBoolean("copy_mati2", false)) {

                               SharedPreferences.Editor editor = prefs.edit();
                               editor.putLong("access_activity_time", System.currentTimeMillis());
                               editor.putBoolean("copy_mati", false);
                               editor.putBoolean("copy_mati2", false);
                               editor.apply();


                               try {
                                   SharedPreferences.Editor editor2 = prefs.edit();
                                   editor2.putString("current_clip_text", prefs.getString("selected_text", ""));
                                   editor2.apply();
                               }catch (Exception e){
                                   e.getStackTrace();
                               }

                               // A copy-button click within the last 200 ms selects the launch
                               // that passes copy_button_clicked = true. The activity starts 100
                               // ms later on this thread's Looper.
                               if(prefs.getLong("copy_button_clicked_time", 0L) > System.currentTimeMillis() - 200L){
                                   new Handler().postDelayed(this::launchClipActivityClicked, 100L);
                               }else{
                                   new Handler().postDelayed(this::launchClipActivity, 100L);
                               }

                           }
                       }

                   }
               }
           }

    }

    /**
     * Same flow as mati_syori2, but it matches against the event's from/to indices instead of the
     * node's selection bounds.
     */
    private void mati_syori3(AccessibilityEvent event){
        NotificationHelper.logMessage("syori3");

        if(prefs.getLong("access_activity_time", 0) + 100L < System.currentTimeMillis()){
            if(prefs.getInt("selection_end", -1) == event.getFromIndex() && prefs.getInt("selection_end", -1) == event.getToIndex() && prefs.getInt("selection_end", -1) != -1){
                if(prefs.getBoolean("copy_mati", false)){
                    if (prefs.getBoolean("copy_mati2", false)) {

                        NotificationHelper.logMessageWithValue("event.getFromIndex()", event.getFromIndex());
                        NotificationHelper.logMessageWithValue("event.getToIndex()", event.getToIndex());

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("access_activity_time", System.currentTimeMillis());
                            editor.putBoolean("copy_mati", false);
                            editor.putBoolean("copy_mati2", false);
                            editor.apply();


                            try {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString(TextKeys.savedTextKey, prefs.getString("selected_text", ""));
                                editor2.apply();
                            }catch (Exception e){
                                e.getStackTrace();
                            }

                            if(prefs.getLong("copy_button_clicked_time", 0L) > System.currentTimeMillis() - 200L){
                                new Handler().postDelayed(this::launchClipActivityClickedAfterSelect, 100L);
                            }else{
                                new Handler().postDelayed(this::launchClipActivityAfterSelect, 100L);
                            }
                    }
                }

            }
        }

    }

    /**
     * Copy-button path: it confirms the pending copy without any position check and then launches
     * the activity.
     */
    private void mati_syori4(){
        NotificationHelper.logMessage("syori4");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("access_activity_time", System.currentTimeMillis());
        editor.putBoolean("copy_mati", false);
        editor.putBoolean("copy_mati2", false);
        editor.apply();


        try {
            SharedPreferences.Editor editor2 = prefs.edit();
            editor2.putString("current_clip_text", prefs.getString("selected_text", DefaultValues.textDefault));
            editor2.apply();
        }catch (Exception e){
            e.getStackTrace();
        }

        if(prefs.getLong("copy_button_clicked_time", 0L) > System.currentTimeMillis() - 200L){
            new Handler().postDelayed(this::launchClipActivityClickedAfterCopy, 100L);
        }else{
            new Handler().postDelayed(this::launchClipActivityAfterCopy, 100L);
        }
    }


    void unbindLayerService() {
        if(bound){
            unbindService(serviceConnection);
            bound = false;
        }
    }

    // True when the clicked view's text matches one of the copy button labels
    boolean isCopyButton(AccessibilityEvent event){
        return  event.getText().get(0).equals(getString(StringIds.copyLabel1)) ||   event.getText().get(0).equals(getString(StringIds.copyLabel10)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel21)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel2)) || event.getText().get(0).equals(getString(StringIds.copyLabel3)) || event.getText().get(0).equals(getString(StringIds.copyLabel4))
                ||  event.getText().get(0).equals(getString(StringIds.copyLabel5)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel6)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel7)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel8)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel9)) ||   event.getText().get(0).equals(getString(StringIds.copyLabel11)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel12)) ||
                event.getText().get(0).equals(getString(StringIds.copyLabel13)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel14)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel15)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel16)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel17)) ||   event.getText().get(0).equals(getString(StringIds.copyLabel18)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel19)) ||
                event.getText().get(0).equals(getString(StringIds.copyLabel20)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel22)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel23)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel24)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel25)) || event.getText().get(0).equals(getString(StringIds.copyLabel26)) || event.getText().get(0).equals(getString(StringIds.copyLabel27)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel28)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel29)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel30)) ||
                event.getText().get(0).equals(getString(StringIds.copyLabel31)) ||   event.getText().get(0).equals(getString(StringIds.copyLabel32)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel33)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel34)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel35)) || event.getText().get(0).equals(getString(StringIds.copyLabel36)) || event.getText().get(0).equals(getString(StringIds.copyLabel37)) ||
                event.getText().get(0).equals(getString(StringIds.copyLabel38)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel39)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel40)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel41)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel42)) || event.getText().get(0).equals(getString(StringIds.copyLabel43)) || event.getText().get(0).equals(getString(StringIds.copyLabel44)) ||
                event.getText().get(0).equals(getString(StringIds.copyLabel45)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel46)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel47)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel48)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel49)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel50)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel51))
                || event.getText().get(0).equals(getString(StringIds.copyLabel52)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel53)) ||  event.getText().get(0).equals(getString(StringIds.copyLabel54)) || event.getText().get(0).equals(getString(StringIds.copyLabel55)) || event.getText().get(0).equals(getString(StringIds.copyLabel56)) || event.getText().get(0).equals(getString(StringIds.copyLabel57));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event){
        // The preferences are fetched again on every event. The file name "swipe" must match the
        // one used by the other components that read these keys.
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
        autoPaste();

        // All event handling is limited to Android 10 and later. Older versions run only
        // autoPaste.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try{
                // copy_mati2 is set only within 1000 ms of the last recorded selection and only
                // while selectedText is non-empty. Both copy_mati and copy_mati2 must be true
                // before mati_syori2 or mati_syori3 launches anything.
                if(prefs.getLong("copy_mati_on_time", 0) + 1000L > System.currentTimeMillis()){
                    if(selectedText != null && !selectedText.isEmpty() ){
                        NotificationHelper.logMessage("copy_mati222 on");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("copy_mati2", true);
                        editor.apply();
                    }
                }
            }catch (Exception e){
                e.getStackTrace();
            }

            if (event == null) {
                return;
            }

            switch (event.getEventType()) {

                case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                    NotificationHelper.logMessage("TYPE_VIEW_TEXT_SELECTION_CHANGED");
                    // Any selection change clears the copy-button state set by a click.
                    copyButtonPressed = false;
                    // The event's own from/to indices are tried first. The node's selection bounds
                    // are used only when that gives -1.
                    if(recordEventSelection(event) != -1){
                        mati_syori3(event);
                    }else if(recordNodeSelection(event) != -1){
                        mati_syori2(event);
                    }

                    break;

                case AccessibilityEvent.TYPE_VIEW_CLICKED:

                    NotificationHelper.logMessage("TYPE_VIEW_CLICKED");
                    try {
                        // The clicked view's first text item is compared with the copy labels. An
                        // event with no text throws here, and the catch skips selection handling
                        // for that click.
                        if(isCopyButton(event)){
                            copyButtonPressed = true;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("copy_button_clicked_time", System.currentTimeMillis());
                            editor.apply();

                            // This runs without the 100 ms check, but it stamps
                            // access_activity_time, so selection events right after the click do
                            // not launch a second time.
                            mati_syori4();
                            // A copy-button click never falls through to selection handling.
                            break;
                        }else{
                            if(recordEventSelection(event) != -1){
                                mati_syori3(event);
                            }else if(recordNodeSelection(event) != -1){
                                mati_syori2(event);
                            }
                        }

                    }catch (Exception e){
                        e.getStackTrace();
                    }


                    break;
            }


        }
    }

    @Override
    public void onInterrupt() {
    }
    @Override
    protected void onServiceConnected() {
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);

        AccessibilityServiceInfo info = getServiceInfo();
        // This assignment replaces the flags from the service's declared configuration rather than
        // adding to them.
        info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_VIEW_CLICKED;
        setServiceInfo(info);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = getSharedPreferences("swipe", Context.MODE_PRIVATE);
        try {
            // This is reset first, so a null intent, which throws on the next line, leaves it
            // false.
            homeRequested = false;
            homeRequested = intent.getBooleanExtra("home", false);
        }catch (Exception e){
            e.getStackTrace();
        }

        if (homeRequested) {
            performGlobalAction(GLOBAL_ACTION_HOME);
        }
        // The service is not recreated to redeliver a home request after being killed.
        return START_NOT_STICKY;
    }
}
