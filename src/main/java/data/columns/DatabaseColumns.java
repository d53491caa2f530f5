package data.columns;

/**
 * Column names of the table mytable.
 */
public class DatabaseColumns
{
    /** Key column, newest row has the highest value */
    public static String firstColumn = "_id";
}
