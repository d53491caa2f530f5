package com.daimajia.androidanimations.library.flippers.cT;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so they are not compile-time constants: each use reads the current value, and reassigning
 * one changes it for every user.
 */
public class OXSCeIXjPoMHim {
    public static String ARwGDrgOFRLqen = " pkg=";
    public static String CitFRdvjkKIoq = "backEvent";
    public static String DPJfxjpR = "effectiveDirectAddress";
    public static String DZGpbVSaflj = "last_sampling_rate";
    /**
     * Format string with one %s; pass exactly one argument.
     */
    public static String DdVcZpAM = "Attempting to request an undeclared dependency Set<%s>.";
    public static String HYhHLzyyh = "google_app_measurement_local.db";
    public static String HeosaFuKWs = "view_item_list";
    public static String Hkd = "_npa";
    public static String IGhLoD = "sw";
    public static String JotgjuLICE = "CircEaseInOut";
    /**
     * Uses positional arguments %1$s and %2$s, so callers must pass two values in that order.
     */
    public static String LiBwuTB = "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).";
    public static String NWvZLRfwL = "}";
    public static String PLQ = "appInfo";
    public static String PwlUdXjjNahS = "com.google.android.gms";
    public static String RcbCxTyr = "Channel was closed";
    public static String RyMnqHhzkUj = "GoogleCertificates";
    public static String SoMrcykKafVufM = "measurement.service.consent.app_start_fix";
    public static String TJXg = "No constant state support for SDK < 24.";
    public static String VlCtMh = "BEGINS_WITH";
    public static String XtGeJatVdBx = " item-scoped custom parameters";
    public static String auT = "timed_out_event_name";
    public static String bXRdwnC = "MESSAGE";
    /**
     * Values with leading separators such as ", " are fragments for concatenation, so their
     * spacing is part of the output.
     */
    public static String cewNFiIANALuCe = ", swipeEdge=";
    public static String dMMYKUVMGQ = ". Must be ";
    public static String eHkDbWbcnuVXH = "MenuItemWrapper";
    public static String egDRyGgiGumGQk = "daily_realtime_events_count";
    public static String eoK = "user-data";
    public static String giOW = "Missing required properties:";
    public static String gnzqod = "Failed to get MD5";
    public static String gyBLekps = "when_copied";
    public static String iKFHzuBeUVEPU = "config_fetched_time";
    public static String lPvISvG = "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;";
    public static String mbArrHBN = ", windowActionModeOverlay: ";
    public static String msY = "EditText";
    public static String nyfsSktTYDgckIe = "Error deserializing user metadata.";
    public static String oQLqtObNbVeXWaN = "click_timestamp";
    public static String oaw = ", appQualitySessionId=";
    public static String ombrmKiiW = "0";
    public static String pJccupnIZI = "android.settings.action.MANAGE_WRITE_SETTINGS";
    public static String plCMmwD = "   ";
    public static String qtBo = "',data2='";
    public static String rKg = "zzk";
    public static String rcpUs = "onPageScrolled did not call superclass implementation";
    public static String roIJytpQYMBy = "; className: ";
    public static String slCGv = "Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner";
    public static String tnoggIcaCn = "BEGIN_OBJECT";
    public static String uFOypASALyZF = "modelClass";
    /**
     * Format string with one %s placeholder.
     */
    public static String vSF = "Unknown calling package name '%s'.";
    public static String wXuK = "suggest_icon_1";
    public static String wbwdksJGSd = "unexpected";
    public static String wwPcRAYLYzIWZG = "w";
}
