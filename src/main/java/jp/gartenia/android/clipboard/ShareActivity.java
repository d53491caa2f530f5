/*
 * Reads "migi_select_str" from the "swipe" preferences and opens the system chooser to share it as
 * plain text, then finishes. If the key is unset, the extra is null.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import app.clipboard.res.StringIds;

public class ShareActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences prefs = getSharedPreferences("swipe", MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, prefs.getString("migi_select_str", null));
        intent.setType(ClipDescription.MIMETYPE_TEXT_PLAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The chooser lists every app that accepts ACTION_SEND of plain text, under the
        // shareChooserTitle title.
        startActivity(Intent.createChooser(intent, getResources().getText(StringIds.shareChooserTitle)));
        }catch (Exception ignored){}
        finish();
    }
}
