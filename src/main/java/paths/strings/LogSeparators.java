package paths.strings;

/**
 * Path pieces.
 */
public class LogSeparators {
    /** File name appended to the Documents folder path */
    public static String documentsFileSuffix = "/memo.db";
}
