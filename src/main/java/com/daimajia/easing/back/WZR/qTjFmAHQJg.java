package com.daimajia.easing.back.WZR;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class qTjFmAHQJg {
    public static String BdiskB = "";
    /**
     * Two-placeholder format. For example, arguments 1 and 2 give "v1.2".
     */
    public static String EWNKfhtaVceQWt = "v%s.%s";
    public static String Eau = "Desired length ";
    public static String ErAegTyjCH = "toIndex < fromIndex";
    public static String ErZohtLKzqxeKic = "ENUM";
    public static String FXjiM = "memo_listview_iti";
    public static String GVgUwXaVY = "overlay";
    public static String GZzmPBAcG = "CREATE_OBJECT";
    public static String JWoOFq = "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";
    /**
     * Duplicates FbOHZc.EWWcliswUaCs as a separate field.
     */
    public static String LIFokg = "mytable";
    public static String MxgLSrAGNoozR = "ad_personalization";
    public static String NSsRkLkqJGzmCUe = "Not completed";
    public static String UzYlUsmxauwtmh = "<this>";
    public static String VDOLpfAjhfMC = "Got multiple records for user property, expected one. appId";
    public static String VxaFsMg = "; contentDescription: ";
    public static String YQBadl = "app_store_refund";
    public static String ZLrxuiUfl = "(2)Read invalid user property value, ignoring it";
    public static String ZVlYdnUwf = "BaseLayer#setProgress";
    /**
     * Same text as the metadata key read in ManifestSessionSource, which uses its own literal, so
     * renaming one does not rename the other.
     */
    public static String bKP = "firebase_sessions_enabled";
    public static String bYwmLKfvlK = "API_NOT_CONNECTED";
    public static String etLPX = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static String fPSR = "Could not find method makeOptionalFitsSystemWindows. Oh well...";
    public static String fzWWTSeLNjjacG = "agent";
    public static String gtiV = "The max pool size must be > 0";
    public static String hEWLDRzwetOL = "swipe";
    public static String hJWQRRsRwmCoBio = "ACTION_SHOW_TOOLTIP";
    public static String hQMd = "com.google";
    public static String hpa = "rd";
    public static String hqM = "BOOLEAN";
    public static String iMTExw = "zzr";
    public static String kdUZQJYNPELjx = "tileMode";
    public static String oWMBV = "ViewParent ";
    public static String otbYXyKzioMmuUw = "Failed to get user properties; remote exception";
    public static String pMctrGvfVI = "ViewUtilsBase";
    public static String rZABKXdvPVPNX = "Data loss, local db full";
    public static String ryGAoWF = "container[sessionsSettings]";
    public static String uCsJezUempbvo = "model";
    public static String xGjJIKCOwIYCnO = "DEFAULT";
    public static String xYn = "Audience with no ID. appId";
    public static String yGAzAzaqPp = "l";
    public static String zINcfhzGjyTBe = "";
    public static String zcHibme = "This function can only be used for API Level < 29.";
    public static String zfcgjtnqdSbZq = "element";
}
