/*
 * Collects shared string values in one class: map and preference keys, message texts, type and
 * alignment names, and separators. Each is a public static String that is not final, so a
 * reassignment anywhere changes the value every later reader sees. Some entries are meant to be
 * combined with other text, as the trailing spaces and placeholders show.
 */
package constants;

public class StringConstants {

    public static String closeIconEnabledKey = "closeIconEnabled";
    /**
     * The %s placeholder needs one argument through String.format; if the text is used as it is,
     * the placeholder stays literal.
     */
    public static String assignVarError = "Expected string for assign var. got %s";
    public static String dotSeparator = ".";
    public static String connectedToServiceMessage = "Connected to service";
    public static String serviceName = "activity";
    public static String osVersionKey = "osVersion";
    public static String emitKey = "emit";
    public static String insertColumnError = "Error inserting column. appId";
    public static String androidNamespace = "http://schemas.android.com/apk/res/android";
    /**
     * Ends with a space so that a name can be appended directly.
     */
    public static String contentProviderFound = "Found content provider ";
    public static String alphaKey = "alpha";
    public static String emptyString = "";
    public static String fixed64Type = "FIXED64";
    public static String manufacturerKey = "manufacturer";
    public static String expiredEventParamsKey = "expired_event_params";
    public static String backgroundTintWarning = "Do not set the background tint mode; Chip manages its own background drawable.";
    /**
     * Ends with a colon and a space so that the offending index can be appended; for example, -3
     * gives "Index < 0: -3".
     */
    public static String negativeIndexMessage = "Index < 0: ";
    public static String requireKey = "require";
    public static String emptyText = "";
    public static String callbackNullMessage = "Callback must not be null";
    public static String scKey = "sc";
    public static String uploadConsentKey = "measurement.client.3p_consent_state_v1";
    /**
     * CoroutineSymbols builds its null marker symbol from this value, so editing it also renames
     * that symbol.
     */
    public static String nullLiteral = "NULL";
    public static String clientMetricsKey = "clientMetrics";
    public static String measurementManagerField = "mMeasurementManager";
    public static String traceErrorMessage = "Could not get input trace in application exit info: ";
    public static String measurementPackage = "com.google.android.gms.measurement";
    public static String rightGravity = "RIGHT";
    /**
     * The trailing space separates the message from the value appended after it.
     */
    public static String unableToFormatMessage = "Unable to format ";
    public static String dashSeparator = "---";
    public static String leftAlignType = "LEFT_ALIGN";
    public static String reflectionUnsupportedMessage = "Kotlin reflection is not yet supported for synthetic Java properties";
    public static String fixed32Type = "FIXED32";
    public static String commaSeparator = ",";
    public static String enumListPackedType = "ENUM_LIST_PACKED";
    public static String appMeasurementHost  = "app-measurement.com";
    public static String sfixed64ListPackedType = "SFIXED64_LIST_PACKED";
    public static String outStateKey = "outState";
    public static String libraryNameKey = "libraryName";
    public static String uploadWindowIntervalKey = "measurement.upload.window_interval";
    public static String wrongObjectTypeMessage = "Wrong object type used with protocol message reflection.";
    /**
     * Opens a toString-style rendering; the process name and the rest of the text are appended
     * after the equals sign.
     */
    public static String processDetailsPrefix = "ProcessDetails(processName=";
    public static String nullOsReleaseMessage = "Null osRelease";
    public static String sendingCachedReportsMessage = "Sending cached crash reports...";
    /**
     * Spaces at both ends let it sit between two concatenated pieces, such as a view name before
     * it and further detail after it.
     */
    public static String notAttachedMessage = " is not attached to window. ";
}
