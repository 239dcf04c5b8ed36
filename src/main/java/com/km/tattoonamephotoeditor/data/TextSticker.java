/*
 * Keeps one movable text layer: its text, a Paint and an on-screen box given by left, top, right
 * and bottom. fitToBounds sets the base size and places the box at scale 1. applyStickerTransform
 * then moves, scales and rotates it from a SelectionOverlay, and scaling is done by resizing the
 * paint's text. draw rotates the canvas about the box centre and draws straight or curved text at
 * left and top. Both placement paths refuse a box that would leave under 100 px on screen, and
 * then keep the earlier state. The case methods rebuild text from originalText, so their effects
 * never stack.
 */
package com.km.tattoonamephotoeditor.data;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.km.nameart.view.SelectionOverlay;

import java.util.Locale;

public class TextSticker {
    private int alpha;
    private String label;
    private float letterSpacing;
    /**
     * Curve in degrees: 0 draws straight text, and other values bend it along an arc (see
     * drawCurvedText).
     */
    private int curveAngle;
    public int color;
    public String text;
    private int borderPadding;
    /**
     * Text as given to the constructor. The case methods read from it, and setText does not update
     * it.
     */
    private String originalText;
    private Paint paint;
    /**
     * Base size at scale 1. The paint's size is this value times the current scale.
     */
    private float textSize;
    /**
     * Set to 1 in the constructor, which leaves bit 2 clear, so both axes take the overlay's
     * single scale.
     */
    private int scaleMode;
    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private Typeface typeface;
    private Path path;
    private Context context;
    private int width;
    private int height;
    /**
     * True until the first fitToBounds, which then skips the keep-on-screen clamp.
     */
    private boolean fresh;

    /**
     * Horizontal and vertical limits for the 100 px margin checks. They are refreshed in the
     * constructor and in each fitToBounds.
     */
    private int screenWidth;
    private int screenHeight;
    private float left;
    /**
     * Also the baseline: draw passes it as the y of the text.
     */
    private float top;
    private float right;
    private float bottom;

    public void alignRight() {
        this.getPaint().setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Built from originalText in the default locale, so text set later through setText is
     * replaced.
     */
    public void toUpperCase() {
        Locale locale = Locale.getDefault();
        this.text = this.originalText.toUpperCase(locale);
    }

    public void restoreOriginalText() {
        this.text = this.originalText;
    }

    public void toLowerCase() {
        Locale locale = Locale.getDefault();
        this.text = this.originalText.toLowerCase(locale);
    }

    public void setLetterSpacing(float letterSpacing) {

        this.letterSpacing = letterSpacing;
        // Paint.setLetterSpacing exists from API 21. Below that, only the field keeps the value.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getPaint().setLetterSpacing(letterSpacing);
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Splits on single spaces and upper-cases each word's first letter, lower-casing the rest. For
     * example "hELLO  wORLD" gives ["hELLO", "", "wORLD"], which becomes "Hello  World": an empty
     * piece adds only its space. If the text starts with a space, words[0] is empty and text
     * becomes "".
     */
    public void capitalizeWords() {
        String words[] = originalText.split(" ");
        StringBuilder finalwords = new StringBuilder();
        if (words[0].length() > 0) {
            finalwords.append(new StringBuilder(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase()));
            for (int i = 1; i < words.length; i++) {
                finalwords.append(" ");
                if (words[i].length() > 0) {
                    finalwords.append(new StringBuilder(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase()));
                }
            }
        }
        text = finalwords.toString();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.getPaint().setTypeface(this.typeface);
    }

    /**
     * width and height stay 0 until fitToBounds. The screen size is read here so the margin checks
     * have limits before the first fit.
     */
    public TextSticker(String string, Resources res) {
        path = new Path();
        scaleMode = 1;
        label = null;
        paint = new Paint();
        textSize = 64;
        alpha = 255;
        borderPadding = 5;

        setLabel(label);
        text = string;
        originalText = string;
        setText(string);
        fresh = true;
        updateScreenSize(res);
    }

    /**
     * The hit area is the box widened by padding plus 20 px on each side. Vertically it runs from
     * 1.5 text heights above top to half a height below it, because top is the baseline. Example:
     * height 40, padding 5, top 300 gives y from 235 to 325. The point is tested without undoing
     * rotation.
     */
    public boolean containsPoint(float x, float y) {
        Rect bounds = new Rect();
        this.getPaint().getTextBounds(this.text, 0, this.text.length(), bounds);
        return new Rect((int) this.left - this.borderPadding - 20, (int) this.top - this.borderPadding - bounds.height() - bounds.height() / 2, (int) this.right + this.borderPadding + 20, (int) this.top + bounds.height() / 2 + this.borderPadding).contains((int) x, (int) y);
    }

    /**
     * The arc sweeps curveAngle + 6 degrees, set to ±359 once curveAngle reaches ±360. The text's
     * measured width fills the sweep, so circumference = width × 360 / |sweep| and the diameter is
     * that over π. Example: width 300 and curve 84 give a sweep of 90, a circumference of 1200 and
     * a diameter of about 382.
     */
    private void drawCurvedText(Canvas canvas, float xToDraw, float yToDraw, float scale) {
        String str = text.replace("\n", " ");
        int angleText = curveAngle;
        angleText += 6;
        if (curveAngle >= 360) {
            angleText = 359;
        } else if (curveAngle <= -360) {
            angleText = -359;
        }
        float mWidth = getPaint().measureText(str);
        float initialOffset = 0.0f;
        // A stroke adds its width at both ends, and the text starts one stroke width along the
        // path so the outline is not cut.
        if (getPaint().getStrokeWidth() > 0) {
            mWidth = mWidth + (getPaint().getStrokeWidth() * 2);
            initialOffset = 0.0f + getPaint().getStrokeWidth();
        }
        double circumference = mWidth * 360.0f / Math.abs(angleText);
        float circleHeight = (float) (circumference / Math.PI);
        // Centres the circle horizontally within the layer's base width.
        float x = ((float) ((int) xToDraw)) + (((float) getWidth()) - 2.0f - circleHeight) / 2.0f;
        float y = (float) ((int) yToDraw);
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int startAngle;
        // In Android's clockwise degrees, 270 is the top of the circle. A positive sweep therefore
        // curves over the top, with y moved down by the ascent. A negative sweep uses 90, the
        // bottom, with the circle raised so its lowest point sits near the base height.
        if (angleText > 0) {
            y -= fm.ascent;
            if (getPaint().getStrokeWidth() > 0) {
                y += getPaint().getStrokeWidth();
            }
            startAngle = 270;
        } else {
            y += (((((float) getHeight()) * scale) - 2.0f) - circleHeight) - fm.descent;
            if (getPaint().getStrokeWidth() > 0) {
                y -= getPaint().getStrokeWidth();
            }
            startAngle = 90;
        }
        // The path is reused across frames, so the previous arc must be cleared.
        path.reset();
        path.addArc(new RectF(x, y, x + circleHeight, y + circleHeight), (float) (startAngle - angleText / 2), (float) angleText);
        canvas.drawTextOnPath(str, path, initialOffset, 0.0f, getPaint());
    }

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
     * The box is width and height times the scale, around (x, y). For example, width 200, scale
     * 1.5 and x 400 give dx 150 and left 250. On false, no field changes.
     */
    private boolean applyTransform(float x, float y, float sx, float sy, float r) {
        float dx = (width / 2) * sx;
        float dy = (height / 2) * sy;
        float leftPos = x - dx;
        float topPos = y - dy;
        float rightPos = x + dx;
        float bottomPos = y + dy;

        if (leftPos > screenWidth - 100 ||   // too far right
                rightPos < 100 ||    // too far left
                topPos > screenHeight - 100 ||   // too far down
                bottomPos < 100) return false;  // too far up
        centerX = x;
        centerY = y;
        scaleX = sx;
        scaleY = sy;
        rotation = r;
        left = leftPos;
        top = topPos;
        // A zero scaleX falls back to scaleY and then to 1. Example: size 64 at scale 1.5 gives
        // 96.
        this.getPaint().setTextSize(textSize * ((scaleX == 0) ? ((scaleY == 0) ? 1.0f : scaleY) : scaleX));
        // right follows the measured text at the new size rather than dx, so the box is as wide as
        // the drawn text.
        right = left + this.getPaint().measureText(text);
        bottom = bottomPos;

        return true;
    }

    /**
     * fitToBounds passes scale 1, the base text size, which later moves and pinches start from.
     */
    private boolean applyBounds(float x, float y, float sx, float sy, float r, float l, float rt, float t, float b) {
        float dx = (width / 2) * sx;
        float dy = (height / 2) * sy;

        // All four edges zero means no box was given, so one is derived from the centre and base
        // size.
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
        this.getPaint().setTextSize(textSize * ((scaleX == 0) ? ((scaleY == 0) ? 1.0f : scaleY) : scaleX));
        right = left + this.getPaint().measureText(text);
        bottom = b;

        return true;
    }

    /**
     * Rotation is read in radians and turned into degrees about the box centre.
     */
    public void draw(Canvas canvas) {
        Log.e("test", "TO draw " + text);
        canvas.save();
        float CX = (right + left) / 2;
        float CY = (bottom + top) / 2;
        // Text, size or spacing changed since the last placement updates the box width here,
        // before the next hit test.
        this.right = this.left + this.getPaint().measureText(text);
        canvas.translate(CX, CY);
        canvas.rotate(rotation * 180f / (float) Math.PI);
        canvas.translate(-CX, -CY);
        // Straight text is drawn plainly. So is -6, which drawCurvedText turns into a zero sweep
        // (angle + 6), a circle of infinite size.
        if (this.curveAngle != 0 && this.curveAngle != -6) {
            canvas.save();
            this.drawCurvedText(canvas, left, top, 1.0f);
            canvas.restore();
        } else {
            // With CENTER or RIGHT alignment, Paint anchors the text's middle or end at left
            // instead of its start.
            canvas.drawText(this.text, left, top, this.getPaint());
        }

        canvas.restore();
    }

    public int getAlpha() {
        return alpha;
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

    public int getCurveAngle() {
        return curveAngle;
    }

    public int getHeight() {
        return this.height;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public int getWidth() {
        return width;
    }

    /**
     * After the first call, a box lying more than 100 px off screen has its centre moved to 100 or
     * to the screen size minus 100. applyBounds stores that centre as centerX and centerY, while
     * the edges come from bounds unless all four are zero.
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
            } else if (left > screenWidth - 100) {
                oldCenterX = screenWidth - 100;
            }

            if (bottom < 100) {
                oldCenterY = 100;
            } else if (top > screenHeight - 100) {
                oldCenterY = screenHeight - 100;
            }
        }
        // The current rotation is kept, and the scale returns to 1.
        applyBounds(oldCenterX, oldCenterY, 1, 1, rotation, bounds.left, bounds.right, bounds.top, bounds.bottom);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.getPaint().setAlpha(this.alpha);
    }

    public void setColor(int color) {
        this.color = color;
        this.getPaint().setColor(this.color);
        // Paint.setColor sets alpha too: the opacity chosen stays
        this.getPaint().setAlpha(this.alpha);
    }

    public void setText(String string) {
        this.text = string;
    }

    /**
     * Degrees. 0 and -6 both draw straight text.
     */
    public void setCurveAngle(int angle) {
        Log.e("dev", "curve angle " + angle);
        this.curveAngle = angle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns false, leaving the layer where it was, when the overlay's position would push the
     * box off screen.
     */
    public boolean applyStickerTransform(SelectionOverlay t) {
        // bit 2 of the mode scales X and Y separately, otherwise both use one scale
        return applyTransform(t.getPositionX(), t.getPositionY(),
                (scaleMode & 2) != 0 ? t.getScaleX() : t.getScale(),
                (scaleMode & 2) != 0 ? t.getScaleY() : t.getScale(),
                t.getAngle());
    }

    /**
     * Changes how draw anchors the text at left.
     */
    public void alignCenter() {
        this.getPaint().setTextAlign(Paint.Align.CENTER);
    }

    public void alignLeft() {
        this.getPaint().setTextAlign(Paint.Align.LEFT);
    }
}
