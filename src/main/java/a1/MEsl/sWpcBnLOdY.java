package a1.MEsl;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class sWpcBnLOdY {
    public static String wud = "migi_select_str";
}
