/*
 * Holds text values that other classes read by field name: messages, keys, labels and fragments
 * meant for concatenation. Each field is a plain String set when the class loads; the class has no
 * methods and reads none of its fields itself. Several fields share text with fields elsewhere,
 * such as tableName and ThemeStrings.tableName, yet each is its own variable, so reassigning one
 * leaves the other as it was.
 */
package app.strings;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class BoardStrings {
    public static String emptyText = "";
    /**
     * Two-placeholder format. For example, arguments 1 and 2 give "v1.2".
     */
    public static String versionFormat = "v%s.%s";
    /**
     * Ends with a space, so a length appended after it reads as "Desired length 8".
     */
    public static String desiredLength = "Desired length ";
    public static String toIndexFromIndex = "toIndex < fromIndex";
    public static String enumText = "ENUM";
    public static String memoListPositionKey = "memo_listview_iti";
    public static String overlayExtra = "overlay";
    public static String createObject = "CREATE_OBJECT";
    public static String reviewServiceCallbackName = "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";
    /**
     * Duplicates ThemeStrings.tableName as a separate field.
     */
    public static String tableName = "mytable";
    public static String adPersonalization = "ad_personalization";
    public static String notCompleted = "Not completed";
    public static String thisLabel = "<this>";
    /**
     * Ends with "appId" and no separator, so whatever follows is joined on exactly as the caller
     * gives it.
     */
    public static String gotMultipleRecordsForUser = "Got multiple records for user property, expected one. appId";
    /**
     * Opens with "; " and ends with ": ", so it sits between earlier text and a value, as in "...;
     * contentDescription: Copy".
     */
    public static String contentDescription = "; contentDescription: ";
    public static String appStoreRefund = "app_store_refund";
    public static String invalidUserPropertyValueMessage = "(2)Read invalid user property value, ignoring it";
    public static String baseLayerSetProgress = "BaseLayer#setProgress";
    /**
     * Same text as the metadata key read in ManifestSessionSource, which uses its own literal, so
     * renaming one does not rename the other.
     */
    public static String firebaseSessionsEnabled = "firebase_sessions_enabled";
    public static String apiNotConnected = "API_NOT_CONNECTED";
    public static String androidSettingsApplicationDetailsSettings = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static String couldNotFindMethodMake = "Could not find method makeOptionalFitsSystemWindows. Oh well...";
    public static String agent = "agent";
    public static String maxPoolSizeMustBe = "The max pool size must be > 0";
    /**
     * Same text as the preference file name that MemoListAdapter passes as its own literal;
     * changing this field does not change the file opened there.
     */
    public static String prefsName = "swipe";
    public static String actionShowTooltip = "ACTION_SHOW_TOOLTIP";
    public static String comGoogle = "com.google";
    public static String rd = "rd";
    public static String booleanText = "BOOLEAN";
    public static String zzr = "zzr";
    public static String tileMode = "tileMode";
    public static String viewParent = "ViewParent ";
    public static String failedToGetUserProperties = "Failed to get user properties; remote exception";
    public static String viewUtilsBase = "ViewUtilsBase";
    public static String dataLossLocalDbFull = "Data loss, local db full";
    public static String containerSessionsSettings = "container[sessionsSettings]";
    public static String model = "model";
    public static String defaultText = "DEFAULT";
    public static String audienceWithNoIdApp = "Audience with no ID. appId";
    public static String l = "l";
    public static String blankText = "";
    /**
     * The API-level limit is only in the wording; nothing in this class checks the level.
     */
    public static String thisFunctionCanOnlyBe = "This function can only be used for API Level < 29.";
    public static String element = "element";
}
