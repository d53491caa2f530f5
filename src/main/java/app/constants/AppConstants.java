/*
 * Holds shared string values as public static fields: map and preference keys, log and exception
 * message text, SQL clause fragments, and prefixes or separators for building messages by
 * concatenation. The fields are static but not final, so any code can reassign them and every
 * later reader sees the new value.
 */
package app.constants;

public class AppConstants {
    public static String processNameKey = "processName";
    public static String inconsistencyMessage = "Inconsistency detected. Invalid view holder adapter position";
    /**
     * Standard algorithm name, usable with java.security.MessageDigest.getInstance.
     */
    public static String sha1Algorithm = "SHA-1";
    /**
     * Starts with a space and holds one "?" placeholder, so appending it to a SQL where clause
     * needs one more bound argument.
     */
    public static String rowIdLimitClause = " and rowid <= ?";
    /**
     * Ends with a space so that text concatenated after it stays separated.
     */
    public static String failedWritingPrefix = "Failed writing ";
    public static String sgtmConfiguredMessage = "sgtm configured with upload_url, server_info";
    public static String prefKey = "params_x";
    public static String zzgKey = "zzg";
    /**
     * Starts with ", " and ends with "=", so concatenating several such separators builds a
     * comma-separated key=value list.
     */
    public static String modelClassSeparator = ", modelClass=";
    public static String activityKey = "activity";
    public static String mediaItemKey = "media_item";
    public static String outOfBoundsPrefix = "Out of bounds index: ";
    public static String timeoutNullMessage = "timeout == null";
    public static String copyTempFileMessage = "Copying temp file to real file (";
    public static String chipBackgroundWarning = "Do not set the background resource; Chip manages its own background drawable.";
    public static String firebaseEventOriginKey = "firebase_event_origin";
    /**
     * Starts with "." and contains newline and tab escapes, so it reads as a continuation placed
     * after other message text.
     */
    public static String flowCollectorWarning =
            ".\n\t\t"
                    + "FlowCollector is not thread-safe and concurrent emissions are prohibited.\n"
                    + "\t\t"
                    + "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'";
    /**
     * This field, closeBraceAlt and closeBraceSecond all hold the same one-character value.
     */
    public static String closeBrace = "}";
    public static String recyclerViewName = "RecyclerView";
    public static String protobufMissingConfigMessage = "Field has no @Protobuf config";
    public static String expiresInKey = "expiresIn";
    public static String hotMethodsBitmapMessage = "HOT methods are not stored in the bitmap";
    public static String componentActivityPendingResultKey =
            "KEY_COMPONENT_ACTIVITY_PENDING_RESULT";
    /**
     * Standard charset name accepted by java.nio.charset.Charset.forName.
     */
    public static String utf8Charset = "UTF-8";
    public static String alphaKey = "alpha";
    public static String defaultChannelId = "my_channel_id_01";
    public static String slash = "/";
    public static String attributionAppAllowlistKey = "measurement.id.rb.attribution.app_allowlist";
    public static String encodingSeparator = ", encoding=";
    public static String eventSuffix = " event";
    public static String expectedNamePrefix = "Expected a name but was ";
    public static String triggerKey = "trigger";
    public static String closeBraceAlt = "}";
    public static String initialCapacityKey = "initialCapacity";
    public static String closeBraceSecond = "}";
    public static String stateDescriptionKey =
            "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY";
    public static String shakeKey = "Shake";
    public static String emptyString = "";
    /**
     * The retry count is written into the text rather than bound through a "?" placeholder, and
     * LIMIT 1 caps the query at one row.
     */
    public static String retryCountLimitClause = " AND retry_count =  2147483647 LIMIT 1";
    public static String actionCutName = "ACTION_CUT";
    public static String intElementCountMessage = "the total number of elements must fit in an int";
    public static String dailyRealtimeEventsCountKey = "daily_realtime_events_count";
    public static String nullBinariesMessage = "Null binaries";
    public static String configurationContentLoader = "ConfigurationContentLdr";
}
