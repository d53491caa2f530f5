package N2.jAM;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class FtBkN {
    public static String PhPxcNCZrYGBgiz = "current_clip_text";
}
