package com.nineoldandroids.animation.INH

/**
 * Shared string constants.
 */
object BqwQIlsKmIH {
    const val AaCMfeDjdhbjzHB = "is_review_no_op"
    const val AcOYL = "Y"
    const val AiCFpQCLqdB = "pt"
    const val DWuRgPlNXu = "firebaseApp"
    const val DsNNwYIA = "Could not call setClipToScreenEnabled() on PopupWindow. Oh well."
    const val EGSMdHiYVQzV = "clx"
    /**
     * Opens a bracket that this text does not close; the caller supplies the rest.
     */
    const val ETlUcGRSydi = "Removed["
    const val FSW = "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
    const val HROwUxYCqKt = "0"
    const val JurcIc = "GET_PARSER"
    const val JvVe = "Attempting to get element outside of current array"
    const val KBPyNiZyHx = "not a map"
    const val KyazCzZzkesxf = "measurement.upload.refresh_blacklisted_config_interval"
    const val LPgIrRjdYwuXu = ", model="
    const val LVJyyWbJ = "assignments"
    const val NfgAmPvqzt = "l"
    const val OzqrJrnDK = "endIconSize cannot be less than 0"
    const val PJFRiRmn = "Null libraryName"
    const val QhDiX = "Attempting to set custom attribute with null key, ignoring."
    const val THiaLE = "INTERRUPTED"
    const val TcSEIwMqh = "Custom attribute key must not be null."
    /**
     * Begins with an ampersand, so it is appended after a query string that already has a
     * parameter.
     */
    const val USGsUmtQDiVO = "&gcs="
    /**
     * Ends with a colon and a space; the offending value is appended directly after it.
     */
    const val UngxMIUHaFennq = "Motion easing control point value must be between 0 and 1; instead got: "
    const val WPRdFGnLjDnGYa = "unresolved"
    const val WRDPtGCpzdV = "..."
    const val Wax = "ao"
    const val XXMPRXkVcvER = "Component not initialized: "
    /**
     * Holds the same text as YArcNXwu, but the two are separate constants, so editing one leaves
     * the other unchanged.
     */
    const val YArcNXwu = "auto_paste"
    const val ZEhDZtK = "auto_paste"
    const val amKVJ = "next_request_ms"
    const val cPEpkKBh = "clipboard"
    const val crjPxqMrfLda = ": Could not instantiate the LayoutManager: "
    const val edHpTjxpguxPsen = ", crashed="
    const val fxaVAOpJzXKVF = "getSuppressed"
    const val ibsrRbGSgeEsa = "call to 'resume' before 'invoke' with coroutine"
    const val imaUwmqqX = "getObject"
    const val jkbYdIlItsUwlry = " instead"
    const val koSHJROPmzzZf = "DynamiteLoaderV2CL"
    const val nfMbiyuVUxf = "An invalid data collection token was used."
    const val nzVrdYNGTBFQI = "user_attributes"
    const val nzb = "clip_notifi"
    const val rzLKGWXVTSsBMb = "Failed to load IDynamiteLoader from GmsCore: "
    const val sRpCsJXZ = "text_lines"
    const val tCHuO = "Deleted report file: "
    const val tUeEveNoZBV = "REMOVED"
    const val tfmOAYEbmIMI = "current()"
    const val wqpmVevFpPHaI = "alpha"
    const val xzxdlrmPASJ = "BUTT"
    const val yOYgXNpe = "dma_consent_state"
}
