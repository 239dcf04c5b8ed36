/*
 * Holds an image sticker's centre, single scale, angle and selected flag. load fits it into a
 * rect, and setPosition overwrites the transform from a SelectionOverlay. Hit tests turn the touch
 * point back by the angle about the centre and compare it with the unrotated bounds, so a test
 * matches what draw renders under the same rotation.
 */
package com.km.nameart.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.km.nameart.view.SelectionOverlay;

/**
 * An image sticker of the stylish-name canvas: centred, scaled and rotated (radians); when
 * selected it shows a frame whose top-left corner is the rotate handle and top-right corner the
 * scale handle.
 */
public class BitmapItem {
    /**
     * Side in pixels of each handle's square hit zone: a touch counts within 20 px of the corner
     * on both axes.
     */
    private static final float HANDLE = 40f;
    private final Bitmap bitmap;
    private float centerX, centerY, scale = 1f, angle;
    private boolean selected;
    private final Paint framePaint = new Paint();

    public BitmapItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Centres the image in the rect, scaled to fit it. */
    public void load(Resources res, RectF rect) {
        centerX = rect.centerX();
        centerY = rect.centerY();
        // Fits the whole image inside the rect. For a 300 x 200 rect and a 600 x 200 bitmap, scale
        // = min(0.5, 1) = 0.5.
        scale = Math.min(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
    }

    private RectF bounds() {
        // Bounds are recomputed from the current transform on each call, never cached.
        float hw = bitmap.getWidth() * scale / 2f, hh = bitmap.getHeight() * scale / 2f;
        return new RectF(centerX - hw, centerY - hh, centerX + hw, centerY + hh);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), centerX, centerY);
        RectF bounds = bounds();
        // A null source rect draws the whole bitmap, stretched into bounds.
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (selected) {
            // The frame is drawn inside the rotated canvas, so it turns with the image.
            canvas.drawRect(bounds, framePaint);
        }
        canvas.restore();
    }

    public boolean setPosition(SelectionOverlay overlay) {
        centerX = overlay.getPositionX();
        centerY = overlay.getPositionY();
        // The overlay's scale replaces the current one and is not multiplied in.
        scale = overlay.getScale();
        angle = overlay.getAngle();
        return true;
    }

    /** The point turned back by the angle, relative to the centre. */
    private float[] unrotate(float x, float y) {
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        float dx = x - centerX, dy = y - centerY;
        // Adds the centre back so the result is in canvas coordinates, comparable with bounds().
        return new float[]{(float) (dx * cos - dy * sin) + centerX, (float) (dx * sin + dy * cos) + centerY};
    }

    public boolean containsPoint(float x, float y) {
        float[] p = unrotate(x, y);
        return bounds().contains(p[0], p[1]);
    }

    public boolean isOnRotateHandle(float x, float y) {
        float[] p = unrotate(x, y);
        RectF b = bounds();
        // Handles exist only while selected, so an unselected item never reports a handle hit.
        return selected && Math.abs(p[0] - b.left) <= HANDLE / 2 && Math.abs(p[1] - b.top) <= HANDLE / 2;
    }

    public boolean isOnScaleHandle(float x, float y) {
        float[] p = unrotate(x, y);
        RectF b = bounds();
        return selected && Math.abs(p[0] - b.right) <= HANDLE / 2 && Math.abs(p[1] - b.top) <= HANDLE / 2;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scale;
    }

    public float getScaleY() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }
}
