package androidx.vectordrawable.graphics.drawable.px;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class QXLXLDnYX {
    /**
     * Preference key of the text of the row whose menu was opened, as in
     * SharedStringConstants.migiSelectStr.
     */
    public static String THAPJPt = "migi_select_str";
    /**
     * File name under the external storage root stored as "dir_name"; the clip-history database,
     * beside "dir_name2" which holds memo.db.
     */
    public static String yTnjjOPfHENb = "clip.db";
}
