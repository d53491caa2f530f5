/*
 * Holds the text shown on a dialog's positive button.
 */
package dialogs.strings;

/**
 * Dialog texts.
 */
public class DialogTexts {
    public static String positiveButton = "OK";
}
