/*
 * Holds two int IDs in reassignable static fields, set by the static block after their
 * declarations.
 */
package permission;

public abstract class MiscIds {
    // 残り、めんどくさい系
    public static int settingsTitleId  ;
    public static int settingsSummaryId ;

    static {
        settingsTitleId  = 2131034818;
        settingsSummaryId = 2131034820;

    }
}
