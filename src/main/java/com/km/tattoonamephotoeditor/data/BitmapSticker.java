package com.km.tattoonamephotoeditor.data;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;

import com.km.nameart.view.SelectionOverlay;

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

    private int screenWidth;
    private int screenHeight;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean centering;
    private boolean fixedAspect;
    private Bitmap closeBitmap;

    /**
     * A visible, opaque layer of the bitmap whose first fit takes its bounds as given. Rotation
     * arrives in radians.
     */
    public BitmapSticker(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        paint = new Paint();
        offset = new int[2];
        alpha = 255;
        strokeWidth = 3;
        imageVisible = true;
        radians = true;
        fresh = true;
        updateScreenSize(res);
    }

    /**
     * screenWidth is used as the horizontal limit and screenHeight as the vertical one: in
     * portrait screenWidth is the smaller side.
     */
    private void updateScreenSize(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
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
        if (leftPos > screenWidth - 100 ||   // too far right
                rightPos < 100 ||    // too far left
                topPos > screenHeight - 100 ||   // too far down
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
        if (fresh && centering) {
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

        if (l > screenWidth - 100 ||   // too far right
                rt < 100 ||    // too far left
                t > screenHeight - 100 ||   // too far down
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
            // nothing to draw: the caller's canvas is left as it was
            canvas.restore();
        } else {
            destRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(CX, CY);
            // With radians set, rotation is converted to degrees for Canvas; otherwise it is
            // passed as is.
            if (radians) {
                canvas.rotate(rotation * 180f / (float) Math.PI);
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
            // the close handle sits on the box's top-left corner, above the bitmap
            if (isBorderVisible() && closeBitmap != null) {
                float r = closeBitmap.getWidth() / 2;
                canvas.drawBitmap(closeBitmap, null, new RectF(left - r, top - r, left + r, top + r), null);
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
        if (fixedAspect) {
            // The box keeps the bounds' width and centre and takes the bitmap's aspect ratio.
            float h = bounds.width() * bitmap.getHeight() / bitmap.getWidth();
            bounds = new RectF(bounds.left, bounds.centerY() - h / 2, bounds.right, bounds.centerY() + h / 2);
        }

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
            } else if (left > screenWidth - 100) {
                oldCenterX = screenWidth - 100;
            }

            if (bottom < 100) {
                oldCenterY = 100;
            } else if (top > screenHeight - 100) {
                oldCenterY = screenHeight - 100;
            }
        }
        applyBounds(oldCenterX, oldCenterY, 1, 1, rotation, bounds.left, bounds.right, bounds.top, bounds.bottom);
    }

    public boolean applyStickerTransform(SelectionOverlay t) {
        // bit 2 of the mode scales X and Y separately, otherwise both use one scale
        return applyTransform(t.getPositionX(), t.getPositionY(),
                (mode & 2) != 0 ? t.getScaleX() : t.getScale(),
                (mode & 2) != 0 ? t.getScaleY() : t.getScale(),
                t.getAngle());
    }

    /**
     * True: the first transform before any fit places the bitmap at its natural size at offset.
     */
    public void setNeedsCentering(boolean needsCentering) {
        this.centering = needsCentering;
    }

    public void setFixedAspect(boolean fixedAspect) {
        this.fixedAspect = fixedAspect;
    }

    /**
     * The border and the close handle show only while this is set.
     */
    public void setShowBorder(boolean showBorder) {
        this.borderVisible = showBorder;
    }

    public void setBorderColor(int color) {
        this.strokeColor = color;
    }

    public void setCloseBitmap(Bitmap closeBitmap) {
        this.closeBitmap = closeBitmap;
    }

    /**
     * Whether the point, turned back by the layer's rotation, lies on the shown close handle.
     */
    public boolean touchesCloseHandle(float x, float y) {
        if (!borderVisible || closeBitmap == null) {
            return false;
        }
        float[] p = {x, y};
        Matrix m = new Matrix();
        m.setRotate(-(radians ? rotation * 180f / (float) Math.PI : rotation), (right + left) / 2, (bottom + top) / 2);
        m.mapPoints(p);
        float r = closeBitmap.getWidth() / 2;
        return Math.abs(p[0] - left) <= r && Math.abs(p[1] - top) <= r;
    }

    /**
     * No caller gives a rotate-handle bitmap, so there is no rotate handle to touch; rotation is
     * done with two fingers.
     */
    public boolean touchesRotateHandle(float x, float y) {
        return false;
    }
}
