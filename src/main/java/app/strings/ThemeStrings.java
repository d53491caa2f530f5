package app.strings;

/**
 * Public, static, non-final string fields read by other classes. Because they are not final, a
 * reassignment here is seen by every reader at run time. Equal text in other classes, such as "}"
 * and "mytable", lives in separate fields, so editing one never changes the other.
 */
public class ThemeStrings {
    public static String measurementCollectionServiceUpdateWith = "measurement.collection.service.update_with_analytics_fix";
    /**
     * Ends with a space so the value appended after it stays separated; the same holds for the
     * other entries that end in a space or in ": ".
     */
    public static String sessionEvent = "Session Event: ";
    /**
     * Same text as BoardStrings.tableName, but the two fields are independent.
     */
    public static String tableName = "mytable";
    public static String unknownAutoSizeTextType = "Unknown auto-size text type: ";
    public static String unknownTypeFoundCannotConvert = "Unknown type found. Cannot convert entity";
    public static String scaleY = "scaleY";
    public static String messageClassesMustExtendGenerated = "Message classes must extend GeneratedMessage or GeneratedMessageLite";
    public static String text01Vdiwea = "01VDIWEA?";
    public static String exclamationMark = "!";
    public static String inList = "IN_LIST";
    public static String notInitialized = "Not initialized";
    public static String component = "Component<";
    public static String zzg = "zzg";
    public static String profileinstallerProfileWrittenForLast = "profileinstaller_profileWrittenFor_lastUpdateTime.dat";
    public static String unknown = "UNKNOWN";
    public static String androidFirebase = "ANDROID_FIREBASE";
    public static String errorQueryingConditionalProperty = "Error querying conditional property";
    public static String beingReusedThisIsNot = " being reused. This is not safe.";
    public static String unchecked = "unchecked";
    public static String utmContent = "utm_content";
    public static String emptyText = "";
    public static String boardServiceSuffix = ".BoardService2";
    /**
     * Same text as ClipMenuStrings.closingBrace, but the two fields are independent.
     */
    public static String closingBrace = "}";
    public static String sdkVersion = "sdkVersion";
    public static String underscoreSno = "_sno";
    public static String remoteSettings = "remoteSettings";
    public static String delayClose = "delay)";
    public static String chipIconVisible = "chipIconVisible";
    public static String internalErrorMinimumApkVersion = "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ";
    public static String mStructureChanged = ", mStructureChanged=";
    public static String thisContinuationIsAlreadyComplete = "This continuation is already complete";
    public static String measurementUploadWindowInterval = "measurement.upload.window_interval";
    public static String measurementSessionStitchingTokenEnabled = "measurement.session_stitching_token_enabled";
    public static String underscoreC = "_c";
    public static String exceptionOccurredWhileRetrievingInstall = "Exception occurred while retrieving the Install Referrer";
    public static String name = "name";
    public static String measurementDisableNpaForDasher = "measurement.disable_npa_for_dasher_and_unicorn";
    public static String contentValues = "ContentValues";
    public static String zoomIn = "ZoomIn";
    public static String finalizingReportForSession = "Finalizing report for session ";
    public static String dynamiteModule = "DynamiteModule";
    public static String themeColorKey = "theme_color";
    public static String measurementDmaConsentServiceNpa = "measurement.dma_consent.service_npa_remote_default";
    public static String subscriber = "Subscriber ";
    public static String couldNotInvokeSetEpicenter = "Could not invoke setEpicenterBounds on PopupWindow";
    public static String androidGraphicsFontFamily = "android.graphics.FontFamily";
    public static String newVersionOfGoogleAnalytics = "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.";
    public static String layerClearLayer = "Layer#clearLayer";
    public static String h = "H";
    public static String java = "java";
}
