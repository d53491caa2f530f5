package storage.prefs;

/**
 * Preference keys checked before a default is written.
 */
public class PrefKeys {
    /** Time of the third review prompt */
    public static String checkKey = "reviewtime3";
}
