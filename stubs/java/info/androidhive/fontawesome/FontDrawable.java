// Stand-in for the FontAwesome icon library's FontDrawable (not served here): draws the text of its string
// resource, centred and fitted to its bounds, with its paint and colour filter.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontDrawable(Context context, int faIcon, boolean isSolid, boolean isBrand) {
        text = context.getString(faIcon);
        paint.setTextAlign(Paint.Align.CENTER);
        // isBrand is ignored and the typeface is the system default or its bold, unlike the
        // library, which picks a FontAwesome solid, regular or brands font.
        paint.setTypeface(isSolid ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setTextSize(bounds.height() * 0.6f);
        float width = paint.measureText(text);
        if (width > bounds.width()) paint.setTextSize(paint.getTextSize() * bounds.width() / width);
        float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
