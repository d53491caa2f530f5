package H1.Yeno;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class kTpHr {
    /**
     * Column of the clip table holding the time a clip was copied, in ms.
     */
    public static String CmzAfPJtJUZ = "data2";
}
