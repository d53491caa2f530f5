/*
 * Gathers string literals used elsewhere (preference and setting keys, message fragments meant for
 * concatenation, member names, separators and labels) as public static fields that other code
 * reads by name. The fields are not final, so any class can reassign one and every later reader
 * then sees the new value.
 */
package app.strings;

public class StringConstants
{
    public static String actionSetText = "ACTION_SET_TEXT";
    public static String childViewEnabledField = "mIsChildViewEnabled";
    public static String rotationName = "rotation";
    public static String uploadAction = "com.google.android.gms.measurement.UPLOAD";
    /**
     * A bare colon with no spaces, unlike commaSeparator below, which carries a trailing space.
     */
    public static String colonSeparator = ":";
    public static String audienceRefreshFiltersKey = "measurement.audience.refresh_event_count_filters_timestamp";
    public static String quadEaseInName = "QuadEaseIn";
    /**
     * Holds the same value as thisTemplateLabel, but the two are separate fields, so reassigning
     * one leaves the other unchanged.
     */
    public static String thisParamLabel = "<this>";
    /**
     * The leading space lets it be appended straight after a value, e.g. "x" + offsetSuffix gives
     * "x offset".
     */
    public static String offsetSuffix = " offset";
    public static String removedLifecycleImpact = " -> REMOVED. mLifecycleImpact  = ";
    public static String noNetworkMessage = "No network";
    public static String commaSeparator = ", ";
    public static String installationResponsePrefix = "InstallationResponse{uri=";
    public static String reflectedFieldName = "zzaa";
    public static String attributionCacheTtlKey = "measurement.sdk.attribution.cache.ttl";
    public static String reflectedMemberName = "zzg";
    public static String maxTwoParamsMessage = "cannot have more than 2 params";
    public static String fieldPrefix = "Field ";
    public static String nullBackendNameMessage = "Null backendName";
    public static String httpsScheme = "https";
    public static String packageKey = "package";
    public static String keyName = "key";
    public static String lottieNetworkCacheName = "lottie_network_cache";
    /**
     * Ends in a space so the caller can append the position directly, e.g. giving "invalid
     * position 3".
     */
    public static String invalidPositionPrefix = "invalid position ";
    /**
     * Two single-quote characters, not an empty string.
     */
    public static String emptyQuotes = "''";
    public static String illegalBoxModeSuffix = " is illegal; only @BoxBackgroundMode constants are supported.";
    public static String autoSizeGranularityPrefix = "The auto-size step granularity (";
    public static String getLongName = "getLong";
    /**
     * No separator follows "length", so appended values join with no space unless the caller adds
     * one.
     */
    public static String paramTooLongMessage = "Param value is too long; discarded. Name, value length";
    public static String notifiedPrefix = "Notified ";
    public static String thisTemplateLabel = "<this>";
    public static String slideOutLeftName = "SlideOutLeft";
    public static String mapType = "MAP";
    public static String unexpectedLengthMessage = "Unexpected data length. Bytes read";
    public static String subscriberNameKey = "subscriberName";
    public static String userIdentifierPrefix = "User{identifier=";
    public static String appInstanceIdKey = "app_instance_id";
    public static String attributionUserPropertiesKey = "measurement.rb.attribution.user_properties";
    public static String coerceRangeMessage = "Cannot coerce value to an empty range: maximum ";
    public static String targetOsVersionKey = "target_os_version";
    public static String invalidSuffix = " invalid";
    public static String onPostInitMessage = "onPostInitCompleteWithConnectionInfo can be called only once per call togetRemoteService";
    public static String archX86 = "x86";
    public static String dateSelectorKey = "DATE_SELECTOR_KEY";
    public static String emptyString = "";
}
