package common;

import jp.gartenia.android.clipboard.R;

/**
 * Colour resource ids of the board themes 1 to 8 ("theme_color"), used for the add-memo button.
 */
public class ColorIds {
    public static int theme1 = R.color.theme1;
    public static int theme2 = R.color.theme2;
    public static int theme3 = R.color.theme3;
    public static int theme4 = R.color.theme4;
    public static int theme5 = R.color.theme5;
    public static int theme6 = R.color.theme6;
    public static int theme7 = R.color.theme7;
    public static int theme8 = R.color.theme8;
}
