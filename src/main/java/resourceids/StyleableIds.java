/*
 * Holds style-related ids: single int values and attribute id arrays that the static block fills
 * once, when the class loads. emptyStyleId is not given a value here, so it starts at 0.
 */
package resourceids;

public abstract class StyleableIds {

    /**
     * primaryState and enabledState share the value 1.
     */
    public static int primaryState = 1;
    public static int secondaryState = 2;
    public static int tertiaryState = 0;
    public static int enabledState = 1;
    public static int emptyStyleId;
    public static int[] chipAttributes;
    public static int[] chipGroupAttributes;
    public static int[] chipStateAttributes;
    public static int[] compoundButtonAttributes;
    public static int[] textAppearanceAttributes;
    public static int[] viewAttributes;
    public static int[] iconAttributes;

    static {
        // Each array is allocated once and shared, so writing to an element changes it for every
        // reader.
        StyleableIds.chipAttributes = new int[] {16843173, 16843551, 16844359, 2130903084, 2130903623};
        StyleableIds.chipGroupAttributes = new int[] {2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533};
        StyleableIds.chipStateAttributes = (new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903525, 2130903534, 2130903535, 2130903536, 2130904200});
        StyleableIds.compoundButtonAttributes = new int[]{16842755, 16842960, 16842961};
        // Its two ids are the first and third entries of compoundButtonAttributes.
        StyleableIds.textAppearanceAttributes = (new int[]{16842755, 16842961});
        StyleableIds.viewAttributes = (new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051});
        StyleableIds.iconAttributes = (new int[] {16843173, 16844052});
    }
}
