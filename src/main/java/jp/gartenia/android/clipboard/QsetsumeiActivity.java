/*
 * Shows an explanation screen whose OK button records in the "swipe" preferences that it was read,
 * then hands over to MainActivity.
 */
package jp.gartenia.android.clipboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.ViewIds;

public class QsetsumeiActivity extends androidx.fragment.app.FragmentActivity {
    private SharedPreferences prefs = null;
    TextView okButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView, because the window features are fixed once content
            // is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutIds.qsetsumeiActivity);

            prefs = getSharedPreferences("swipe", MODE_PRIVATE);

            okButton = findViewById(ViewIds.okButton);
            okButton.setOnClickListener(v -> markExplanationSeen(v));
        } catch (Exception ignored) {
        }
    }


    /**
     * Saves "q_setsumeizumi" as true, finishes this screen and starts MainActivity; if the save
     * fails, the screen still finishes and launches.
     */
    private void markExplanationSeen(View v) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("q_setsumeizumi", true);
            editor.apply();
        } catch (Exception ignored) {
        }
        finish();
        Intent launch = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and removes the activities above it;
        // NO_ANIMATION suppresses the transition.
        launch.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launch);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
