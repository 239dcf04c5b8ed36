/*
 * An image view that clips its drawing to the largest circle centred in the canvas. Each
 * constructor switches the view to a software layer on API 11 and later so the path clip in onDraw
 * takes effect; on older versions it draws the plain rectangle.
 */
package com.km.nameart.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class CircularImageView extends ImageView {

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CircularImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CircularImageView(Context context) {

        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Path path = new Path();

            // The radius is half the shorter side. For example, a 300x200 canvas gives 100, so the
            // circle touches the top and bottom edges.
            int radius = (canvas.getWidth() < canvas.getHeight() ? canvas.getWidth() / 2 : canvas.getHeight() / 2);
            path.addCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, Path.Direction.CW);
            // save and restore bracket the clip so that it does not outlast this view's own
            // drawing.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
