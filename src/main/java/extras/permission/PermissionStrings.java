package extras.permission;

/**
 * Extras of the permission screen.
 */
public class PermissionStrings {
    /** Activity the permission screen returns to once everything is granted */
    public static String targetClassName = "jp.gartenia.android.clipboard.MainActivity";
}
