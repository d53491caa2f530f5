/*
 * Starts ClipService to show the floating button, then finishes at once without showing any screen
 * of its own.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FromStartupUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            startService(new Intent(getApplicationContext(), ClipService.class));
        }catch (Exception e){
            e.getStackTrace();
        }
        finish();
    }
}
