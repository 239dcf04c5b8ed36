/*
 * Renders a list of SVG path items as anti-aliased white fills with the origin moved to the view
 * centre, without any circular clip. Callers fill the list returned by getSVGPathList. onDraw
 * fills each item's path in list order with the Paint built by initPaint, so path coordinates are
 * read relative to that centre.
 */
package com.km.tattoonamephotoeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.km.tattoonamephotoeditor.shapes.SvgPathItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the SVG paths as white fills around the view centre, with no clipping. Nothing is drawn
 * while the list is empty; paths are added to the list getSVGPathList returns.
 */
public class SvgCustomImageView extends View {

    private Paint paint;
    private float padding;
    private int strokeWidth = 5;
    private int color = Color.WHITE;
    private List<SvgPathItem> svgPathList = new ArrayList<>();

    /**
     * Only this one-argument constructor sets a black background; the other constructors leave the
     * background to attributes or the default.
     */
    public SvgCustomImageView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
        initPaint();
    }

    public SvgCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public SvgCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Forces a software layer for drawing; stroke width, join and cap have no visible effect while
     * the style is FILL.
     */
    void initPaint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint();
        paint.setColor(this.color);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public List<SvgPathItem> getSVGPathList() {
        return svgPathList;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With padding 0, a path point at (0,0) lands on the view centre, for example (200,150) in
        // a 400x300 view.
        canvas.translate((((getWidth() / 2) - (this.padding / 2.0f))), (((getHeight() / 2) - (this.padding / 2.0f))));
        if (this.svgPathList != null) {
            canvas.save();
            for (int i = 0; i < this.svgPathList.size(); i++) {
                // Non-zero winding is set on the item's own Path object, so overlapping subpaths
                // fill rather than cut holes, and the setting stays on the item.
                this.svgPathList.get(i).getPath().setFillType(Path.FillType.WINDING);
                canvas.drawPath(this.svgPathList.get(i).getPath(), this.paint);
            }
            canvas.restore();
        }
    }
}
