package com.google.firebase.crashlytics.Dnlp;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class zEPI {
    /**
     * Name of the window system service, the same as Context.WINDOW_SERVICE.
     */
    public static String IFTzQCXJIVzvXs = "window";
    public static String LBN = "mytable";
}
