/*
 * Wraps a Util.TextSticker for the stylish-name canvas. Placement, transform, drawing and body hit
 * tests go to that sticker. While selected, draw adds a rotated border and two corner icons. Their
 * screen rects are recomputed only during draw and then used by the handle tests, so the handle
 * tests reflect the last selected draw.
 */
package com.km.nameart.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.km.nameart.Util.TextSticker;
import com.km.nameart.view.SelectionOverlay;
import com.km.textartfrag.TextArtViewFrag;

/**
 * A text-art view on the stylish-name canvas. Placement, transform and drawing are
 * Util.TextSticker's; when selected it adds a border with the close icon (top left, the rotate
 * handle) and the edit icon (top right, the scale handle).
 */
public class TextArtSticker {
    private final TextSticker sticker;
    private final TextArtViewFrag view;
    private final int width, height;
    private Bitmap editIcon, closeIcon;
    private final Paint borderPaint = new Paint();
    private boolean selected;
    /**
     * Empty until the first selected draw, so handle tests fail before that.
     */
    private RectF closeRect = new RectF(), editRect = new RectF();

    public TextArtSticker(int width, int height, TextArtViewFrag view, Resources res) {
        // The TextSticker gets the same size and view, and owns the transform that the getters
        // below report.
        this.sticker = new TextSticker(width, height, view, res);
        this.view = view;
        this.width = width;
        this.height = height;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setEditIcon(Bitmap icon) {
        editIcon = icon;
    }

    public void setCloseIcon(Bitmap icon) {
        closeIcon = icon;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TextArtViewFrag getTextArtView() {
        return view;
    }

    /** First placement with the top-left corner at location. */
    public void initPosition(Resources res, int[] location) {
        sticker.initPosition(res, location);
    }

    public boolean setPosition(SelectionOverlay overlay) {
        return sticker.applyFromView(overlay);
    }

    public void draw(Canvas canvas) {
        sticker.draw(canvas);
        if (!selected) {
            return;
        }
        // Border size is the unscaled width and height times the sticker's current scale, centred
        // on its pivot.
        float hw = width * getScaleX() / 2f, hh = height * getScaleY() / 2f;
        RectF border = new RectF(getCenterX() - hw, getCenterY() - hh, getCenterX() + hw, getCenterY() + hh);
        float degrees = (float) Math.toDegrees(getAngle());
        canvas.save();
        canvas.rotate(degrees, getCenterX(), getCenterY());
        canvas.drawRect(border, borderPaint);
        // Each icon is a square, as wide as the icon bitmap, centred on a top corner of the
        // unrotated border.
        closeRect = iconRect(border.left, border.top, closeIcon);
        editRect = iconRect(border.right, border.top, editIcon);
        // Precondition: both icons are set before a selected draw.
        canvas.drawBitmap(closeIcon, null, closeRect, null);
        canvas.drawBitmap(editIcon, null, editRect, null);
        canvas.restore();
        // Maps the icon rects through the same rotation so the hit tests use screen coordinates.
        // mapRect keeps the bounding box, so when rotated the hit area is a little larger than the
        // icon.
        Matrix m = new Matrix();
        m.setRotate(degrees, getCenterX(), getCenterY());
        m.mapRect(closeRect);
        m.mapRect(editRect);
    }

    private static RectF iconRect(float x, float y, Bitmap icon) {
        float half = icon.getWidth() / 2f;
        return new RectF(x - half, y - half, x + half, y + half);
    }

    public boolean containsPoint(float x, float y) {
        return sticker.containsPoint(x, y);
    }

    public boolean isOnRotateHandle(float x, float y) {
        // Uses the rect from the last selected draw.
        return selected && closeRect.contains(x, y);
    }

    public boolean isOnScaleHandle(float x, float y) {
        return selected && editRect.contains(x, y);
    }

    /**
     * The sticker's pivot serves as the centre for the border and for rotation.
     */
    public float getCenterX() {
        return sticker.getPivotX();
    }

    public float getCenterY() {
        return sticker.getPivotY();
    }

    public float getScaleX() {
        return sticker.getScaleX();
    }

    public float getScaleY() {
        return sticker.getScaleY();
    }

    public float getAngle() {
        return sticker.getRotation();
    }
}
