package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.resources.ThemeAttributes;

public abstract class ThemeColors
{

    /**
     * Return the color with its alpha scaled by factor / 255
     *
     * @param color the color
     * @param factor alpha factor between 0 and 255
     * @return color with factored alpha
     * */
    public static int withAlpha(int color, int factor)
    {

        // The color's existing alpha is scaled with integer division, e.g. alpha 200 and factor
        // 128 give 25600 / 255 = 100. A factor above 255 or below 0 can produce an alpha that
        // setAlphaComponent rejects.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * factor / 255);

    }

    /**
     * Return color attribute with default value if attribute does not exist.
     *
     * @param context the app context.
     * @param attr color attribute
     * @param defaultColor default color
     * @return color
     */
    public static int resolveColorOr(Context context, int attr, int defaultColor)
    {

        Integer color = resolveColorOrNull(context, attr);

        // Only a missing attribute falls back to defaultColor; a resolved color of 0 is returned
        // as is.
        return color != null ? color : defaultColor;

    }

    /**
     * Return color attribute of name from attribute
     *
     * @param context the app context.
     * @param attr first color attribute
     * @param name attribute name
     */
    public static int resolveColorByName(Context context, int attr, String name)
    {

        return resolveTypedColor(context, ThemeAttributes.resolveOrThrow(context, attr, name));

    }

    /**
     * Return color attribute value from view.
     *
     * @param view the view.
     * @param attr first color attribute
     * @return color from attribute
     */
    public static int getViewColor(View view, int attr)
    {

        return resolveTypedColor(view.getContext(), ThemeAttributes.resolveOrThrowForView(view, attr));

    }

    /**
     * Return color attribute with default value if attribute does not exist.
     *
     * @param view the view.
     * @param attr color attribute
     * @param defaultColor default color
     */
    public static int getViewColorOr(View view, int attr, int defaultColor)
    {

        return resolveColorOr(view.getContext(), attr, defaultColor);

    }

    /**
     * Return color attribute or null if attribute does not exist.
     *
     * @param context the app context.
     * @param attr color attribute
     */
    public static Integer resolveColorOrNull(Context context, int attr)
    {

        TypedValue value = ThemeAttributes.resolve(context, attr);

        return value != null ? Integer.valueOf(resolveTypedColor(context, value)) : null;

    }

    /**
     * Return ColorStateList attribute or null if attribute does not exist.
     *
     * @param context the app context.
     * @param attr color attribute
     */
    public static ColorStateList resolveColorStateList(Context context, int attr)
    {

        TypedValue value = ThemeAttributes.resolve(context, attr);

        if (value == null) return null;

        // A resource reference wins over the raw data. Unlike resolveTypedColor, a literal value
        // of 0 gives null, the same result as a missing attribute.
        return value.resourceId != 0 ? ContextCompat.getColorStateList(context, value.resourceId) :
                (value.data != 0 ? ColorStateList.valueOf(value.data) : null);

    }

    /** Returns true if color has light brightness otherwise false */
    public static boolean isLightColor(int color)
    {

        // Only the exact value 0 is excluded. Other colors are judged by their RGB luminance
        // alone, whatever their alpha.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;

    }

    /**
     * Returns color in the form of composition between foreground and background
     */
    public static int compositeColors(int background, int foreground)
    {

        // ColorUtils draws its first argument over its second.
        return ColorUtils.compositeColors(foreground, background);

    }

    /**
     * Returns color in the form of blending between two colors
     */
    public static int blendColors(int color1, int color2, float fraction)
    {

        // fraction scales color2's own alpha before color2 is laid over color1. A fraction of 0
        // leaves color1, and 1 lays color2 at its full alpha. For example, an opaque color2 at
        // 0.25 gets alpha round(63.75) = 64. Fractions outside 0 to 1 give an alpha that
        // setAlphaComponent rejects.
        return compositeColors(color1, ColorUtils.setAlphaComponent(color2,
                Math.round(Color.alpha(color2) * fraction)));

    }

    /**
     * Returns color in the form of blending between two color attributes
     */
    public static int blendViewColors(View view, int colorAttr1, int colorAttr2, float fraction)
    {

        return blendColors(getViewColor(view, colorAttr1), getViewColor(view, colorAttr2), fraction);

    }

    /**
     * Return color from TypedValue
     *
     * @param context the context
     * @param value TypedValue
     * @return color
     */
    private static int resolveTypedColor(Context context, TypedValue value)
    {

        // A non-zero resourceId means the attribute points at a color resource; otherwise data
        // holds the color value itself.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;

    }

}
