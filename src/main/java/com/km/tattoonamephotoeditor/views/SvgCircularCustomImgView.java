/*
 * Renders a list of SVG path items as anti-aliased white fills, clipped to a circle centred in the
 * view. Callers add items to the list from getSVGPathList. onDraw then moves the origin to the
 * centre, clips, and fills each item's path in list order with the Paint built by initPaint.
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
 * Draws the SVG paths as white fills cut to a circle. While the path list is empty the view stays
 * blank; paths are added to the list getSVGPathList returns.
 */
public class SvgCircularCustomImgView extends View {

    private Paint paint;
    private float padding;
    private int strokeWidth = 5;
    private int color = Color.WHITE;
    private List<SvgPathItem> svgPathList = new ArrayList<>();

    public SvgCircularCustomImgView(Context context) {
        this(context, null);
        initPaint();
    }

    public SvgCircularCustomImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public SvgCircularCustomImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * A software layer is forced because hardware-accelerated canvases before API 18 do not
     * support clipPath, which onDraw relies on. Stroke width, join and cap have no visible effect
     * while the style is FILL.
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

    /**
     * Returns the live list, not a copy; adding to it does not invalidate the view, so a redraw
     * has to be requested separately.
     */
    public List<SvgPathItem> getSVGPathList() {
        return svgPathList;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // With padding 0 and a 400x300 canvas, the origin moves to (200,150) and the circle radius
        // is min(400,300)/2 = 150, so the circle touches the top and bottom edges.
        canvas.translate((((getWidth() / 2) - (this.padding / 2.0f))), (((getHeight() / 2) - (this.padding / 2.0f))));
        // clip the drawing to the largest circle that fits the canvas, centred on the view's centre
        // (padding / 2 after the translate above)
        path.addCircle(this.padding / 2.0f, this.padding / 2.0f,(canvas.getWidth()< canvas.getHeight()? canvas.getWidth()/2: canvas.getHeight()/2), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        if (this.svgPathList != null) {
            canvas.save();
            for (int i = 0; i < this.svgPathList.size(); i++) {
                // Non-zero winding is set on the item's own Path, so the setting stays on that
                // item after drawing; overlapping subpaths fill instead of cutting holes as they
                // would under even-odd.
                this.svgPathList.get(i).getPath().setFillType(Path.FillType.WINDING);
                canvas.drawPath(this.svgPathList.get(i).getPath(), this.paint);
            }
            canvas.restore();
        }
        canvas.restore();
    }
}
