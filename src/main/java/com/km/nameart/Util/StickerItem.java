/*
 * Holds one text sticker's string, Paint and transform. load sets the centre and may shrink the
 * text size to fit a slot. setPosition then takes position, angle and scale from a
 * SelectionOverlay. The text size doubles as the scale, so draw and containsPoint both measure the
 * current Paint, and the hit box always matches what is drawn.
 */
package com.km.nameart.Util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.km.nameart.view.SelectionOverlay;

/**
 * One line of text drawn with its own Paint, centred on a point and rotated by an angle in
 * radians. load places it in a slot, shrinking the text size until it fits; a pinch scales the
 * text size.
 */
public class StickerItem {
    private String text;
    private Paint paint = new Paint();
    private float centerX, centerY;
    private float scale = 1f;
    private float angle;

    /**
     * The Resources argument is not used.
     */
    public StickerItem(String text, Resources res) {
        this.text = text;
    }

    /**
     * Keeps the caller's Paint object itself, so later changes made through that reference change
     * this sticker.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
    }

    public void setAngle(float radians) {
        this.angle = radians;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void load(Resources res, RectF slot) {
        centerX = slot.centerX();
        centerY = slot.centerY();
        float width = paint.measureText(text);
        float height = paint.descent() - paint.ascent();
        // The smaller ratio limits the fit. For a 200 x 50 slot and text measuring 400 x 40, fit =
        // min(0.5, 1.25) = 0.5, so the size halves.
        float fit = Math.min(slot.width() / width, slot.height() / height);
        // Text is only shrunk, never enlarged, to fill the slot.
        if (fit < 1f) {
            paint.setTextSize(paint.getTextSize() * fit);
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The angle is stored in radians but Canvas rotates in degrees, about the text's centre.
        canvas.rotate((float) Math.toDegrees(angle), centerX, centerY);
        canvas.drawText(text, centerX - paint.measureText(text) / 2f,
                centerY - (paint.ascent() + paint.descent()) / 2f, paint);
        canvas.restore();
    }

    public boolean setPosition(SelectionOverlay overlay) {
        if (overlay.getScale() > 0) {
            // Dividing by the previous scale makes the overlay's scale absolute. For example, size
            // 40 at scale 1 becomes 60 at 1.5, then 60 × 2 / 1.5 = 80 at 2.
            paint.setTextSize(paint.getTextSize() * overlay.getScale() / scale);
            scale = overlay.getScale();
        }
        // A non-positive scale changes nothing about size, but position and angle still apply.
        centerX = overlay.getPositionX();
        centerY = overlay.getPositionY();
        angle = overlay.getAngle();
        return true;
    }

    /** Tests the point against the text box, turned back by the sticker's angle. */
    public boolean containsPoint(float x, float y) {
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        float dx = x - centerX, dy = y - centerY;
        // Rotates the offset by -angle so the test can use an axis-aligned box.
        double rx = dx * cos - dy * sin, ry = dx * sin + dy * cos;
        return Math.abs(rx) <= paint.measureText(text) / 2f
                && Math.abs(ry) <= (paint.descent() - paint.ascent()) / 2f;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * The same single scale serves both axes.
     */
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
