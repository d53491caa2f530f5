/*
 * Holds three drawable resource ids as plain int values.
 */
package resourceids;

public abstract class DrawableIds {

    public static int primaryDrawable = 2131230963;
    public static int secondaryDrawable = 2131231222;
    public static int tertiaryDrawable = 2131231337;
}
