package jp.gartenia.android.clipboard.defaults;

/**
 * Default values for preference reads.
 */
public class DefaultValues {
    /** Default of "selected_text" when nothing was selected */
    public static String textDefault = "";
}
