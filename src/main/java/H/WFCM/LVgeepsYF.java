package H.WFCM;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class LVgeepsYF {
    /**
     * Default of the current clip text when none is stored; it matches no stored clip.
     */
    public static String LjSUOzcSLGKguD = "";
}
