package constants.board;

/**
 * Preference keys of the board, in the "swipe" file.
 */
public class BoardPrefKeys {

    /**
     * Set while a close of the board is under way; the list adapter ignores taps while it is true.
     */
    public static String boardClosingKey = "board_select_closing";
}
