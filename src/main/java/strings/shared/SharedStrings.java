package strings.shared;

/**
 * Shared text constants.
 */
public class SharedStrings
{
    /** Follows the package name in an enabled accessibility service entry */
    public static String accessibilitySuffix = "/";

    /** Action of the intent handed to the chooser (Intent.ACTION_SEND) */
    public static String chooserAction = "android.intent.action.SEND";
}
