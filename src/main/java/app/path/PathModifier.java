package app.path;

import android.graphics.Path;

/**
 * Changes a path in place.
 *
 */

public interface PathModifier
{

    /**
     * Apply this modifier to the path
     *
     * @param path Path
     */
    void applyTo(Path path);

}
