package com.daimajia.androidanimations.library.sliders.bckS;

/**
 * Public, static, non-final string fields read by other classes. Because they are not final, a
 * reassignment here is seen by every reader at run time. Equal text in other classes, such as "}"
 * and "mytable", lives in separate fields, so editing one never changes the other.
 */
public class FbOHZc {
    public static String AvZriiiDl = "measurement.collection.service.update_with_analytics_fix";
    /**
     * Ends with a space so the value appended after it stays separated; the same holds for the
     * other entries that end in a space or in ": ".
     */
    public static String CubM = "Session Event: ";
    /**
     * Same text as qTjFmAHQJg.LIFokg, but the two fields are independent.
     */
    public static String EWWcliswUaCs = "mytable";
    public static String EuQaJZjLnUrhZ = "Unknown auto-size text type: ";
    public static String ExwqN = "Unknown type found. Cannot convert entity";
    public static String EySFuO = "scaleY";
    public static String HEyCkcdqPqE = "Message classes must extend GeneratedMessage or GeneratedMessageLite";
    public static String HzAeoppP = "01VDIWEA?";
    public static String IDtccYlMopMXRv = "!";
    public static String JqgjFifnu = "IN_LIST";
    public static String KldUZozq = "Not initialized";
    public static String LffZMb = "Component<";
    public static String NdjoUQUoWmur = "zzg";
    public static String OJrKwYCyNzmvqUU = "profileinstaller_profileWrittenFor_lastUpdateTime.dat";
    public static String RMZKyO = "UNKNOWN";
    public static String RdQ = "ANDROID_FIREBASE";
    public static String RoqcEBTevWVwC = "Error querying conditional property";
    public static String RtlNQliH = " being reused. This is not safe.";
    public static String SXSPFhX = "unchecked";
    public static String TVmVaAnb = "utm_content";
    public static String UFHLqDawjqCjP = "";
    public static String UqgBVwiQAL = ".BoardService2";
    /**
     * Same text as OXSCeIXjPoMHim.NWvZLRfwL, but the two fields are independent.
     */
    public static String WmqvAhBCrDXZ = "}";
    public static String WvKlIXKnzi = "sdkVersion";
    public static String YmYohAyWC = "_sno";
    public static String YnlaopHH = "remoteSettings";
    public static String YvvcBNgNvmfrFYu = "delay)";
    public static String aOjKHa = "chipIconVisible";
    public static String cdenkCoP = "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ";
    public static String dqk = ", mStructureChanged=";
    public static String ePqpxT = "This continuation is already complete";
    public static String fDcdOBx = "measurement.upload.window_interval";
    public static String hLMZuLdBiOdvW = "measurement.session_stitching_token_enabled";
    public static String hkjtcyv = "_c";
    public static String jwvbOZI = "Exception occurred while retrieving the Install Referrer";
    public static String koyHbXRydReGrjt = "name";
    public static String mXtUBRXgT = "measurement.disable_npa_for_dasher_and_unicorn";
    public static String oYZjANaS = "ContentValues";
    public static String oeS = "ZoomIn";
    public static String qdio = "Finalizing report for session ";
    public static String uPAAWOEBPLyW = "DynamiteModule";
    public static String vfhKISMvnBA = "theme_color";
    public static String wHarndBqyT = "measurement.dma_consent.service_npa_remote_default";
    public static String wlPNWYoM = "Subscriber ";
    public static String xdoVAuCMvpqW = "Could not invoke setEpicenterBounds on PopupWindow";
    public static String yVAnoqjaCqNkSKx = "android.graphics.FontFamily";
    public static String ymUcm = "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.";
    public static String yuITXNEZC = "Layer#clearLayer";
    public static String yyLWTwTQXDQj = "H";
    public static String zdGZXtgVJA = "java";
}
