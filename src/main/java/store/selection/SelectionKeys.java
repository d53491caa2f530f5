package store.selection;

/**
 * Preference keys of the text selection.
 */
public class SelectionKeys {
    /** End index of the last selection */
    public static String indexKey = "selection_end";
}
