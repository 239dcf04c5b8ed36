package com.km.tattoonamephotoeditor.data;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * A movable bitmap layer. Its box is kept from leaving the screen entirely, and it is drawn
 * rotated about the centre of that box.
 */
public class BitmapSticker {
    private int mode;
    private int strokeColor;
    private boolean borderVisible;
    private int width;
    private int height;
    private Bitmap bitmap;
    int[] offset;
    private Rect destRect;
    private boolean fresh;
    private Paint paint;
    private int strokeWidth;
    private int alpha;
    private boolean imageVisible;
    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private int shape;
    private boolean radians;

    private int screenLong;
    private int screenShort;
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * screenLong is used as the horizontal limit and screenShort as the vertical one, so in
     * portrait screenLong is the smaller side.
     */
    private void updateScreenSize(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenLong = Math.max(dm.widthPixels, dm.heightPixels);
            screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            screenLong = Math.min(dm.widthPixels, dm.heightPixels);
            screenShort = Math.max(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Half extents come from width and height, and the integer division drops odd pixels: width
     * 201 at sx 1.5 gives dx 150, so x 500 spans 350 to 650. A rejected move returns false and
     * changes nothing.
     */
    private boolean applyTransform(float x, float y, float sx, float sy, float r) {
        float dx = (width / 2) * sx;
        float dy = (height / 2) * sy;
        float leftPos = x - dx;
        float topPos = y - dy;
        float rightPos = x + dx;
        float bottomPos = y + dy;

        // A move is refused once less than 100 px of the box would remain inside the screen on any
        // side.
        if (leftPos > screenLong - 100 ||   // too far right
                rightPos < 100 ||    // too far left
                topPos > screenShort - 100 ||   // too far down
                bottomPos < 100) return false;  // too far up

        centerX = x;
        centerY = y;
        scaleX = sx;
        scaleY = sy;
        left = leftPos;
        top = topPos;
        right = rightPos;
        bottom = bottomPos;

        // The first accepted transform ignores the requested position and scale. It places the
        // bitmap at its natural size at offset[0], offset[1] and keeps the current rotation. This
        // needs bitmap to be non-null and offset to have at least two entries.
        if (fresh) {
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();
            left = offset[0];
            top = offset[1];
            right += left;
            bottom += top;

            centerX = left + (right - left) / 2;
            centerY = top + (bottom - top) / 2;
            scaleX = 1;
            scaleY = 1;

            r = rotation;
        }

        rotation = r;
        fresh = false;
        return true;
    }

    /**
     * The bounds come in the order left, right, top, bottom. When all four are zero, the box is
     * derived from the centre and the bitmap size instead.
     */
    private boolean applyBounds(float x, float y, float sx, float sy, float r, float l, float rt, float t, float b) {
        float dx = (bitmap.getWidth() / 2) * sx;
        float dy = (bitmap.getHeight() / 2) * sy;

        if (l == 0 && rt == 0 && t == 0 && b == 0) {
            l = x - dx;
            t = y - dy;
            rt = x + dx;
            b = y + dy;
        }

        if (l > screenLong - 100 ||   // too far right
                rt < 100 ||    // too far left
                t > screenShort - 100 ||   // too far down
                b < 100) return false;  // too far up

        centerX = x;
        centerY = y;
        scaleX = sx;
        scaleY = sy;
        rotation = r;
        left = l;
        top = t;
        right = rt;
        bottom = b;

        return true;
    }

    /**
     * The test is axis-aligned and ignores rotation, and all four edges count as inside.
     */
    public boolean contains(float xx, float yy) {
        return xx >= left &&
                xx <= right &&
                yy >= top &&
                yy <= bottom;
    }

    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.save();
        Log.e("MinX,MaxX(Draw)", left + "," + right);
        float CX = (right + left) / 2;
        float CY = (bottom + top) / 2;
        if (bitmap == null) {
            Bitmap defaultbitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(defaultbitmap);
        } else {
            destRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(CX, CY);
            // With radians set, rotation is converted to degrees for Canvas; otherwise it is
            // passed as is.
            if (radians) {
                canvas.rotate(rotation * 180f / 3.1415927f);
            } else {
                canvas.rotate(rotation);
            }
            canvas.translate(-CX, -CY);
            if (isBorderVisible()) {
                Paint borderPaint = new Paint();
                borderPaint.setColor(strokeColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(strokeWidth);
                borderPaint.setAlpha(alpha);
                Path path = new Path();
                if (shape == 0) {
                    Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                    RectF R = new RectF(rect);
                    canvas.drawRect(R, borderPaint);
                }
                if (shape != 0) {
                    canvas.drawPath(path, borderPaint);
                }
            }
            if (imageVisible) {
                // A null source rect scales the whole bitmap into destRect.
                canvas.drawBitmap(bitmap, null, destRect, paint);
            }

            canvas.restore();
        }
    }

    public float getRotation() {
        return rotation;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    /**
     * The first call takes bounds as given. Later calls pull the stored centre back to the 100 px
     * margin if the current box has left the screen. The box edges still come from bounds, and
     * scale resets to 1.
     */
    public void fitToBounds(Resources res, RectF bounds) {
        updateScreenSize(res);

        float oldCenterX = bounds.centerX();
        float oldCenterY = bounds.centerY();
        width = (int) bounds.width();
        height = (int) bounds.height();

        if (fresh) {
            fresh = false;
        } else {
            // trying to disappear
            if (right < 100) {
                oldCenterX = 100;
            } else if (left > screenLong - 100) {
                oldCenterX = screenLong - 100;
            }

            if (bottom < 100) {
                oldCenterY = 100;
            } else if (top > screenShort - 100) {
                oldCenterY = screenShort - 100;
            }
        }
        applyBounds(oldCenterX, oldCenterY, 1, 1, rotation, bounds.left, bounds.right, bounds.top, bounds.bottom);
    }

    public boolean applyStickerTransform(StickerTransform t) {
        // bit 2 of the mode scales X and Y separately, otherwise both use one scale
        return applyTransform(t.getX(), t.getY(),
                (mode & 2) != 0 ? t.getScaleY() : t.getScaleX(),
                (mode & 2) != 0 ? t.getScaleZ() : t.getScaleX(),
                t.getRotation());
    }
}
