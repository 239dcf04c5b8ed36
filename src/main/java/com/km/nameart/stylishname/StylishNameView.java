/*
 * Custom view that draws a base image fitted into its bounds, or a solid color box in its place,
 * then a stack of movable items over it, and exports the result as a bitmap. Items live in one
 * Object list in draw order, with later entries on top. Touch events go to a GestureController,
 * which calls back into findStickerAt, populateTouchState, applyTouch, bringToFront and
 * handleTouchDown to pick, move and reorder items. onDraw recomputes cropRect and imageBounds on
 * each pass, and the export reuses cropRect to cut down to the image area. Handle hits and taps go
 * to an OnActionListener that init casts from the context, so the context must implement it.
 */
package com.km.nameart.stylishname;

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

import com.km.nameart.Util.StickerItem;
import com.km.nameart.items.BitmapItem;
import com.km.nameart.items.TextArtSticker;
import com.km.nameart.view.GestureController;
import com.km.nameart.view.SelectionOverlay;

import java.util.ArrayList;

public class StylishNameView extends View implements
		GestureController.ItemTouchListener {
	private Context context;
	public Bitmap image;
	/**
	 * Null until an onDraw with an image has run; while null, exports are not cropped and items
	 * are not clipped.
	 */
	public Rect cropRect;
	private int screenWidth;
	/**
	 * The last index is the top item: hit tests check it first, and initTextArtPosition and
	 * applyImageBounds act only on it.
	 */
	private ArrayList<Object> images = new ArrayList<>();
	private GestureController touchController = new GestureController(this);
	private GestureController.PointInfo touchPoint = new GestureController.PointInfo();
	private boolean showGuides = false;
	private boolean colorMode;
	private int alignmentMode = 1;
	private Paint guidePaint = new Paint();
	private Paint backgroundPaint;
	private Paint bgColorPaint = new Paint();
	public RectF imageBounds = new RectF();
	private Canvas canvas;
	private OnActionListener actionListener;
	/**
	 * Chains to the two-argument constructor, which chains to the three-argument one, so init runs
	 * three times on this path and twice from the two-argument one. Only this path sets the black
	 * background.
	 */
	public StylishNameView(Context context) {
		this(context, null);
		setBackgroundColor(Color.BLACK);
		this.context = context;
		init();
	}

	public StylishNameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		init();
	}

	public StylishNameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		init();
	}

	public void setBgColor(int bgColor) {
		this.bgColorPaint.setColor(bgColor);
	}

	void init() {
		this.screenWidth = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.BLACK);
		// The color box starts transparent until setBgColor is called, so color mode draws nothing
		// visible by default.
		bgColorPaint.setColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		// the hosting activity receives the item actions
		actionListener = (OnActionListener) context;
		new Rect(0, 0, this.screenWidth / 2, this.screenWidth / 2);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	public Bitmap getBitmap() {
		return this.image;
	}

	public Canvas getCanvas() {
		return this.canvas;
	}

	// Converts a View to bitmap, which is later used for save
	public Bitmap getFinalBitmapForSaving() {
		// Draws the whole view, including its background, into an ARGB_8888 bitmap the size of the
		// view.
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		draw(c);
		// Crops to the image area from the last onDraw; with onDraw's 1080x1920 view and 2000x1000
		// image, the result is 1080x540 taken at (0,690).
		if (cropRect != null && cropRect.left >= 0 && cropRect.top >= 0)
			b = Bitmap.createBitmap(b, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
		return b;
	}

	public ArrayList<Object> getImages() {
		return this.images;
	}



	private Path path = new Path();

	public Path getPath() {
		return path;
	}

	/**
	 * Same capture as getFinalBitmapForSaving but without the crop, so the margins around the
	 * image stay in.
	 */
	public Bitmap getTextureBitmap() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		draw(c);
		return b;
	}

	/**
	 * Returns the live list, not a copy, so edits through it change what is drawn.
	 */
	public ArrayList<Object> getmImages() {
		return this.images;
	}

	/**
	 * New items go on top; there is no invalidate, so the item appears on the next redraw.
	 */
	public void addItem(Object o) {
		this.images.add(o);
	}

	/**
	 * Only drawn during multi-touch. Circles mark at most the first two pointers, with radius 40
	 * times the pressure, and a line joins them when there are two.
	 */
	private void drawGuides(Canvas c) {
		if (!this.touchPoint.isMultiTouch())
			return;
		guidePaint.setColor(Color.GREEN);
		guidePaint.setStrokeWidth(1.0F);
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setAntiAlias(true);
		float[] xs = touchPoint.getXs();
		float[] ys = touchPoint.getYs();
		float[] pressures = touchPoint.getPressures();
		float minRadius = 20.0F;
		int length = Math.min(touchPoint.getNumTouchPoints(), 2);
		for (int i = 0; i < length; i++)
			c.drawCircle(xs[i], ys[i], minRadius * 2.0F * pressures[i],
					this.guidePaint);
		if (length == 2) {
			guidePaint.setStrokeWidth(2.0F);
			c.drawLine(xs[0], ys[0], xs[1], ys[1], this.guidePaint);
		}
	}

	/**
	 * Requires a non-empty list, since get(size - 1) throws on an empty one. Only a TextArtSticker
	 * on top is positioned; any other top item is left alone.
	 */
	public void initTextArtPosition(Context context, int[] location) {
		Resources res = context.getResources();
		if (this.images.get(this.images.size() - 1) instanceof TextArtSticker) {
			TextArtSticker textArtSticker = (TextArtSticker) this.images.get(this.images.size() - 1);
			textArtSticker.initPosition(res, location);
		}
	}

	/**
	 * Like initTextArtPosition, this needs a non-empty list and touches only the topmost item.
	 */
	public void applyImageBounds(Context context,int[] bounds,RectF rect) {
		Resources res = context.getResources();
		// StickerItem is tested before BitmapItem; any other top item type is ignored.
		if (this.images.get(this.images.size() - 1) instanceof StickerItem) {
			StickerItem stickerItem = (StickerItem) this.images.get(this.images.size() - 1);
			stickerItem.load(res, rect);
		}else if(this.images.get(this.images.size() - 1) instanceof BitmapItem){
			BitmapItem stickerItem = (BitmapItem) this.images.get(this.images.size() - 1);
			stickerItem.load(res, rect);
		}
	}

	/**
	 * Stores the image whatever its shape and returns 0 when width is greater than height, 1
	 * otherwise, so a square image counts as portrait. It does not redraw.
	 */
	public int setImage(Bitmap image) {
		if (image.getWidth() > image.getHeight()) {
			this.image = image;
			return 0;
		} else {
			this.image = image;
			return 1; // portrait
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stores this pass's canvas for getCanvas.
		this.canvas = canvas;
		// Fits the image into the view, keeping its aspect ratio, as fittedWidth by fittedHeight.
		// In a 1080x1920 view, a 2000x1000 image gives
		// ratio 2 and height 540, so cropRect is (0,690,1080,1230). A 1000x2000 image gives height
		// 2160 > 1920, so it becomes 960x1920 and cropRect is (60,0,1020,1920).
		if (this.image != null) {
			float aspectRatio = 1.0f * image.getWidth() / image.getHeight()
					* 1.0f;

			float fittedHeight = 1.0f * getWidth() / aspectRatio;
			float fittedWidth = getWidth();
			// top and bottom both hold the vertical margin rather than edges; only left and top
			// feed cropRect.
			imageBounds.top = (getHeight() - fittedHeight) / 2.0f;
			imageBounds.bottom = (getHeight() - fittedHeight) / 2.0f;
			imageBounds.left = (0.0f);
			imageBounds.right = (0.0f);
			// Images taller than the view's proportions overflow when fitted to width, so this
			// switches to fitting the height and centers horizontally.
			if (fittedHeight > (1.0f * getHeight())) {
				fittedHeight = getHeight();
				fittedWidth = (1.0f * getHeight()) * aspectRatio;
				imageBounds.left = (getWidth() - fittedWidth) / 2.0f;
				imageBounds.right = (getWidth() - fittedWidth) / 2.0f;
				imageBounds.top = (0.0f);
				imageBounds.bottom = (0.0f);
			}
			// The int casts truncate, so fractional margins drop toward zero.
			this.cropRect = new Rect((int) imageBounds.left,
					(int) imageBounds.top, (int) (imageBounds.left + fittedWidth),
					(int) (imageBounds.top + fittedHeight));
			 // Color mode fills the fitted area with the chosen color in place of the image,
			 // keeping the same size and position.
			 if (colorMode)
				 canvas.drawRect(this.cropRect, this.bgColorPaint);
			 else
				 canvas.drawBitmap(this.image, null, this.cropRect, null);
			guidePaint.setColor(Color.BLUE);
		}
		// Once cropRect is wider than 10 pixels, the clip holds for the rest of this draw, so
		// items and guides beyond the image area are hidden.
		if (this.cropRect != null && this.cropRect.width() > 10){
			canvas.clipRect(this.cropRect);
		}
		for (int i = 0; i < this.images.size(); i++) {
			// Each item is drawn by its own type's draw method, and later list entries paint over
			// earlier ones.
			if (this.images.get(i) instanceof BitmapItem)
				((BitmapItem) this.images.get(i)).draw(canvas);
			if (this.images.get(i) instanceof StickerItem)
				((StickerItem) this.images.get(i)).draw(canvas);
			else if (this.images.get(i) instanceof TextArtSticker)
				((TextArtSticker) this.images.get(i)).draw(canvas);
		}
		if (showGuides) {
			drawGuides(canvas);
		}
	}


	@Override
	public boolean applyTouch(Object o, SelectionOverlay selectionOverlay,
								 GestureController.PointInfo options) {
		this.touchPoint.set(options);
		boolean accepted = false;
		if (o instanceof BitmapItem)
			accepted = ((BitmapItem) o).setPosition(selectionOverlay);
		else if (o instanceof StickerItem)
			accepted = ((StickerItem) o).setPosition(selectionOverlay);
		else if (o instanceof TextArtSticker)
			accepted = ((TextArtSticker) o).setPosition(selectionOverlay);
		if (accepted)
			invalidate();
		return accepted;
	}

	@Override
	public Object findStickerAt(GestureController.PointInfo options) {
		float x = options.getX(), y = options.getY();
		for (int i = images.size() - 1; i >= 0; i--) {
			Object localItem = images.get(i);
			if (localItem instanceof BitmapItem
					&& ((BitmapItem) localItem).containsPoint(x, y))
				return localItem;
			if (localItem instanceof StickerItem
					&& ((StickerItem) localItem).containsPoint(x, y))
				return localItem;
			if (localItem instanceof TextArtSticker
					&& ((TextArtSticker) localItem).containsPoint(x, y))
				return localItem;
		}
		return null;
	}

	@Override
	public void populateTouchState(Object o, SelectionOverlay selectionOverlay) {
		if (o instanceof BitmapItem) {
			BitmapItem item = (BitmapItem) o;
			selectionOverlay.setPositionAndScale(item.getCenterX(), item.getCenterY(),
					(0x2 & alignmentMode) == 0, (item.getScaleX() + item.getScaleY()) / 2.0F,
					(0x2 & alignmentMode) != 0, item.getScaleX(), item.getScaleY(),
					(0x1 & alignmentMode) != 0, item.getAngle());
		}
		else if (o instanceof StickerItem) {
			StickerItem item = (StickerItem) o;
			selectionOverlay.setPositionAndScale(item.getCenterX(), item.getCenterY(),
					(0x2 & alignmentMode) == 0, (item.getScaleX() + item.getScaleY()) / 2.0F,
					(0x2 & alignmentMode) != 0, item.getScaleX(), item.getScaleY(),
					(0x1 & alignmentMode) != 0, item.getAngle());
		}
		else if (o instanceof TextArtSticker) {
			TextArtSticker item = (TextArtSticker) o;
			selectionOverlay.setPositionAndScale(item.getCenterX(), item.getCenterY(),
					(0x2 & alignmentMode) == 0, (item.getScaleX() + item.getScaleY()) / 2.0F,
					(0x2 & alignmentMode) != 0, item.getScaleX(), item.getScaleY(),
					(0x1 & alignmentMode) != 0, item.getAngle());
		}
	}

	@Override
	public void bringToFront(Object o,
			GestureController.PointInfo options) {
		this.touchPoint.set(options);
		if (o != null) {
			this.images.remove(o);
			this.images.add(o);
		}
		invalidate();
	}

	@Override
	public void handleTouchDown(Object o, GestureController.PointInfo options) {
		boolean noHandleHit = true;
		float x = options.getX();
		float y = options.getY();
		for (int i = images.size() - 1; i >= 0; i--) {
			Object localItem = images.get(i);
			if (localItem instanceof BitmapItem) {
				BitmapItem bitmapItem = (BitmapItem) localItem;
				if (bitmapItem.isOnRotateHandle(x, y)) {
					this.actionListener.onItemRotate(localItem, true);
					noHandleHit = false;
					break;
				}
				if (bitmapItem.isOnScaleHandle(x, y)) {
					this.actionListener.onItemScale(localItem, true);
					noHandleHit = false;
					break;
				}
			}
			else if (localItem instanceof TextArtSticker) {
				TextArtSticker localTextArtSticker = (TextArtSticker) localItem;
				if (localTextArtSticker.isOnRotateHandle(x, y)) {
					this.actionListener.onItemRotate(localItem, true);
					noHandleHit = false;
					break;
				}
				if (localTextArtSticker.isOnScaleHandle(x, y)) {
					this.actionListener.onItemScale(localItem, true);
					noHandleHit = false;
					break;
				}
			}
		}
		if (noHandleHit)
			this.actionListener.onCanvasTap(o, options);
	}

	private boolean freeHandDraw;

	public void setFreeHandDrawMode(boolean drawFreeHand) {
		this.freeHandDraw = drawFreeHand;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (freeHandDraw) {
			invalidate(); // Redraw screen
			return true;
		} else {
			return touchController.onTouchEvent(event);
		}
	}

	/**
	 * Removes the first matching entry and redraws.
	 */
	public void removeItem(Object o) {
		this.images.remove(o);
		invalidate();
	}

	public void setOnActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Receives handleTouchDown's results: a handle hit reports the item with isSelected true, and
	 * any other touch reports a canvas tap.
	 */
	public interface OnActionListener {

		@SuppressWarnings("unused")
		public void onItemScale(Object item, boolean isSelected);

		@SuppressWarnings("unused")
		public void onItemRotate(Object item, boolean isSelected);

		public void onCanvasTap(Object o,
				GestureController.PointInfo options);
	}

	/**
	 * Takes effect on the next draw, because no invalidate is called here.
	 */
	public void setColorMode(boolean checked) {
		this.colorMode = checked;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/**
	 * Keeps the caller's list reference, so later addItem and removeItem calls change that list
	 * too.
	 */
	public void setmImages(ArrayList<Object> mImages) {
		this.images = mImages;
	}
}
