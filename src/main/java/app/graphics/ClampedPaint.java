/*
 * A Paint whose setAlpha clamps its input to 0–255. Below API R it writes the clamped alpha into
 * the top byte of the current color through setColor; otherwise it passes the clamped value to the
 * superclass. setTextLocales is overridden to do nothing.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import app.util.MiscUtils;

/**
 * {@code Paint} that clamps alpha values when modified.
 *
 */

public class ClampedPaint extends Paint
{

    public ClampedPaint() {}

    public ClampedPaint(int flags) {
        super(flags);
    }

    public ClampedPaint(PorterDuff.Mode xfermode) {
        setXfermode(new PorterDuffXfermode(xfermode));
    }

    public ClampedPaint(int flags, PorterDuff.Mode xfermode)
    {

        super(flags);

        setXfermode(new PorterDuffXfermode(xfermode));

    }

    @Override
    public void setAlpha(int alpha)
    {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            int color = getColor();
            alpha = MiscUtils.clamp(alpha, 0, 255);
            // The RGB bits are kept and only the alpha byte is replaced. For example, color
            // 0x80FF0000 with alpha 300 clamps to 255 and gives 0xFFFF0000.
            color = (color & 0x00ffffff) | (alpha << 24);

            setColor(color);
        }
        else
        {
            super.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        }

    }

    // Locale changes are ignored.
    @Override
    public void setTextLocales(LocaleList locales) {}

}
