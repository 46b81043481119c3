/*
 * Supplies MaskedImage's mask: an opaque black anti-aliased oval filling the view's bounds on a
 * transparent ARGB_8888 bitmap, so a square view yields a circle.
 */
package com.weltemex.doushijiaoyan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context) {
        super(context);
    }

    @Override
    public Bitmap createMask() {
        // createBitmap throws IllegalArgumentException for a zero width or height, so the mask
        // must be made after layout.
        Bitmap mask = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xff000000);

        float wr = getWidth();
        float hr = getHeight();

        canvas.drawOval(new RectF(0, 0, wr, hr), paint);

        return mask;
    }
}
