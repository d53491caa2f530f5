package app.clipboard.res;

/**
 * One row of the clip-history list: its text, the time it was copied (ms), whether it is the
 * current clipboard content and whether it is locked (marked). Replaced, never changed.
 */
public class ClipboardItem {

    public final String text;
    public final long time;
    public final boolean current;
    public final boolean locked;

    public ClipboardItem(String text, long time, boolean current, boolean locked) {
        this.text = text;
        this.time = time;
        this.current = current;
        this.locked = locked;
    }
}
