/*
 * Groups text values as const vals, which the compiler inlines at each use, so they cannot change
 * at run time. Many entries are fragments with leading or trailing separators that callers join
 * with other text; those separators are part of what gets printed.
 */
package app.strings

/**
 * Shared string constants.
 */
object MiscStrings {
    /**
     * Ends with a dot, so any appended text follows directly after it.
     */
    const val measurementId = "measurement.id."
    /**
     * fragmentManager and fragmentManagerPrefix differ only by the trailing colon in the latter.
     */
    const val fragmentManager = "FragmentManager"
    /**
     * Starts with the dot, so appending it to a base name gives a file name such as
     * "settings.json".
     */
    const val json = ".json"
    const val cannotChangeWhetherThisAdapter = "Cannot change whether this adapter has stable IDs while the adapter has registered observers."
    const val alreadyDeclaredWithDifferentOn = " already declared with different @OnLifecycleEvent value: previous value "
    const val fromPingingUrl = " from pinging URL: "
    const val setRemoveOnCancelPolicy = "setRemoveOnCancelPolicy"
    const val googleConsent = "GoogleConsent"
    const val creationTimestamp = "creation_timestamp"
    /**
     * Leading space, so it follows a number directly: 120 then this gives "120 eventTimeMs".
     */
    const val eventTimeMs = " eventTimeMs"
    const val failedToLoadEesProgram = "Failed to load EES program. appId"
    const val viewCompat = "ViewCompat"
    const val appClearData = "app_clear_data"
    const val errorProcessingScrollPointerIndex = "Error processing scroll; pointer index for id "
    /**
     * Starts with ", " and ends with "=", so it adds one key=value pair after earlier pairs.
     */
    const val buildIdMappingForArch = ", buildIdMappingForArch="
    const val flipOutY = "FlipOutY"
    const val measurementUploadMaxConversionsPer = "measurement.upload.max_conversions_per_day"
    const val firebaseAppName = "FirebaseApp name "
    const val fragmentManagerPrefix = "FragmentManager:"
    /**
     * Same text as ClipMenuStrings.closingBrace and ThemeStrings.closingBrace, but those are
     * mutable Java fields while this one is fixed at compile time.
     */
    const val closingBrace = "}"
    const val gradient = "gradient"
    const val drawableSetProgress = "Drawable#setProgress"
    const val coordinatorLayout = "CoordinatorLayout"
    /**
     * Format pattern with three integer placeholders; exactly three integer arguments must be
     * passed.
     */
    const val lengthsMismatchFormat = "Lengths did not match: %d %d %d"
    const val networkType = "networkType"
    const val sessionUpdateExtra = "SessionUpdateExtra"
    /**
     * A single double-quote character, escaped inside the Kotlin string literal.
     */
    const val doubleQuote = "\""
    const val w = "w"
    const val callToResumeBeforeInvoke = "call to 'resume' before 'invoke' with coroutine"
    const val mainLooperIsNotAvailable = "The main looper is not available"
    const val networkUnmetered = "NETWORK_UNMETERED"
    const val name = "name"
    const val activity = "activity"
    const val scionFrontendApi = "ScionFrontendApi"
    const val consentSource = "consent_source"
    const val thisGraphContainsCyclicDependencies = "This graph contains cyclic dependencies"
    const val containerFirebaseAppApplicationContext = "container[firebaseApp].applicationContext"
    const val value = "value"
    const val calendarConstraintsKey = "CALENDAR_CONSTRAINTS_KEY"
}
