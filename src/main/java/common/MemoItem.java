package common;

/**
 * One row of the memo list: its text, whether it is the current clipboard content and whether it
 * is locked (pinned). Replaced, never changed.
 */
public class MemoItem {

    public final String text;
    public final boolean current;
    public final boolean locked;

    public MemoItem(String text, boolean current, boolean locked) {
        this.text = text;
        this.current = current;
        this.locked = locked;
    }
}
