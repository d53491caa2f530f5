package settings.keys;

/**
 * Setting keys.
 */
public class SettingsKeys {
    /** First start of the board done (BoardService2 reads it with default false) */
    public static String settingKey = "syokaikidouzumi";
}
