package app.strings;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so they are not compile-time constants: each use reads the current value, and reassigning
 * one changes it for every user.
 */
public class ClipMenuStrings {
    public static String pkgPrefix = " pkg=";
    public static String backEvent = "backEvent";
    public static String effectiveDirectAddress = "effectiveDirectAddress";
    public static String lastSamplingRate = "last_sampling_rate";
    /**
     * Format string with one %s; pass exactly one argument.
     */
    public static String undeclaredSetDependencyMessage = "Attempting to request an undeclared dependency Set<%s>.";
    public static String googleAppMeasurementLocalDb = "google_app_measurement_local.db";
    public static String viewItemList = "view_item_list";
    public static String underscoreNpa = "_npa";
    public static String sw = "sw";
    public static String circEaseInOut = "CircEaseInOut";
    /**
     * Uses positional arguments %1$s and %2$s, so callers must pass two values in that order.
     */
    public static String themeAttributeRequiredMessage = "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).";
    public static String closingBrace = "}";
    public static String appInfo = "appInfo";
    public static String comGoogleAndroidGms = "com.google.android.gms";
    public static String channelWasClosed = "Channel was closed";
    public static String googleCertificates = "GoogleCertificates";
    public static String measurementServiceConsentAppStart = "measurement.service.consent.app_start_fix";
    public static String noConstantStateSupportMessage = "No constant state support for SDK < 24.";
    public static String beginsWith = "BEGINS_WITH";
    public static String itemScopedCustomParameters = " item-scoped custom parameters";
    public static String timedOutEventName = "timed_out_event_name";
    public static String message = "MESSAGE";
    /**
     * Values with leading separators such as ", " are fragments for concatenation, so their
     * spacing is part of the output.
     */
    public static String swipeEdge = ", swipeEdge=";
    public static String mustBe = ". Must be ";
    public static String menuItemWrapper = "MenuItemWrapper";
    public static String dailyRealtimeEventsCount = "daily_realtime_events_count";
    public static String userData = "user-data";
    public static String missingRequiredProperties = "Missing required properties:";
    public static String failedToGetMd5 = "Failed to get MD5";
    public static String whenCopiedKey = "when_copied";
    public static String configFetchedTime = "config_fetched_time";
    public static String getDataStoreSignature = "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;";
    public static String windowActionModeOverlay = ", windowActionModeOverlay: ";
    public static String editText = "EditText";
    public static String errorDeserializingUserMetadata = "Error deserializing user metadata.";
    public static String clickTimestamp = "click_timestamp";
    public static String appQualitySessionId = ", appQualitySessionId=";
    public static String zero = "0";
    public static String androidSettingsActionManageWrite = "android.settings.action.MANAGE_WRITE_SETTINGS";
    public static String threeSpaces = "   ";
    public static String timeUpdatePart = "',data2='";
    public static String zzk = "zzk";
    public static String onPageScrolledDidNot = "onPageScrolled did not call superclass implementation";
    public static String classNameLabel = "; className: ";
    public static String internalErrorOnRecreationShould = "Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner";
    public static String beginObject = "BEGIN_OBJECT";
    public static String modelClass = "modelClass";
    /**
     * Format string with one %s placeholder.
     */
    public static String unknownCallingPackageMessage = "Unknown calling package name '%s'.";
    public static String suggestIcon1 = "suggest_icon_1";
    public static String unexpected = "unexpected";
    public static String w = "w";
}
