package app.util;

/**
 * Small numeric helpers.
 */
public abstract class MiscUtils
{

    /** Returns value limited to the range min..max */
    public static int clamp(int value, int min, int max)
    {

        return Math.max(min, Math.min(max, value));

    }

}
