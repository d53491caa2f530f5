/*
 * Collects text values as Kotlin const vals: each is a compile-time constant, emitted as a static
 * final field and copied into every Kotlin or Java use site at compile time. Unlike the mutable
 * Java string fields, nothing can reassign these at run time, and a changed value reaches callers
 * only when they are compiled again. Several entries repeat text held elsewhere, for example
 * textLinesKey in SettingStrings, but every name stays an independent constant.
 */
package app.strings

/**
 * Shared string constants.
 */
object DefaultStrings {
    const val youCanConsumeRestoredState = "You can consumeRestoredStateForKey only after super.onCreate of corresponding component"
    /**
     * Ends with ": ", so the rejected count follows the colon, as in "byteCount < 0: -1".
     */
    const val negativeByteCountMessage = "byteCount < 0: "
    const val failedToGetTriggerUris = "Failed to get trigger URIs; remote exception"
    const val fatalError = "FATAL_ERROR"
    const val nullLayouts = "nullLayouts"
    /**
     * Two single quotes; inside a single-quoted SQL literal this pair stands for one quote
     * character.
     */
    const val doubledQuote = "''"
    const val pleaseSetRightDrawableUsing = "Please set right drawable using R.attr#closeIcon."
    const val discardingDataUnrecognizedParcelType = "Discarding data. Unrecognized parcel type."
    const val bundleIndexOverflowAppId = "Bundle index overflow. appId"
    const val emptyText = ""
    const val bundlingRawEventsWithoutAppInfo = "Bundling raw events w/o app info. appId"
    const val unhandledMessagePrefix = "Don't know how to handle message: "
    /**
     * Same text as BoardPrefKeys.maxLinesKey, the key for how many lines a row title shows, but a
     * separate constant.
     */
    const val textLinesKey = "text_lines"
    /**
     * Format pattern taking three integers in the order position, limit, length; a missing or
     * non-integer argument fails when formatting.
     */
    const val positionLimitLengthFormat = "Pos: %d, limit: %d, len: %d"
    /**
     * Same text as textLinesKey, but a separate name; changing one does not change the other.
     */
    const val textLinesDefaultKey = "text_lines"
    const val questionMark = "?"
    const val specialEffectsControllerRemovingView = "SpecialEffectsController: Removing view "
    const val tcf = "tcf"
    const val doNotSetBackgroundChip = "Do not set the background; Chip manages its own background drawable."
    const val setCheckoutOption = "set_checkout_option"
    const val arrowSeparator = " => "
    const val source = "source="
    const val rw = "rw"
    /**
     * auto and autoText hold identical text; callers choosing either get the same value.
     */
    const val auto = "auto"
    const val markingInAppPurchaseAs = "Marking in-app purchase as real-time"
    const val smoothScrollActionIsBeing = "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary"
    const val jobscheduler = "jobscheduler"
    /**
     * A comma followed by a real newline character, since \n is an escape inside the literal.
     */
    const val commaNewline = ",\n"
    const val testKeys = "test-keys"
    const val setParamValue = "setParamValue"
    const val autoText = "auto"
    const val added = " added."
    const val superCallsWithDefaultArguments = "Super calls with default arguments not supported in this target, function: incCompletedExpandBufferAttempts"
    const val underscoreFvt = "_fvt"
    const val key = "key"
    /**
     * SQL fragment that stops after the plus sign; the caller appends the count to add and the
     * rest of the statement.
     */
    const val updateLogEventDroppedSet = "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + "
    const val appId = "app_id"
    const val outBundle = "outBundle"
    const val cmpSdkId = "CmpSdkID"
    const val packageText = "package:"
    const val data = "data"
    const val butFutureCompletedAsTimeout = " but future completed as timeout expired"
    /**
     * A single opening brace; the closing one lives as closingBrace in MiscStrings, a separate
     * constant.
     */
    const val openingBrace = "{"
    /**
     * Same text as invalidDataCollectionToken in SettingStrings; the two are kept independently.
     */
    const val invalidDataCollectionToken = "An invalid data collection token was used."
    const val sessionMetaFile = "session_meta_file"
    /**
     * Matches the name Class.getName returns for java.lang.Long, so comparing against it needs the
     * full package prefix.
     */
    const val javaLangLong = "java.lang.Long"
    /**
     * The same text is held by MiscStrings and SettingStrings under the same name; each copy is
     * independent.
     */
    const val callToResumeBeforeInvoke = "call to 'resume' before 'invoke' with coroutine"
    const val triggeredEvent = "triggered_event"
    const val zze = "zze"
    const val underscoreErr = "_err"
    const val mNextServedView = "mNextServedView"
    const val dynamiteLoaderVersion2Falling = "Dynamite loader version < 2, falling back to loadModule2"
    const val versionedParcelEncounteredIllegalAccess = "VersionedParcel encountered IllegalAccessException"
    const val iwlan = "IWLAN"
    const val importance = "importance"
    const val newGmpAppIdPassed = "New GMP App Id passed in. Removing cached database data. appId"
    const val moduleWithMainDispatcherIs = "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    const val localAppMeasurementServiceIs = "Local AppMeasurementService is shutting down"
}
