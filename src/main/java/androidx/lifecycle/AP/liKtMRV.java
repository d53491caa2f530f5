package androidx.lifecycle.AP;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so each use reads the current value.
 */
public class liKtMRV {
    public static String WvsCVQ = "mytable";
    public static String cJkHDJMnWVFdcm = "when_copied";
    public static String qkDCJFu = "accessibility_enabled";
    public static String vMJ = "clipboard";
}
