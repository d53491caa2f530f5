package android.support.v4.graphics.drawable.el;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class eNcjT {
    /**
     * Name of the clipboard system service, the same as Context.CLIPBOARD_SERVICE.
     */
    public static String CwEcYeilbD = "clipboard";
    /**
     * Preference key of the current clip text, kept from API 29 on.
     */
    public static String DGyGWlLBjULNkB = "current_clip_text";
    public static String KRBgfPLjzCUN = "_id";
}
