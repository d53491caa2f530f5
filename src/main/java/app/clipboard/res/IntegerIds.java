/*
 * Holds eight integer resource ids as mutable public static int literals, which stay fixed even if
 * the generated resource table assigns other ids.
 */
package app.clipboard.res;

public abstract class IntegerIds {
    
    public static int integer7f05031c = 2131034908;
    public static int integer7f05031d = 2131034909;
    public static int integer7f05031e = 2131034910;
    public static int integer7f05031f = 2131034911;
    public static int integer7f050320 = 2131034912;
    public static int integer7f050321 = 2131034913;
    public static int integer7f050322 = 2131034914;
    public static int integer7f050323 = 2131034915;
}
