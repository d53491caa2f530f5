/*
 * Holds three notification icon IDs, set by the static block; buildSettingsNotification passes
 * badgeIconId to setSmallIcon.
 */
package permission;

// アイコンやバナーなど

public abstract class IconIds {

    static {
        // 通知に使うアイコン
        smallIconId = 2131165433 ;
        largeIconId = 2131165434 ;
        badgeIconId = 2131165435 ;

    }

    // 通知に使うアイコン
    public static int smallIconId ;
    public static int largeIconId ;
    public static int badgeIconId ;

}
