package db.strings;

/**
 * SQL fragments. pinUpdatePart joins "update mytable set data='<text>" to "<text>');", so it
 * starts and ends inside quotes.
 */
public class UpdateStrings
{
    /** Sets the pin flag of a memo to 1 and opens the where clause */
    public static String pinUpdatePart = "',data2='1' where(data='";
}
