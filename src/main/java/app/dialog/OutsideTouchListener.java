package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Class that handles touches on the body of a dialog window and
 * forwards touches outside the dialog content to the dialog.
 */
public class OutsideTouchListener implements View.OnTouchListener
{

    private final Dialog dialog;

    private final int left;

    private final int top;

    private final int touchSlop;

    /**
     * Creates OutsideTouchListener instance
     *
     * @param dialog host dialog
     * @param windowBounds coordinates of the dialog window
     */
    public OutsideTouchListener(Dialog dialog, Rect windowBounds)
    {

        this.dialog = dialog;

        // The window origin is captured once, so later window moves are not seen.
        left = windowBounds.left;
        top = windowBounds.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {

        // Check if the region around the dialog content was pressed:
        View content = v.findViewById(android.R.id.content);

        // Content bounds are shifted by the window origin so they share the event's coordinate
        // space.
        int contentLeft = content.getLeft() + left;
        int contentRight = contentLeft + content.getWidth();

        int contentTop = top + content.getTop();
        int contentBottom = contentTop + content.getHeight();

        // Returning false leaves touches inside the content to normal view handling.
        if (new RectF(contentLeft, contentTop, contentRight, contentBottom).contains(ev.getX(), ev.getY()))
        { // If pressed on dialog window:
            return false;
        }

        // If touch event was outside the dialog window:
        MotionEvent event = MotionEvent.obtain(ev);

        // Only a lifted finger becomes ACTION_OUTSIDE; other actions are forwarded unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            event.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // workaround for Android < API 28
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            // Set the location to (-window_touch_slop - 1, -window_touch_slop - 1)
            event.setAction(MotionEvent.ACTION_DOWN);
            // This point lies one pixel past the window touch slop, so it counts as outside the
            // window. The forced ACTION_DOWN replaces any ACTION_OUTSIDE set above.
            event.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        // Reports the touch as a click for accessibility before the copy is forwarded to the
        // dialog.
        v.performClick();

        return dialog.onTouchEvent(event);

    }

}
