package com.daimajia.easing.elastic.curve;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so each use reads the current value. HkvcEGzc is a regular expression matching one
 * single quote.
 */
public class IUcTUQYqKb {
    public static String DcZfdeoHW = "number";
    public static String HkvcEGzc = "'";
}
