/*
 * A TextView that can draw its whole text along a circular arc instead of its normal layout. It
 * also carries the editor's settings, such as font and style index, size and curve seek bar values
 * and shadow colour, so a stored instance can refill the editor. Any curve angle other than 0 and
 * -6 makes onDraw draw the text, with newlines turned into spaces, on a rebuilt arc path.
 */
package com.km.textartfrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextArtViewFrag extends TextView {
    private String initialFontName;
    private int selectedFontPos;
    private int selectedStylePos;
    //Following are used for curving
    private int curvingAngle = 0;
    /**
     * Raw seek bar progress values, kept only so the editor can restore its controls.
     */
    private int textSizeValue;
    private int curveSeekbarValue;

    // for curved textview.
    private Path curvePath = new Path();
    /**
     * Kept apart from the paint so the shadow colour can be saved and restored with the view.
     */
    private int shadowColor = Color.GREEN;

    public TextArtViewFrag(final Context context) {
        super(context);
    }

    public TextArtViewFrag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextArtViewFrag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The arc's bounding square gets side width * 360 / |angle| / π, so the text exactly fills an
     * arc of |angle| degrees. For 200px of text at curve 90 (96 after the shift), the side is
     * 72000 / 96 / π ≈ 238.7px.
     */
    private void drawCurvedText(Canvas canvas, float xPos, float yPos, float mCurveRadiusFactor) {
        String mots = getText().toString().replace("\n", " ");
        int mAngle = curvingAngle;
        // Angles at or beyond ±360 are held at ±359. Others are shifted by +6, so 90 becomes 96
        // and -6 becomes 0.
        if (curvingAngle >= 360) {
            mAngle = 359;
        } else if (curvingAngle <= -360) {
            mAngle = -359;
        } else {
            mAngle = curvingAngle + 6;
        }
        float stroke = 0;
        float finalWidth = getPaint().measureText(mots);
        // A stroke widens the measured text on both sides and starts the text one stroke width
        // along the path.
        if (getPaint().getStrokeWidth() > 0) {
            finalWidth += getPaint().getStrokeWidth() * 2;
            stroke += getPaint().getStrokeWidth();
        }
        double curveWidth = (finalWidth) * 360f / Math.abs(mAngle);
        curveWidth /= Math.PI;
        final float radius = (float) curveWidth;
        // Centres the bounding square horizontally in the view.
        xPos = (int) xPos + (getWidth() - 2 - radius) / 2;
        yPos = (int) yPos;
        final Paint.FontMetrics fm = getPaint().getFontMetrics();
        final int startAngle;
        // Positive angles centre the sweep on 270 degrees, the top of the circle, and move the
        // square down by the ascent so the glyphs stay inside the view. Negative angles centre it
        // on 90 degrees and place the square so its bottom sits near the view's bottom edge.
        if (mAngle > 0) {
            startAngle = 270;
            yPos -= fm.ascent;
            if (getPaint().getStrokeWidth() > 0) {
                yPos += getPaint().getStrokeWidth();
            }
        } else {
            startAngle = 90;
            yPos += getHeight() * mCurveRadiusFactor - 2 - radius - fm.descent;
            if (getPaint().getStrokeWidth() > 0) {
                yPos -= getPaint().getStrokeWidth();
            }
        }
        curvePath.reset();
        curvePath.addArc(new RectF(xPos, yPos, xPos + radius, yPos + radius),
                startAngle - mAngle / 2, mAngle);
        canvas.drawTextOnPath(mots, curvePath, stroke, 0, getPaint());

    }

    public int getCurveseekbarvalue() {
        return curveSeekbarValue;
    }

    public int getCurvingAngle() {
        return curvingAngle;
    }

    public String getInitialFontName() {
        return initialFontName;
    }

    public int getSelectedFontPosition() {
        return selectedFontPos;
    }

    public int getSelectedStylePosition() {
        return selectedStylePos;
    }

    public int getTextSizeSeekBarValue() {
        return textSizeValue;
    }

    public int getmShadowColor() {
        return shadowColor;
    }

    @Override
    protected void onDraw(final android.graphics.Canvas canvas) {

        // Straight text uses the normal TextView drawing. So does -6, which drawCurvedText turns
        // into a zero sweep (angle + 6), a circle of infinite size.
        if (curvingAngle != 0 && curvingAngle != -6) {
            // save and restore keep any canvas state changes from the curved drawing out of later
            // drawing.
            canvas.save();
            drawCurvedText(canvas, 0, 0, 1);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public void setCurveseekbarvalue(int value) {
        this.curveSeekbarValue = value;
    }

    public void setCurvingAngle(final int angleInDegrees) {
        curvingAngle = angleInDegrees;
    }

    public void setInitialFontName(final String fontName) {
        initialFontName = fontName;
    }

    public void setSelectedFontPosition(final int index) {
        selectedFontPos = index;
    }

    public void setSelectedStylePosition(final int index) {
        selectedStylePos = index;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The shadow is set on the paint used by the curved drawing, and on the TextView through
        // super, with a software layer from API 11, where layer types exist.
        getPaint().setShadowLayer(radius, dx, dy, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, getPaint());
        }
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextSizeSeekBarValue(int textVal) {
        this.textSizeValue = textVal;
    }

    public void setmShadowColor(int mShadowColor) {
        this.shadowColor = mShadowColor;
    }
}
