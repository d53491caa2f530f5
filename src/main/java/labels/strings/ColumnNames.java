package labels.strings;

/**
 * Label texts.
 */
public class ColumnNames {
    /** The backup file shown under the import and export buttons */
    public static String labelText = "Documents/memo.db";
}
