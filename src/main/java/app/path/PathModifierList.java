package app.path;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import app.util.PathUtils;

/**
 * Collects path modifiers and applies them to a path, last added first.
 */

public class PathModifierList
{

    /** Added path modifiers */
    private final List<PathModifier> modifiers = new ArrayList<>();

    /**
     * Add PathModifier to the list
     *
     * @param modifier PathModifier
     */
    void addModifier(PathModifier modifier) {
        this.modifiers.add(modifier);
    }

    /**
     * Apply modifiers to given Path
     *
     * @param path Path
     */
    public void applyModifiers(Path path) {

        // Walks backwards so the last added modifier is applied first; each modifier works on the
        // path left by the one before.
        for (int i = this.modifiers.size() - 1; i >= 0; i--) {
            PathUtils.applyModifier(path, this.modifiers.get(i));
        }

    }

}
