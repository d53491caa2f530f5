package shared.strings;

/**
 * Shared names.
 */
public class CancellationMessages {
    /** The app's preferences file */
    public static String PREFS_NAME = "swipe";
}
