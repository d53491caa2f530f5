package strings.shared;

/**
 * Shared text constants.
 */
public class SharedStrings
{
    /** Follows the package name in an enabled accessibility service entry */
    public static String accessibilitySuffix = "/";
}
