package com.google.android.material.timepicker.ag;

public class HDrKdNfFAmXw {

    public static String GTv = "window";
}
