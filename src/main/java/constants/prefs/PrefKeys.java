/*
 * Holds one preference key, "clip_notifi", as a shared string.
 */
package constants.prefs;

public class PrefKeys {

    public static String showLayerKey = "clip_notifi";
}
