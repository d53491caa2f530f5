package com.google.android.material.appbar.scroll;

/**
 * String constants shared across classes; the fields are public, static and reassignable at run
 * time.
 */
public class rcEke {
    public static String CqE = "theme_color";
    /**
     * Closes the quoted text and the where clause of a delete statement.
     */
    public static String rLRIJjTyA = "');";
}
