/*
 * Lets the user pick one of eight theme colours, stored as an int from 1 to 8 in the "swipe"
 * preferences. onCreate reads the stored value under ThemeStrings.themeColorKey, with 1 when
 * unset, and shows the check mark of the matching option. Tapping option N runs selectThemeN,
 * which writes N and shows only checkN. Leaving by the close button or by Back starts
 * BoardService2, and the close button also finishes the activity.
 */
package jp.gartenia.android.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.LayoutRipple;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.ViewIds;
import app.strings.ThemeStrings;

public class ThemeColorActivity extends Activity {
    /**
     * Closes the screen; its ripple speed is set in onCreate.
     */
    LayoutRipple closeButton;
    /**
     * Tappable rows for options 1 to 8, each wired to the selectTheme method with the same number.
     */
    RelativeLayout colorOption1Layout;
    RelativeLayout colorOption2Layout;
    RelativeLayout colorOption3Layout;
    RelativeLayout colorOption4Layout;
    RelativeLayout colorOption5Layout;
    RelativeLayout colorOption6Layout;
    RelativeLayout colorOption7Layout;
    RelativeLayout colorOption8Layout;
    /**
     * Opened in onCreate; every selectTheme method writes through it.
     */
    private SharedPreferences prefs = null;

    /**
     * Check marks for options 1 to 8. onCreate makes at most one of them visible, and each
     * selectTheme method leaves exactly one visible.
     */
    ImageView check1;
    ImageView check2;
    ImageView check3;
    ImageView check4;
    ImageView check5;
    ImageView check6;
    ImageView check7;
    ImageView check8;

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and BoardService2 is started after it, as
        // startBoardServiceAndFinish does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), BoardService2.class);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.themeColorActivity);

        prefs = getSharedPreferences("swipe", MODE_PRIVATE);

        // onCreate has no catch, so a view id missing from the layout gives null and a later call
        // on it throws.
        colorOption1Layout = findViewById(ViewIds.colorOption1);
        colorOption2Layout = findViewById(ViewIds.colorOption2);
        colorOption3Layout = findViewById(ViewIds.colorOption3);
        colorOption4Layout = findViewById(ViewIds.colorOption4);
        colorOption5Layout = findViewById(ViewIds.colorOption5);
        colorOption6Layout = findViewById(ViewIds.colorOption6);
        colorOption7Layout = findViewById(ViewIds.colorOption7);
        colorOption8Layout = findViewById(ViewIds.colorOption8);

        check1 = findViewById(ViewIds.colorCheck1);
        check2 = findViewById(ViewIds.colorCheck2);
        check3 = findViewById(ViewIds.colorCheck3);
        check4 = findViewById(ViewIds.colorCheck4);
        check5 = findViewById(ViewIds.colorCheck5);
        check6 = findViewById(ViewIds.colorCheck6);
        check7 = findViewById(ViewIds.colorCheck7);
        check8 = findViewById(ViewIds.colorCheck8);

        closeButton = findViewById(ViewIds.closeButton);

        closeButton.setRippleSpeed(120);

        // The value is read again for each option, and an unset key counts as 1, so check1 shows.
        // For example, a stored 4 passes only the fourth test and shows check4.
        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 1) {
            check1.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 2) {
            check2.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 3) {
            check3.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 4) {
            check4.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 5) {
            check5.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 6) {
            check6.setVisibility(View.VISIBLE);
        }

        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 7) {
            check7.setVisibility(View.VISIBLE);
        }

        // A stored value outside 1 to 8 passes none of the eight tests, so no mark is made visible
        // here.
        if (prefs.getInt(ThemeStrings.themeColorKey, 1) == 8) {
            check8.setVisibility(View.VISIBLE);
        }

        // The listeners are attached only after the initial mark is shown.
        colorOption1Layout.setOnClickListener(v -> selectTheme1(v));
        colorOption2Layout.setOnClickListener(v -> selectTheme2(v));
        colorOption3Layout.setOnClickListener(v -> selectTheme3(v));
        colorOption4Layout.setOnClickListener(v -> selectTheme4(v));
        colorOption5Layout.setOnClickListener(v -> selectTheme5(v));
        colorOption6Layout.setOnClickListener(v -> selectTheme6(v));
        colorOption7Layout.setOnClickListener(v -> selectTheme7(v));
        colorOption8Layout.setOnClickListener(v -> selectTheme8(v));

        closeButton.setOnClickListener(v -> startBoardServiceAndFinish(v));
    }

    /**
     * Stores 1 under "theme_color". All eight checks are set so that only check1 stays visible.
     */
    private void selectTheme1(View v) {
        // apply writes in the background, so the mark changes at once without waiting for the
        // disk.
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(ThemeStrings.themeColorKey, 1);
            edit.apply();
            // All eight checks are set, not just the old one, so exactly one mark stays visible
            // whatever was shown before.
            check1.setVisibility(View.VISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores 2 under "theme_color" and leaves only check2 visible.
     */
    private void selectTheme2(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(ThemeStrings.themeColorKey, 2);
            edit.apply();
            // Example: with 5 stored, tapping option 2 writes 2, hides check5 and shows check2.
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.VISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 3 under the literal key "theme_color" and shows only check3. A failure in the write
     * or the views is swallowed, and the marks stay as they were when it happened.
     */
    private void selectTheme3(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 3);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.VISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 4 under "theme_color" and shows only check4.
     */
    private void selectTheme4(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 4);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.VISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 5 under "theme_color" and shows only check5; tapping again writes the same value with
     * no other effect.
     */
    private void selectTheme5(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 5);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.VISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 6 under "theme_color" and shows only check6.
     */
    private void selectTheme6(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 6);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.VISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 7 under "theme_color" and shows only check7.
     */
    private void selectTheme7(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 7);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.VISIBLE);
            check8.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 8, the highest option, under "theme_color" and shows only check8.
     */
    private void selectTheme8(View v) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("theme_color", 8);
            edit.apply();
            check1.setVisibility(View.INVISIBLE);
            check2.setVisibility(View.INVISIBLE);
            check3.setVisibility(View.INVISIBLE);
            check4.setVisibility(View.INVISIBLE);
            check5.setVisibility(View.INVISIBLE);
            check6.setVisibility(View.INVISIBLE);
            check7.setVisibility(View.INVISIBLE);
            check8.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts BoardService2 and then finishes this screen; starting a service that is already
     * running only delivers another onStartCommand.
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
