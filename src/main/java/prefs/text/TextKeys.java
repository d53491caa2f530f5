package prefs.text;

/**
 * Preference keys of texts.
 */
public class TextKeys {
    /** The copied text handed to ClipAccessActivity and LayerService2 */
    public static String savedTextKey = "current_clip_text";
}
