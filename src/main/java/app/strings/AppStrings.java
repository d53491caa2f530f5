package app.strings;

/**
 * Shared text constants. The fields are public, static and not final, so any assignment changes
 * the value for every reader. Several are templates whose placeholders fix what callers must pass.
 * cycleDetectedMessage takes one %s and unsatisfiedDependencyMessage takes two. bufferStateFormat
 * takes three %d in the order length, index, size. userAgentFormat takes one %s and ends in
 * "android/", which callers extend. Other fields are fragments whose leading or trailing
 * punctuation and spaces belong to the joined text, such as ", Size:", ", authToken=", ",
 * startFrame=" and " timezoneOffsetSeconds", which starts with a space. invalidClassNameMessage
 * joins to "...setCurrentScreen. Length", and descriptorFactoryClassName joins to one dotted class
 * name, so the split points carry no meaning. escapedQuoteBackslash is two characters, a double
 * quote then a backslash. doubleSingleQuote is two apostrophes, not one double quote.
 */
public class AppStrings
{
    /** MIME type constant for plain text */
    public static String mimeTypePlainText = "text/plain";

    /** TakingOff name */
    public static String takingOffLabel = "TakingOff";

    /** Method name for getValue */
    public static String getValueMethodName = "getValue";

    /** Platform identifier */
    public static String platform = "platform";

    /** Prefix for closed */
    public static String closedPrefix = "closed=";

    /** Obfuscated member name */
    public static String obfuscatedMemberName = "zzaf";

    /** DescriptorMessageInfoFactory class name */
    public static String descriptorFactoryClassName = "androidx" +
            ".datastore.preferences.protobuf.DescriptorMessageInfoFactory";

    /** Measurement package name */
    public static String measurementPackage = "com.google.android.gms.measurement";

    /** Cycle detection message */
    public static String cycleDetectedMessage = "Cannot initialize %s. Cycle detected.";

    /** Fragment manager tag */
    public static String fragmentManagerTag = "FragmentManager";

    /** RecyclerView tag */
    public static String recyclerViewTag = "RecyclerView";

    /** Template version key */
    public static String templateVersionKey = "templateVersion";

    /** LEFT name */
    public static String leftGravity = "LEFT";

    /** Apps key */
    public static String appsKey = "apps";

    /** Invalid class name message */
    public static String invalidClassNameMessage = "Invalid class name length in setCurrentScreen" +
            ". Length";

    /** Open brace with newline */
    public static String openBraceNewline = "{\n";

    /** Action down missing error message */
    public static String actionDownMissingMessage = " because ACTION_DOWN was not received for this" +
            " pointer before ACTION_MOVE. It likely happened because  ViewDragHelper did not " +
            "receive all the events in the event stream.";

    /** Escaped quote backslash sequence */
    public static String escapedQuoteBackslash = "\"\\";

    /** Service null error message */
    public static String serviceNullMessage = "Client is connected but service is null";

    /** GET_DEFAULT_INSTANCE name */
    public static String getDefaultInstanceName = "GET_DEFAULT_INSTANCE";

    /** No data message */
    public static String noDataMessage = "No data found";

    /** Size separator */
    public static String sizeSeparator = ", Size:";

    /** Package name prefix */
    public static String packageNamePrefix = "packageName:";

    /** SGTM client dev flag */
    public static String sgtmClientDevFlag = "measurement.sgtm.client.dev";

    /** Locale key */
    public static String localeKey = "locale";

    /** Menu key */
    public static String menuKey = "menu";

    /** Current clip text key */
    public static String currentClipTextKey = "current_clip_text";

    /** Ascent key */
    public static String ascentKey = "ascent";

    /** Position key */
    public static String positionKey = "position";

    /** Token field name */
    public static String tokenFieldName = "mToken";

    /** Closing parenthesis */
    public static String closeParen = ")";

    /** Uploader tag */
    public static String uploaderTag = "Uploader";

    /** Timezone offset key */
    public static String timezoneOffsetKey = " timezoneOffsetSeconds";

    /** BounceInLeft name */
    public static String bounceInLeftAnimation = "BounceInLeft";

    /** Unsupported complex color message */
    public static String unsupportedComplexColorMessage = ": unsupported complex color tag ";

    /** Unsatisfied dependency message template */
    public static String unsatisfiedDependencyMessage = "Unsatisfied dependency for component %s: " +
            "%s";

    /** Authentication token separator */
    public static String authTokenSeparator = ", authToken=";

    /** Cached settings parse error */
    public static String parseCachedSettingsMessage = "Failed to parse cached settings data.";

    /** URI timestamps key */
    public static String uriTimestampsKey = "uriTimestamps";

    /** Current session count key */
    public static String currentSessionCountKey = "current_session_count";

    /** Buffer state format */
    public static String bufferStateFormat = "buffer length=%d, index=%d, size=%d";

    /** Transition type message suffix */
    public static String transitionTypeMessage = " which uses a different Transition " +
            " type than other Fragments.";

    /** Action scroll down string */
    public static String actionScrollDownName = "ACTION_SCROLL_DOWN";

    /** CarouselLayoutManager tag */
    public static String carouselLayoutManagerTag = "CarouselLayoutManager";

    /** AM key */
    public static String amKey = "am";

    /** Data transport format */
    public static String userAgentFormat = "datatransport/%s android/";

    /** Two single quotes */
    public static String doubleSingleQuote = "''";

    /** _ou suffix */
    public static String ouSuffix = "_ou";

    /** Comma and space separator */
    public static String commaSpace = ", ";

    /** Initializer key */
    public static String initializerKey = "initializer";

    /** Class key */
    public static String classKey = "class";

    /** _s suffix */
    public static String sSuffix = "_s";

    /** Alpha key */
    public static String alphaKey = "alpha";

    /** Start frame separator */
    public static String startFrameSeparator = ", startFrame=";

    /** Replacement that doubles a single quote for SQL */
    public static String quoteReplacement = "''";

}
