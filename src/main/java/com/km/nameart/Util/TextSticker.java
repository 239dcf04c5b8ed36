/*
 * Positions, scales and rotates a TextView's rendering, or a filled path, as a movable sticker on
 * a canvas. initPosition sets the starting placement, and applyFromView copies position, scale and
 * angle from a SelectionOverlay. Both go through applyBounds, which refuses a placement that sits
 * almost wholly off screen and otherwise stores pivot, scale, rotation and edges. draw reads those
 * fields to render the content and, when controls are shown, a dashed frame with corner handles
 * whose mapped rectangles feed the handle hit tests. initPosition must run before the first
 * accepted applyBounds, because the first layout reads its position array.
 */
package com.km.nameart.Util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class TextSticker {

    private Paint paint;
    private boolean firstLayout;
    private float pivotX, pivotY;
    private float scaleX, scaleY;
    private float rotation;
    private float left, right, top, bottom;
    private int screenLongSide;
    private int screenShortSide;

    private int viewWidth;
    private int viewHeight;

    private boolean showControls;
    private Bitmap topRightHandle;
    private RectF topRightHandleRect;
    private Bitmap topLeftHandle;
    private RectF topLeftHandleRect;


    /**
     * Bit 2 makes applyFromView use separate x and y scales. With the value 1 that bit is clear,
     * so the overlay's single uniform scale is used.
     */
    private int flags = 1;
    /**
     * Pixels added on every side of the sticker bounds for the dashed frame and the handle
     * centres.
     */
    private int handleMargin = 50;

    private Matrix transform = new Matrix();

    private int borderColor = Color.BLACK;
    private int borderWidth = 5;
    private int fillColor = Color.WHITE;
    private TextView textView;
    private Paint fillPaint;
    private Path path = null;

    int[] position;


    public TextSticker(int width, int height, TextView textView, Resources r) {

    this.textView = textView;
        firstLayout = true;
        paint = new Paint();
        viewWidth = width;
        viewHeight = height;
        paint.setColor(fillColor);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);   
        updateScreenSize(r);
    }


    /**
     * In landscape the long side takes the larger display dimension, otherwise the smaller, so
     * screenLongSide tracks the horizontal extent and screenShortSide the vertical. applyBounds
     * and initPosition test x against the first and y against the second.
     */
    private void updateScreenSize(Resources r) {
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        screenLongSide = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        screenShortSide = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Stores the given position, scale and rotation if the resulting bounds stay
     * on screen; returns whether they were applied.
     */
    private boolean applyBounds(float pivotX, float pivotY, float scaleX, float scaleY, float rotation) {
        // viewWidth / 2 is integer division done before scaling, so a 401-pixel width at scale 0.5
        // gives 100, the same as 400. With a 400 by 200 view, scale 0.5 and pivot (300, 400), the
        // bounds are left 200, right 400, top 350 and bottom 450.
        final float halfLayerWidth = viewWidth / 2 * scaleX;
        final float halfLayerHeight = viewHeight / 2 * scaleY;
        final float left = pivotX - halfLayerWidth;
        final float top = pivotY - halfLayerHeight;
        final float right = pivotX + halfLayerWidth;
        final float bottom = pivotY + halfLayerHeight;
        final float inset = 100;
        // Rejects the placement when the left edge is past screenLongSide - 100 or the right edge
        // is before 100, and likewise for top and bottom. Nothing is stored and firstLayout keeps
        // its value.
        if ((left > screenLongSide - inset) || (right < inset) || (top > screenShortSide - inset) || (bottom < inset)) {
            return false;
        }
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // On the first accepted layout the computed values are replaced: the bounds start at
        // position and span the unscaled view size, scale resets to 1 and the pivot is the centre.
        // Position {50, 80} with a 400 by 200 view gives left 50, top 80, right 450, bottom 280
        // and pivot (250, 180).
        if (firstLayout) {
            this.right = viewWidth;
            this.bottom = viewHeight;
            this.left = position[0];
            this.top = position[1];
            this.right = this.left + this.right;
            this.bottom = this.top + this.bottom;
            this.pivotX = this.left + (this.right - this.left) / 2f;
            this.pivotY = this.top + (this.bottom - this.top) / 2f;
            this.scaleX = 1;
            this.scaleY = 1;
        }
        firstLayout = false;
        return true;
    }

    /**
     * Check if the x and y coordinates are located in object bounds.
     */
    public boolean containsPoint(float x, float y) {
        // Tests only the stored axis-aligned bounds; rotation and the handle margin are not taken
        // into account.
        if (x >= left && x <= right) {
            if( y >= top && y <= bottom ) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void draw(Canvas canvas) {
        float canvasPivotX = (left + right) / 2f;
        float canvasPivotY = (top + bottom) / 2f;

        Rect bounds = new Rect((int)left,(int)top,(int)right,(int)bottom);
        canvas.save();
        canvas.translate(canvasPivotX, canvasPivotY);
        // rotation is stored in radians and converted to degrees here, turning the canvas about
        // the sticker's centre.
        canvas.rotate((rotation*180)/ (float)Math.PI);
        canvas.translate(-canvasPivotX, -canvasPivotY);
            
            // transform repeats the canvas rotation so the handle rectangles, laid out in rotated
            // space, can be mapped to screen coordinates for hitsPrimaryHandle and
            // hitsSecondaryHandle.
            transform.reset();
            transform.preTranslate(canvasPivotX, canvasPivotY);
            transform.preRotate((rotation*180)/ (float)Math.PI);
            transform.preTranslate(-canvasPivotX, -canvasPivotY);
            if (path != null) {
                canvas.save();
                canvas.translate(left, top);
                canvas.scale(this.scaleX, this.scaleY);
                canvas.drawPath(path, fillPaint);
                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(left, top);
                canvas.scale(this.scaleX, this.scaleY);
                textView.draw(canvas);
                canvas.restore();
            }

            if (isControlsVisible()) {
                Paint paint = new Paint();
                paint.setColor(borderColor);
                paint.setMaskFilter(new EmbossMaskFilter(new float[]{0f, 1f, 0.5f}, 0.8f, 3, 3));
                paint.setStrokeWidth(borderWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
                // The frame is widened by handleMargin on each side. Each handle is centred on a
                // frame corner in a square sized by the handle bitmap's width.
                bounds = new Rect((int)left - handleMargin,(int)top - handleMargin,(int)right + handleMargin,(int)bottom + handleMargin);
                canvas.drawRect(bounds, paint);
                if (topLeftHandle != null) {
                    
                    topLeftHandleRect = null;
                    topLeftHandleRect = new RectF(bounds.left - topLeftHandle.getWidth() / 2, bounds.top - topLeftHandle.getWidth() / 2, bounds.left + topLeftHandle.getWidth() / 2, bounds.top + topLeftHandle.getWidth() / 2);
                    canvas.drawBitmap(topLeftHandle, null, topLeftHandleRect, null);
                    // mapRect replaces the rectangle with the axis-aligned box around its rotated
                    // corners, so the hit area grows at angles that are not multiples of 90
                    // degrees.
                    transform.mapRect(topLeftHandleRect);
                }
                if (topRightHandle != null) {
                    topRightHandleRect = null;                    
                    topRightHandleRect = new RectF(bounds.right - topRightHandle.getWidth() / 2, bounds.top - topRightHandle.getWidth() / 2, bounds.right + topRightHandle.getWidth() / 2, bounds.top + topRightHandle.getWidth() / 2);
                    canvas.drawBitmap(topRightHandle, null, topRightHandleRect, null);
                    transform.mapRect(topRightHandleRect);
                }
            }
            canvas.restore();
    }
    public float getRotation() {
        return rotation;
    }
    public float getPivotX() {
        return pivotX;
    }
    public float getPivotY() {
        return pivotY;
    }
    public float getScaleX() {
        return scaleX;
    }
    public float getScaleY() {
        return scaleY;
    }
    public boolean hitsPrimaryHandle(float x, float y) {
        return topLeftHandleRect != null && topLeftHandleRect.contains(x, y);
    }
    public Bitmap getPrimaryHandle() {
        return topLeftHandle;
    }
    public boolean hitsSecondaryHandle(float x, float y) {
        return topRightHandleRect != null && topRightHandleRect.contains(x, y);
    }
    public Bitmap getSecondaryHandle() {
        return topRightHandle;
    }
    public boolean isControlsVisible() {
        return showControls;
    }
    
    /**
     * Places the sticker at a random position and scale on first layout,
     * otherwise pulls it back on screen.
     */
    public void initPosition(Resources resources, int[] position) {
        updateScreenSize(resources);
        this.position = position;
        float newPivotX;
        float newPivotY;
        float newScaleX;
        float newScaleY;
        if (firstLayout) {
            // The random pivot lies from 100 pixels up to 100 pixels short of the far side. The
            // scale is 0.2 plus up to 0.3 times the factor that fits the view's larger side to the
            // larger screen side: for 1920 by 1080 and a 400 by 200 view that factor is 4.8, so a
            // draw of 0.5 gives 0.92. On first layout this only has to pass the on-screen check,
            // since applyBounds then replaces it.
            double randomX = Math.random();
            double rangeX = screenLongSide - 200.0f;
            double randomY = Math.random();
            double rangeY = screenShortSide - 200.0f;
            double maxScale = (float) Math.max(screenLongSide, screenShortSide) / Math.max(viewWidth, viewHeight);
            double randomScale = Math.random();
            newPivotX = (float) (randomX * rangeX) + 100.0f;
            newPivotY = 100.0f + (float) (randomY * rangeY);
            newScaleX = (float) (maxScale * randomScale * 0.3 + 0.2);
            newScaleY = newScaleX;
        } else {
            newPivotX = pivotX;
            newPivotY = pivotY;
            newScaleX = scaleX;
            newScaleY = scaleY;
            // Later calls keep the current pivot and scale, but move the pivot to 100 pixels from
            // an edge when the sticker has slipped beyond that edge.
            if (right < 100.0f) {
                newPivotX = 100.0f;
            } else if (left > screenLongSide - 100.0f) {
                newPivotX = screenLongSide - 100.0f;
            }
            if (bottom < 100.0f) {
                newPivotY = 100.0f;
            } else if (top > screenShortSide - 100.0f) {
                newPivotY = screenShortSide - 100.0f;
            }
        }
        // Rotation is reset to 0 here. The result of applyBounds is discarded, so a rejected
        // placement leaves the previous one in place.
        applyBounds(newPivotX, newPivotY, newScaleX, newScaleY, 0.0f);
    }
    public boolean applyFromView(com.km.nameart.view.SelectionOverlay overlay) {
        // Returns false when applyBounds rejects the overlay's placement, leaving the stored state
        // unchanged.
        return applyBounds(overlay.getPositionX(), overlay.getPositionY(), (flags & 2) != 0 ? overlay.getScaleX() : overlay.getScale(), (flags & 2) != 0 ? overlay.getScaleY() : overlay.getScale(), overlay.getAngle());
    }
    
    /**
     * Replaces the content drawn when path is null; the bounds are not recomputed from the new
     * view.
     */
    public void setTextView(TextView textView) { 
        this.textView = textView;
    }
}
