/*
 * Holds string resource IDs that PermissionUtils passes to context.getString for the notification
 * channel, the notification text and the Toast in openAccessibilitySettings.
 */
package permission;

// @string/ResourseId をここに追加

public abstract class StringIds {

    public static int channelNameId  ;
    public static int channelDescriptionId ;
    public static int notificationTitleId ;
    public static int notificationTextId;
    public static int xiaomiHintId;
    public static int samsungHintId;
    public static int toastMessageId;

    static {
        // 通知用のチャンネル名と説明
        channelNameId = 2131755173 ;
        channelDescriptionId = 2131755174 ;
        notificationTitleId= 2131755175 ;
        notificationTextId= 2131755176 ;

        xiaomiHintId = 2131755191 ;
        samsungHintId = 2131755198 ;

        // Read as a format string with two arguments: the app label, then the Samsung or Xiaomi
        // hint.
        toastMessageId = 2131755199;
    }
}
