package com.nineoldandroids.animation.INH

/**
 * Shared string constants.
 */
object rwkQdJiUPsOZ {
    const val EaaBwFuDUfla = "You can consumeRestoredStateForKey only after super.onCreate of corresponding component"
    const val EjvlCTN = "byteCount < 0: "
    const val FQgffm = "Failed to get trigger URIs; remote exception"
    const val GPLnThTbUBYz = "FATAL_ERROR"
    const val HLO = "nullLayouts"
    const val IcTkcRLrIIHR = "''"
    const val IdBOuMo = "Please set right drawable using R.attr#closeIcon."
    const val IvUgW = "Discarding data. Unrecognized parcel type."
    const val JIUmrelwk = "Bundle index overflow. appId"
    const val JkjSwFkQeFSx = ""
    const val JnkLVETALYxuM = "Bundling raw events w/o app info. appId"
    const val Jyv = "Don't know how to handle message: "
    const val KMhYeNvkfMgTC = "text_lines"
    /**
     * Format pattern taking three integers in the order position, limit, length; a missing or
     * non-integer argument fails when formatting.
     */
    const val LxJlIcoFQB = "Pos: %d, limit: %d, len: %d"
    /**
     * Same text as KMhYeNvkfMgTC, but a separate name; changing one does not change the other.
     */
    const val NErfG = "text_lines"
    const val NQhbZJtBxk = "?"
    const val NqrzKebXYpLO = "SpecialEffectsController: Removing view "
    const val OJN = "tcf"
    const val OUsNlXUPpwFAN = "Do not set the background; Chip manages its own background drawable."
    const val OsiQQlYdWL = "set_checkout_option"
    const val PKppQJWWsEaSi = " => "
    const val QNHSWJh = "source="
    const val RrVEUvzffbxPA = "rw"
    const val SrVfSyRywcS = "auto"
    const val UFTWtnknCjZFeZ = "Marking in-app purchase as real-time"
    const val UlyfEoTcpWOwgJZ = "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary"
    const val XCRfNvVHjjf = "jobscheduler"
    const val XOoa = ",\n"
    const val YRGc = "test-keys"
    const val bkZAvBUIz = "setParamValue"
    const val bmmSXAgjXv = "auto"
    const val czanzBFzDcD = " added."
    const val fBkNGU = "Super calls with default arguments not supported in this target, function: incCompletedExpandBufferAttempts"
    const val fkO = "_fvt"
    const val fmuYGzDxe = "key"
    /**
     * SQL fragment that stops after the plus sign; the caller appends the count to add and the
     * rest of the statement.
     */
    const val fnnsYirE = "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + "
    const val fxEKoVqWPgCYCK = "app_id"
    const val gARoP = "outBundle"
    const val iEE = "CmpSdkID"
    const val kAYtzKa = "package:"
    const val kKGjbwbCaraB = "data"
    const val lDNcRZGPRxI = " but future completed as timeout expired"
    const val mqGDZjfzGmwE = "{"
    /**
     * Same text as nfMbiyuVUxf in BqwQIlsKmIH; the two are kept independently.
     */
    const val myxhB = "An invalid data collection token was used."
    const val nqyiqBtnJMWrFTR = "session_meta_file"
    const val oRxayuFRZOPT = "java.lang.Long"
    const val owdGSFcSwiB = "call to 'resume' before 'invoke' with coroutine"
    const val qNC = "triggered_event"
    const val qfSy = "zze"
    const val qknXLPkjQI = "_err"
    const val sEOvfpoDkw = "mNextServedView"
    const val sKOS = "Dynamite loader version < 2, falling back to loadModule2"
    const val tpoWdX = "VersionedParcel encountered IllegalAccessException"
    const val ufKtSxSXgn = "IWLAN"
    const val vTvnzBB = "importance"
    const val vodfvBR = "New GMP App Id passed in. Removing cached database data. appId"
    const val xbXLHlNy = "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    const val ypdmknS = "Local AppMeasurementService is shutting down"
}
