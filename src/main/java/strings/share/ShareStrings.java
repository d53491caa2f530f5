package strings.share;

/**
 * Text constants for sharing.
 */
public class ShareStrings
{
    /** MIME type of the shared text */
    public static String shareType = "text/plain";
}
