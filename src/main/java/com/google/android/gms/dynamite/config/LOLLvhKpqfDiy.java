package com.google.android.gms.dynamite.config;

/**
 * Shared string constants read by name from other classes. The fields are public, static and not
 * final, so each use reads the current value. GJtoQNpblmUVUj closes a quoted where clause;
 * ISNQ is a path under the app's data folder and starts with "/".
 */
public class LOLLvhKpqfDiy {
    public static String GJtoQNpblmUVUj = "');";
    public static String ISNQ = "/databases/memo.db";
    public static String XJDyP = "theme_color";
}
