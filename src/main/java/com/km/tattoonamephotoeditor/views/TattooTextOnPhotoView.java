/*
 * Provides a photo-editing surface: the background bitmap is scaled to fit the view with its
 * aspect ratio kept, and an ordered list of text, image, bitmap and StickerItem layers is drawn
 * over it, clipped to the photo area. List order is z-order, with index 0 drawn first and hit
 * tests walking from the end. Every touch event goes to a GestureController built with this view,
 * which calls back through the ItemTouchListener methods to find, read, transform and raise
 * layers. getFinalBitmap renders the same drawing offscreen and crops it to the photo.
 */
package com.km.tattoonamephotoeditor.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.tattoonamephotoeditor.data.BitmapSticker;
import com.km.tattoonamephotoeditor.data.ImageSticker;
import com.km.nameart.view.GestureController;
import com.km.nameart.view.SelectionOverlay;
import com.km.tattoonamephotoeditor.data.TextSticker;
import com.km.tattoonamephotoeditor.shapes.StickerItem;

import java.util.ArrayList;

/**
 * Editor surface: fits the background photo into the view and draws stickers on top in list order.
 * Touches go through GestureController, which calls back into this class.
 */
public class TattooTextOnPhotoView extends View implements GestureController.ItemTouchListener {

    private Canvas drawingCanvas;
    private Path path = new Path();
    public Bitmap backgroundBitmap;
    /**
     * Integer rectangle where the background was last drawn; it stays null until onDraw has run
     * with a background, and is used both to clip the stickers and to crop getFinalBitmap.
     */
    public Rect imageBounds;
    private Paint paint;

    private GestureController.PointInfo touchPoint = new GestureController.PointInfo();

    private boolean drawGuides = true;
    /**
     * Bit flags read in populateTouchState: the bit with value 2 chooses between the first two
     * booleans passed to the overlay, and the bit with value 1 sets the third.
     */
    private int flags = 1;
    private ActionListener actionListener;
    private ArrayList<Object> images = new ArrayList<>();

    public RectF imageRect = new RectF();

    /**
     * Draws a green circle at each of at most two touch points, with radius 40 times that point's
     * pressure (pressure 0.5 gives 20 pixels), plus a joining line when two points are present.
     */
    private void drawGuides(Canvas canvas) {
        if (touchPoint.isDown()) {
            guidePaint.setColor(0xff00ff00);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            float[] xs = touchPoint.getXs();
            float[] ys = touchPoint.getYs();
            float[] radii = touchPoint.getPressures();
            int count = Math.min(touchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(xs[i], ys[i], 20 * radii[i] * 2.0f, guidePaint);
            }
            if (count == 2) {
                guidePaint.setStrokeWidth(2);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
            }
        }
    }

    /**
     * Walks the list from the end, so the layer drawn last is tested first and overlapping layers
     * resolve to the one on top; returns null when nothing contains the point or the list is
     * empty.
     */
    @Override
    public Object findStickerAt(GestureController.PointInfo point) {
        float x = point.getX();
        float y = point.getY();
        for (int i = images.size() - 1; i >= 0; i--) {
            Object layer = images.get(i);
            if (layer instanceof TextSticker && ((TextSticker) layer).containsPoint(x, y)) {
                return layer;
            }
            if (layer instanceof ImageSticker && ((ImageSticker) layer).contains(x, y)) {
                return layer;
            }
            if (layer instanceof BitmapSticker && ((BitmapSticker) layer).contains(x, y)) {
                return layer;
            }
            if (layer instanceof StickerItem && ((StickerItem) layer).containsPoint(x, y)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Writes the controller's transform back into the layer through the method matching its type;
     * only a reported change triggers a redraw, and a null or unknown layer returns false.
     */
    @Override
    public boolean applyTouch(Object layer, SelectionOverlay transform, GestureController.PointInfo touchPoint) {
        this.touchPoint.set(touchPoint);
        boolean changed = false;
        if (layer instanceof TextSticker) {
            changed = ((TextSticker) layer).applyStickerTransform(transform);
        }
        if (layer instanceof ImageSticker){ changed =((ImageSticker) layer).applyStickerTransform(transform); }
        else if (layer instanceof BitmapSticker){ changed =((BitmapSticker) layer).applyStickerTransform(transform); }
        if (layer instanceof StickerItem) { changed = ((StickerItem) layer).setFromSticker(transform); }
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    public void notifySelected(Object layer, GestureController.PointInfo touchPoint) {
        if (actionListener != null) {
            actionListener.onMove(layer, touchPoint);
        }
    }

    public void removeImage(Object item){
        images.remove(item);
        invalidate();
    }

    /**
     * Loads the overlay with the layer's current centre, scale and rotation. The single scale
     * passed is the mean of both axes, so scaleX 1.0 and scaleY 2.0 give 1.5. With flags at 1 the
     * three booleans come out true, false, true.
     */
    @Override
    public void populateTouchState(Object layer, SelectionOverlay transform) {
        if (layer instanceof TextSticker) {
            TextSticker sticker = (TextSticker) layer;
            transform.setPositionAndScale(sticker.getCenterX(), sticker.getCenterY(), (flags & 2) == 0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (flags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getRotation());
        }
        if (layer instanceof ImageSticker){ ImageSticker stickerImg = (ImageSticker) layer; transform.setPositionAndScale(stickerImg.getCenterX(), stickerImg.getCenterY(), (flags & 2) == 0, (stickerImg.getScaleX() + stickerImg.getScaleY()) / 2.0f, (flags & 2) != 0, stickerImg.getScaleX(), stickerImg.getScaleY(), (flags & 1) != 0, stickerImg.getRotation());}
        else if (layer instanceof BitmapSticker){ BitmapSticker stickerBitmap = (BitmapSticker) layer; transform.setPositionAndScale(stickerBitmap.getCenterX(), stickerBitmap.getCenterY(), (flags & 2) == 0, (stickerBitmap.getScaleX() + stickerBitmap.getScaleY()) / 2.0f, (flags & 2) != 0, stickerBitmap.getScaleX(), stickerBitmap.getScaleY(), (flags & 1) != 0, stickerBitmap.getRotation());  }
        if (layer instanceof StickerItem) { StickerItem stickerItem = (StickerItem) layer; transform.setPositionAndScale(stickerItem.getCenterX(), stickerItem.getCenterY(), (flags & 2) == 0, (stickerItem.getScaleX() + stickerItem.getScaleY()) / 2.0f, (flags & 2) != 0, stickerItem.getScaleX(), stickerItem.getScaleY(), (flags & 1) != 0, stickerItem.getRotation()); }
    }

    /**
     * Scans image stickers top to bottom for a close or rotate handle under the touch, checking
     * close first; the first hit is reported and ends the scan, and only when nothing is hit is
     * onTouchDown sent. The listener is used without a null check, so it must be set before
     * touches arrive.
     */
    @Override
    public void handleTouchDown(Object layer, GestureController.PointInfo touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // a touch on an image sticker's handle is reported instead of a plain touch-down
        boolean inactive = true;
        for (int i = images.size() - 1; i >= 0; i--) {
            Object layer2 = images.get(i);
            if (layer2 instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker)layer2;
                if (sticker.touchesCloseHandle(x, y)) {
                    actionListener.onCloseHandleTouched(layer2, true);
                    inactive = false;
                    break;
                }
                if (sticker.touchesRotateHandle(x, y)) {
                    actionListener.onRotateHandleTouched(layer2, true);
                    inactive = false;
                    break;
                }
            }
        }
        if (inactive) {
            actionListener.onTouchDown(layer, touchPoint);
        }
    }

    /**
     * Moves the layer to the end of the list so it is drawn last and hit-tested first; a layer not
     * yet in the list is simply appended. The view redraws even when layer is null.
     */
    @Override
    public void bringToFront(Object layer, GestureController.PointInfo touchPoint) {
        this.touchPoint.set(touchPoint);
        if (layer != null) {
            images.remove(layer);
            images.add(layer);
        }
        invalidate();
    }

    private GestureController touchHandler = new GestureController(this);
    private Paint guidePaint = new Paint();


    public Bitmap getBitmap() { return this.backgroundBitmap; }

    /**
     * Returns whichever canvas the last onDraw received, which may be the offscreen canvas of
     * getFinalBitmap; it is null before the first draw.
     */
    public Canvas getCanvas() { return drawingCanvas; }

    /**
     * Renders the whole view into a new view-sized bitmap, then crops it to the photo area. draw
     * runs onDraw, which recomputes imageBounds, so the crop uses fresh bounds. The white fill
     * applies only when no bounds existed beforehand. The view must be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getFinalBitmap() {
        Bitmap dest = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        if (imageBounds == null) {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        if (imageBounds != null) {
            return Bitmap.createBitmap(dest, imageBounds.left, imageBounds.top, imageBounds.width(), imageBounds.height());
        }
        return dest;
    }

    /**
     * Returns the live layer list; changes made through it do not redraw the view.
     */
    public ArrayList<Object> getImages() {
        return images;
    }

    public Path getPath() {
        return this.path;
    }

    public TattooTextOnPhotoView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
        initPaint();
    }

    public TattooTextOnPhotoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initPaint();
    }

    public TattooTextOnPhotoView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        initPaint();
    }

    void initPaint() {
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void addImage(Object item) {
        images.add(item);
    }


    /**
     * Fits the topmost layer to rect only when it is an ImageSticker; the list must not be empty,
     * or get(-1) throws IndexOutOfBoundsException.
     */
    public void applyRectToLast(Context context, RectF rect) {
        Resources res = context.getResources();

        int last = images.size() - 1;
        if (images.get(last) instanceof ImageSticker) {
            ((ImageSticker) images.get(images.size() - 1)).fitToBounds(res, rect);
        }
    }

    /**
     * Fits the topmost text, image or bitmap layer to rect and leaves other layer types unchanged;
     * an empty list throws IndexOutOfBoundsException.
     */
    public void applyLayout(Context context, int[] values, RectF rect) {
        Resources resources = context.getResources();
        int last = images.size() - 1;

        if (images.get(last) instanceof TextSticker) { ((TextSticker) images.get(last)).fitToBounds(resources, rect); }
        if (images.get(last) instanceof ImageSticker) { ((ImageSticker) images.get(last)).fitToBounds(resources, rect); }
        else if (images.get(last) instanceof BitmapSticker) { ((BitmapSticker) images.get(last)).fitToBounds(resources, rect); }

    }

    /**
     * Stores the bitmap without redrawing and reports its orientation: 1920x1080 gives 0, while a
     * square or portrait bitmap gives 1. A null bitmap throws NullPointerException.
     */
    public int setBackgroundBitmap(Bitmap bitmap) {
        int i = 1;
        if (bitmap.getWidth() > bitmap.getHeight()) {

            i = 0;
        }
        this.backgroundBitmap = bitmap;
        return i;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawingCanvas = canvas;
        if (backgroundBitmap != null) {
            float width = 1 * backgroundBitmap.getWidth();
            float height = 1 * backgroundBitmap.getHeight();

            // fit the background bitmap into the view, keeping its aspect ratio
            float aspectRatio = (1 * width) / height;
            // Full view width is tried first: a 2000x1000 bitmap (ratio 2) in a 1080x1920 view
            // gets height 540 and top 690, which leaves bands above and below.
            float scaledHeight = (1 * getWidth()) / aspectRatio;
            float scaledWidth = getWidth();
            imageRect.top = (getHeight() - scaledHeight) / 2.0f;
            imageRect.bottom = imageRect.top + scaledHeight;
            imageRect.left = 0.0f;
            imageRect.right = scaledWidth;
            // When the image is too tall for the view, the fit switches to the height: a 1000x2000
            // bitmap (ratio 0.5) in a 1080x1200 view would need a height of 2160, so it becomes
            // 600 wide with left 240.
            if (scaledHeight > ((1 * getHeight()))) {
                scaledHeight = getHeight();
                scaledWidth = (((1 * getHeight()) * aspectRatio));
                imageRect.left = (getWidth() - scaledWidth) / 2.0f;
                imageRect.right = imageRect.left + scaledWidth;
                imageRect.top = 0.0f;
                imageRect.bottom = scaledHeight;
            }

            imageBounds = new Rect((int) (imageRect.left), (int) (imageRect.top), (int) (scaledWidth + imageRect.left), (int) ((((scaledHeight) + imageRect.top))));
            canvas.drawBitmap(backgroundBitmap, null, imageBounds, null);
            guidePaint.setColor(Color.BLUE);
        }

        // The clip is not undone, so the stickers and guides drawn below stay inside the photo
        // area; a photo area 10 pixels wide or less leaves the canvas unclipped.
        if (imageBounds != null && imageBounds.width() > 10) {
            canvas.clipRect(imageBounds);
        }

        for (int i = 0, size = images.size(); i < size; i += 1) {
            if (images.get(i) instanceof TextSticker) {
                ((TextSticker) images.get(i)).draw(canvas);
            }
            if (images.get(i) instanceof ImageSticker) {
                ((ImageSticker) images.get(i)).draw(canvas);
            }
            else if (images.get(i) instanceof BitmapSticker) {
                ((BitmapSticker) images.get(i)).draw(canvas);
            } else if (images.get(i) instanceof StickerItem) {
                ((StickerItem) images.get(i)).draw(canvas);
            }
        }
        if (drawGuides) {
            drawGuides(canvas);
        }
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPath(Path path) {
        this.path = path;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    /**
     * Receives the events this view raises: onTouchDown and both handle callbacks, always with
     * true, come from handleTouchDown, and onMove comes from notifySelected.
     */
    public interface ActionListener {
        void onTouchDown(Object layer, GestureController.PointInfo touchPoint);
        void onRotateHandleTouched(Object layer, boolean touched);
        void onCloseHandleTouched(Object layer, boolean touched);
        void onMove(Object layer, GestureController.PointInfo touchPoint);
    }

}
