package h2.LyO

/**
 * Shared string constants.
 */
object bcvtywTVOJcHFB {
    /**
     * Ends with a dot, so any appended text follows directly after it.
     */
    const val AjhgyjkhQ = "measurement.id."
    const val CQE = "FragmentManager"
    const val CXjjIDEi = ".json"
    const val DyeIOPY = "Cannot change whether this adapter has stable IDs while the adapter has registered observers."
    const val EHmUhVZVPCXur = " already declared with different @OnLifecycleEvent value: previous value "
    const val FHSrkXDPy = " from pinging URL: "
    const val FXyNNsOlwRWhegf = "setRemoveOnCancelPolicy"
    const val FtpNem = "GoogleConsent"
    const val IHKsCHij = "creation_timestamp"
    const val IKFoqhk = " eventTimeMs"
    const val KvS = "Failed to load EES program. appId"
    const val LOx = "ViewCompat"
    const val LjQyrrGw = "app_clear_data"
    const val LngEwm = "Error processing scroll; pointer index for id "
    const val OKkTVKfa = ", buildIdMappingForArch="
    const val OfOdevjpNFxh = "FlipOutY"
    const val PzxjI = "measurement.upload.max_conversions_per_day"
    const val QYPfBsCw = "FirebaseApp name "
    const val UsFmvL = "FragmentManager:"
    const val XLjVVovtVD = "}"
    const val aORtIfkvGhAEt = "gradient"
    const val avEXRrrQMFkLggx = "Drawable#setProgress"
    const val ciVcfCSvphWKYSe = "CoordinatorLayout"
    /**
     * Format pattern with three integer placeholders; exactly three integer arguments must be
     * passed.
     */
    const val dHE = "Lengths did not match: %d %d %d"
    const val dvwYEKBhntqzdS = "networkType"
    const val gBNIuc = "SessionUpdateExtra"
    /**
     * A single double-quote character, escaped inside the Kotlin string literal.
     */
    const val gcJOqFkIpFU = "\""
    const val gxiX = "w"
    const val mdbE = "call to 'resume' before 'invoke' with coroutine"
    const val qbI = "The main looper is not available"
    const val rDqOyA = "NETWORK_UNMETERED"
    const val sDP = "name"
    const val sSOKnafHcW = "activity"
    const val sdXWGslaUMjJCm = "ScionFrontendApi"
    const val upBYOCB = "consent_source"
    const val vUuCAi = "This graph contains cyclic dependencies"
    const val wHhy = "container[firebaseApp].applicationContext"
    const val wmuuhZHmDOeeiQC = "value"
    const val yJZxqQZyY = "CALENDAR_CONSTRAINTS_KEY"
}
