package W.LHuY;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class mZMWcBC {
    public static String fWJica = "current_clip_text";
    /**
     * Text that replaces an expired current clip on the clipboard.
     */
    public static String YfECIcJlD = "";
}
