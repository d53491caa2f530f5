package system.services;

/**
 * System service names passed to Context.getSystemService.
 */
public class ServiceNames {
    public static String layoutInflaterService = "layout_inflater";
}
