package board.prefs;

/**
 * Preference keys of the board list, in the "swipe" file.
 */
public class BoardPrefKeys {

    /**
     * Int: how many lines a row title shows while "syouryaku" is on (1 to 4, default 2).
     */
    public static String maxLinesKey = "text_lines";
}
