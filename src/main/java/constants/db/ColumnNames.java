/*
 * Names two table columns as shared, mutable static strings.
 */
package constants.db;

public class ColumnNames {

    public static String textColumn = "data";
    public static String timeColumn = "data2";
}
