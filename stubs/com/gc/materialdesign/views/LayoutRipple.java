/*
 * Stand-in for the material-design library's LayoutRipple, which no registry here serves: a plain
 * RelativeLayout that layouts use as a tappable panel. Only the member the app calls is here; the
 * ripple speed is kept but no ripple is drawn.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    private float rippleSpeed;

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
