package app.strings;

/**
 * More shared text constants, also public, static and not final. fragmentManagerLogTag and
 * currentClipTextKey hold the same text as fields in AppStrings, but they are separate fields, so
 * reassigning one leaves the other unchanged. appIdWhereClause has one ? placeholder and so needs
 * exactly one bind argument. clearDataWhereClause starts by closing a quoted value and ends by
 * opening one, so text must be joined on both sides for the quotes to pair. Messages such as
 * negativeByteCountMessage, atPathMessage, noExitInfoMessage and layerEffectsUnsupportedMessage
 * end in a space or colon because a value is appended after them. indentNewline is a line break
 * followed by four spaces.
 */
public class LogStrings
{
    /** Fragment manager log tag */
    public static String fragmentManagerLogTag = "FragmentManager";

    /** No exit info found message */
    public static String noExitInfoMessage = "No relevant ApplicationExitInfo occurred during " +
            "session: ";

    /**
     * A bare comma with no following space, unlike AppStrings.commaSpace.
     */
    public static String comma = ",";

    /** GSM name */
    public static String gsmKey = "GSM";

    /** Intent key */
    public static String intentKey = "intent";

    /** Conditional properties key */
    public static String conditionalPropertiesKey = "conditional_properties";

    /** Negative byte count error message */
    public static String negativeByteCountMessage = "byteCount < 0: ";

    /** Float type identifier */
    public static String floatType = "FLOAT";

    /** Invalid gradient color tag message */
    public static String invalidGradientColorMessage = ": invalid gradient color tag ";

    /** "i" key */
    public static String intTypeKey = "i";

    /** At path message */
    public static String atPathMessage = " at path ";

    /** Double return error message */
    public static String doubleReturnErrorMessage = "Error returning double value to wrapper";

    /** Backend prefix */
    public static String backendPrefix = "backend:";

    /** Minimum auto-size text size error message */
    public static String minAutoSizeMessage = "Minimum auto-size text size (";

    /** Layer effects unsupported message */
    public static String layerEffectsUnsupportedMessage = "Lottie doesn't support layer effects. If" +
            " you are using them for  fills, strokes, trim paths etc. then try adding them " +
            "directly as contents  in your shape. Found: ";

    /** Object key */
    public static String objectKey = "object";

    /** View registry state key */
    public static String viewRegistryStateKey = "android:view_registry_state";

    /** Last upload key */
    public static String lastUploadKey = "last_upload";

    /** _ui suffix */
    public static String uiSuffix = "_ui";

    /** Embedded message size error message */
    public static String embeddedSizeMessage = "CodedInputStream encountered an embedded string or " +
            "message which claimed to have negative size.";

    /** App ID SQL where clause */
    public static String appIdWhereClause = "app_id=?";

    /** Version requirement message */
    public static String versionRequirementMessage = ", version >= ";

    /** Consumer index key */
    public static String consumerIndexKey = "consumerIndex";

    /** GBRAID suffix */
    public static String gbraidSuffix = "_gbraid";

    /** Initializers key */
    public static String initializersKey = "initializers";

    /** Runnable exception prefix */
    public static String runnableExceptionMessage = "Exception while executing runnable ";

    /** Indentation newline pattern */
    public static String indentNewline = "\n    ";

    /** Empty string constant */
    public static String emptyString = "";

    /** Dynamite module tag */
    public static String dynamiteModuleTag = "DynamiteModule";

    /** SQL fragment setting data2 */
    public static String clearDataWhereClause = "',data2='0' where(data='";

    /** No cached cursor holder message */
    public static String noCursorHolderMessage = "No cached result cursor holder";

    /** Parameters separator */
    public static String paramsSeparator = ",params=";

    /** Obfuscated member name */
    public static String obfuscatedClassMemberName = "zzbg";

    /** Current clip text key */
    public static String currentClipTextKey = "current_clip_text";

    /** Illustrator layers conversion suggestion */
    public static String illustratorLayersMessage = "Convert your Illustrator layers to shape " +
            "layers.";

    /** Sampling rate key */
    public static String samplingRateKey = "sampling_rate";

    /** Session timeout key */
    public static String sessionTimeoutKey = "session_timeout_seconds";

    /** App ID key */
    public static String appIdKey = "app_id";

    /** Include key */
    public static String includeKey = "include";

    /** Audience filter values key */
    public static String audienceFilterValuesKey = "audience_filter_values";

    /** Dot space separator */
    public static String dotSpace = ". ";

    /** HTTP connection failed message */
    public static String httpConnectionFailedMessage = "Failed to obtain HTTP connection";

    /** DMA consent bow check flag */
    public static String dmaConsentBowCheckFlag = "measurement.dma_consent.client_bow_check2";

    /** _cmpx suffix */
    public static String cmpxSuffix = "_cmpx";

    /** Constraint layout states tag */
    public static String constraintLayoutStatesTag = "ConstraintLayoutStates";

    /** Auto key */
    public static String autoKey = "auto";

    /** _sys suffix */
    public static String sysSuffix = "_sys";

    /** Attempt number key */
    public static String attemptNumberKey = "attemptNumber";

    /** SHOW name */
    public static String showType = "SHOW";

    /** Hide prefix */
    public static String hidePrefix = "hide: ";

    /** Icon separator */
    public static String iconSeparator = ", mIcon=";

    /** Firebase previous ID key */
    public static String previousIdKey = "firebase_previous_id";

}
