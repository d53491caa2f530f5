/*
 * Shows a panel with a close button. Leaving by Back or by the button starts BoardService2, and
 * the button also finishes the activity.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gc.materialdesign.views.LayoutRipple;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.ViewIds;

public class QuickPanelActivity extends Activity {
    LayoutRipple closeButton;

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and BoardService2 is started afterwards, as
        // the close button does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), BoardService2.class);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.quickPanelActivity);

        closeButton = findViewById(ViewIds.closeButton);
        closeButton.setRippleSpeed(120);

        closeButton.setOnClickListener(v -> startBoardServiceAndFinish(v));
    }

    /**
     * startService on a service that is already running only delivers another onStartCommand.
     */
    private void startBoardServiceAndFinish(View v) {
        Intent intent = new Intent(getApplicationContext(), BoardService2.class);
        startService(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
