package app.strings

/**
 * Shared string constants.
 */
object SettingStrings {
    const val isReviewNoOp = "is_review_no_op"
    const val y = "Y"
    const val pt = "pt"
    const val firebaseApp = "firebaseApp"
    const val couldNotCallSetClip = "Could not call setClipToScreenEnabled() on PopupWindow. Oh well."
    const val clx = "clx"
    /**
     * Opens a bracket that this text does not close; the caller supplies the rest.
     */
    const val removed = "Removed["
    const val directionMustBeOneOf = "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
    const val zero = "0"
    const val getParser = "GET_PARSER"
    const val attemptingToGetElementOutside = "Attempting to get element outside of current array"
    const val notMap = "not a map"
    const val measurementUploadRefreshBlacklistedConfig = "measurement.upload.refresh_blacklisted_config_interval"
    const val model = ", model="
    const val assignments = "assignments"
    const val l = "l"
    const val endIconSizeCannotBe = "endIconSize cannot be less than 0"
    const val nullLibraryName = "Null libraryName"
    const val attemptingToSetCustomAttribute = "Attempting to set custom attribute with null key, ignoring."
    const val interrupted = "INTERRUPTED"
    const val customAttributeKeyMustNot = "Custom attribute key must not be null."
    /**
     * Begins with an ampersand, so it is appended after a query string that already has a
     * parameter.
     */
    const val gcs = "&gcs="
    /**
     * Ends with a colon and a space; the offending value is appended directly after it.
     */
    const val motionEasingControlPointValue = "Motion easing control point value must be between 0 and 1; instead got: "
    const val unresolved = "unresolved"
    const val ellipsis = "..."
    const val ao = "ao"
    const val componentNotInitialized = "Component not initialized: "
    /**
     * Holds the same text as autoPasteKey, but the two are separate constants, so editing one leaves
     * the other unchanged.
     */
    const val autoPasteKey = "auto_paste"
    const val autoPasteEnabledKey = "auto_paste"
    const val nextRequestMs = "next_request_ms"
    const val clipboardService = "clipboard"
    const val couldNotInstantiateLayoutManager = ": Could not instantiate the LayoutManager: "
    const val crashed = ", crashed="
    const val getSuppressed = "getSuppressed"
    const val callToResumeBeforeInvoke = "call to 'resume' before 'invoke' with coroutine"
    const val getObject = "getObject"
    const val instead = " instead"
    const val dynamiteLoaderV2Cl = "DynamiteLoaderV2CL"
    const val invalidDataCollectionToken = "An invalid data collection token was used."
    const val userAttributes = "user_attributes"
    const val clipNotifiKey = "clip_notifi"
    const val failedToLoadIDynamite = "Failed to load IDynamiteLoader from GmsCore: "
    const val textLinesKey = "text_lines"
    const val deletedReportFile = "Deleted report file: "
    const val removedText = "REMOVED"
    const val current = "current()"
    const val alpha = "alpha"
    const val butt = "BUTT"
    const val dmaConsentState = "dma_consent_state"
}
