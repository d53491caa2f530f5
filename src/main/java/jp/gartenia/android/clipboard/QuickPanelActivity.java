package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gc.materialdesign.views.LayoutRipple;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.ViewIds;

/**
 * Panel screen. Both the back key and the close button start BoardService2 before the screen goes
 * away.
 */
public class QuickPanelActivity extends Activity {
    LayoutRipple rippleButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has already finished the activity.
        Intent lnt = new Intent(getApplicationContext(), BoardService2.class);
        startService(lnt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.quickPanelActivity);

        rippleButton = findViewById(ViewIds.closeButton);
        rippleButton.setRippleSpeed(120);

        rippleButton.setOnClickListener(v -> onPanelClick(v));
    }

    private void onPanelClick(View v) {
        // The service is started before finish, so it is requested even though the panel closes.
        Intent lnt = new Intent(getApplicationContext(), BoardService2.class);
        startService(lnt);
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
