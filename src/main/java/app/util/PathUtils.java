package app.util;

import android.graphics.Path;

import app.path.PathModifier;

/**
 * Path helpers.
 */
public abstract class PathUtils
{

    /** Applies the modifier to the path */
    public static void applyModifier(Path path, PathModifier modifier)
    {

        modifier.applyTo(path);

    }

}
