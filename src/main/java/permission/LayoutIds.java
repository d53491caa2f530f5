/*
 * Holds two layout IDs, set directly by field initializers rather than by a static block.
 */
package permission;

public abstract class LayoutIds {
    public static int layoutIdA  = 2131427415;
    public static int layoutIdB = 2131427416;
}
