package app.resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves theme attributes.
 */
public abstract class ThemeAttributes
{

    /** Returns the resolved attribute, or null if the theme does not have it */
    public static TypedValue resolve(Context context, int attr)
    {

        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;

    }

    /** Returns the resolved attribute, or throws naming the attribute if the theme does not have it */
    public static TypedValue resolveOrThrow(Context context, int attr, String name)
    {

        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(name + " is not set in the current theme of " + context.getClass().getCanonicalName());
        }
        return value;

    }

    /** Same as resolveOrThrow, from the view's context, named by the attribute's resource name */
    public static TypedValue resolveOrThrowForView(View view, int attr)
    {

        return resolveOrThrow(view.getContext(), attr, view.getResources().getResourceName(attr));

    }

}
