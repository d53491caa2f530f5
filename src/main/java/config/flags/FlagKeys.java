package config.flags;

/**
 * Preference keys of flags.
 */
public class FlagKeys {
    /** Copy pending after a text selection (read back by Access.mati_syori2/3) */
    public static String pendingKey = "copy_mati";
}
