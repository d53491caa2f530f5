package k0.kcN;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so each use reads the current value.
 */
public class hbFDqTZBW {
    public static String pequBqPZjQhP = "android.permission.POST_NOTIFICATIONS";
}
