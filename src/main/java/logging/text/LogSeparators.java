package logging.text;

/**
 * Separators used in debug log lines.
 */
public class LogSeparators {
    public static String valueSeparator = " : ";
}
