package com.km.nameart.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.km.nameart.view.SelectionOverlay;

/**
 * A bitmap sticker for StickerView that can be recoloured and moved, scaled and rotated. The
 * angle is in radians, as in TextSticker.
 */
public class ColoredImage {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float centerX, centerY, scaleX = 1, scaleY = 1, angle;

    public ColoredImage(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /** Paints the image's opaque pixels in colors[0]. */
    public void setColors(Resources res, int[] colors) {
        paint.setColorFilter(colors.length > 0 ? new PorterDuffColorFilter(colors[0], PorterDuff.Mode.SRC_IN) : null);
    }

    public boolean setPos(SelectionOverlay overlay) {
        centerX = overlay.getPositionX();
        centerY = overlay.getPositionY();
        // The overlay reports 1 for whichever of the two scale kinds is not in use.
        scaleX = overlay.getScale() * overlay.getScaleX();
        scaleY = overlay.getScale() * overlay.getScaleY();
        angle = overlay.getAngle();
        return true;
    }

    /** Hit test on the unrotated box, as TextSticker does. */
    public boolean containsPoint(float x, float y) {
        float halfWidth = bitmap.getWidth() * scaleX / 2, halfHeight = bitmap.getHeight() * scaleY / 2;
        return Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angle * 180 / (float) Math.PI);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }
}
