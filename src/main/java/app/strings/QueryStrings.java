package app.strings;

/**
 * SQL fragments. unpinUpdatePart joins "update mytable set data='<text>" to "<text>');", so it
 * starts and ends inside quotes.
 */
public class QueryStrings
{
    /** Sets the pin flag of a memo to 0 and opens the where clause */
    public static String unpinUpdatePart = "',data2='0' where(data='";

    /** Closes the quoted text and the where clause */
    public static String whereClauseEnd = "');";

    /** A single quote, as a regular expression that matches one */
    public static String singleQuote = "'";
}
