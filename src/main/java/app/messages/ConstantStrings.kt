/*
 * Holds shared text constants (file extensions, map keys, log and error messages, SQL fragments,
 * separators) in one object with a single instance, so other code reads them by field name. Each
 * field is a var, so any caller can reassign it, and every later read sees the new value.
 */
package app.messages

object ConstantStrings {
    /**
     * Includes the leading dot, so appending it to a base name gives "name.json".
     */
    @JvmField var jsonExtension: String = ".json"
    @JvmField var analyticsListenerError: String = "Could not register AnalyticsConnectorListener with Crashlytics origin."
    @JvmField var pluralSuffix: String = "s"
    /**
     * Ends at "appId" with no trailing space or punctuation, so anything appended to it runs on
     * directly.
     */
    @JvmField var filterStoreErrorMessage: String = "Error storing filter results. appId"
    @JvmField var slideInLeftName: String = "SlideInLeft"
    @JvmField var runtimeCounterKey: String = "runtime.counter"
    @JvmField var installReferrerPackageError: String = "Failed to obtain Package Manager to verify binding conditions for Install Referrer"
    @JvmField var versionControlSaveError: String = "Unable to save version control info"
    @JvmField var ownerKey: String = "owner"
    /**
     * Opens a brace it never closes, so whoever extends it must append the value and the closing
     * "}".
     */
    @JvmField var keyframeStartValuePrefix: String = "Keyframe{startValue="
    @JvmField var measurementEnabledMessage: String = "App measurement enabled for app package, google app id"
    @JvmField var rootCauseKey: String = "_rootCause"
    @JvmField var originKey: String = "origin"
    /**
     * Written as a JVM method descriptor: takes an android Context and returns a DataStore.
     */
    @JvmField var getDataStoreSignature: String = "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;"
    @JvmField var appIdKey: String = "appId"
    @JvmField var postIncrementName: String = "POST_INCREMENT"
    @JvmField var addFontFromAssetManagerName: String = "addFontFromAssetManager"
    @JvmField var elapsedRealtimeSeparator: String = ", elapsedRealtime="
    @JvmField var tiramisuName: String = "Tiramisu"
    @JvmField var rawEventsMetadataTable: String = "raw_events_metadata"
    @JvmField var stateSavedAfterSaveMessage: String = "Can not perform this action after onSaveInstanceState"
    @JvmField var overlayDescKey: String = "overlay_desc"
    @JvmField var textLinesKey: String = "text_lines"
    @JvmField var platformKey: String = "platform"
    @JvmField var gettingTriggerUrisMessage: String = "Getting trigger URIs (FE)"
    /**
     * Carriage return followed by line feed.
     */
    @JvmField var crlfNewline: String = "\r\n"
    @JvmField var crashedSeparator: String = ", crashed="
    @JvmField var backtickPeriod: String = "`."
    @JvmField var rolloutIdSuffix: String = " rolloutId"
    @JvmField var fadeInRightName: String = "FadeInRight"
    @JvmField var thisReceiverName: String = "<this>"
    @JvmField var tempFontDeleteError: String = "Failed to delete temp font file "
    /**
     * Leaves the outer parenthesis open and ends with "not in ", so a caller must append a
     * parenthesized id list and then close the subquery; its one "?" binds app_id.
     */
    @JvmField var audienceFilterQuery: String = "audience_id in (select audience_id from audience_filter_values where app_id=? and audience_id not in "
    @JvmField var nameRequiredMessage: String = "Name is required and can't be null. Type"
    @JvmField var commaSeparator: String = ", "
    @JvmField var lastBundledDayKey: String = "last_bundled_day"
    @JvmField var sessionIdEnabledFlag: String = "measurement.client.sessions.session_id_enabled"
    @JvmField var differentTransitionTypeMessage: String = " which uses a different Transition  type than other Fragments."
    @JvmField var comma: String = ","
    @JvmField var appQualitySessionIdKey: String = "appQualitySessionId"
    @JvmField var getSuppressedName: String = "getSuppressed"
    @JvmField var globalCpuQueueSizeLabel: String = ", global CPU queue size = "
    @JvmField var emptyParamNameError: String = "null or empty param name in filter. event"
    @JvmField var grayColorHex: String = "#B0B0B0"
    @JvmField var dispatchedContinuationCastError: String = "null cannot be cast to non-null type kotlinx.coroutines.internal.DispatchedContinuation<T of kotlinx.coroutines.DispatchedTask>"
}
