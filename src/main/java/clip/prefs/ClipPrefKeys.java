package clip.prefs;

/**
 * Preference keys of the clip history, in the "swipe" file.
 */
public class ClipPrefKeys {

    /**
     * String: the text last put on the clipboard by the app, read from API 29 as the current clip.
     */
    public static String pasteText = "current_clip_text";
}
