package p2.RRCq;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class oTIXwamUnsQSa {
    public static String arRXRlcZDrTyg = "migi_select_str";
    /**
     * Preference key of the text an editor has just saved.
     */
    public static String kxMAcxaAzlfXq = "hensyuugo_text";
}
