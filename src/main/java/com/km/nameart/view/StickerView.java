/*
 * A View that draws a background and then a z-ordered list of TextSticker and ColoredImage items,
 * which gestures move, scale and rotate. The background is a bitmap, a tiled texture or a solid
 * color, chosen by drawMode. Touches go to GestureController, which calls back through
 * ItemTouchListener. findStickerAt picks the topmost item, populateTouchState seeds the overlay
 * from it, applyTouch writes the overlay back, and handleTouchDown routes handle hits to
 * ActionListener. getFinalBitmap renders the same drawing offscreen with the capturing flag set.
 */
package com.km.nameart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.nameart.R;
import com.km.nameart.Util.ColoredImage;
import com.km.nameart.Util.Constants;
import com.km.nameart.Util.TextSticker;
import com.km.nameart.view.GestureController.ItemTouchListener;
import com.km.nameart.view.GestureController.PointInfo;

import java.util.ArrayList;

public class StickerView extends View implements ItemTouchListener {

	/**
	 * handleTouchDown calls these without a null check, so a listener must be set before touches
	 * arrive.
	 */
	public interface ActionListener {
		public void onPrimaryAction(Object selection, boolean scrubbing);

		public void onSecondaryAction(Object selection, boolean scrubbing);

		public void onBackgroundTouch(Object selection, PointInfo touch);
	}

	private Context context;
	/**
	 * List order is draw order: index 0 is drawn first and the last item on top. Hit tests walk
	 * from the end so the topmost item wins. Objects that are neither TextSticker nor ColoredImage
	 * are ignored.
	 */
	private ArrayList<Object> images = new ArrayList<Object>();
	private GestureController gestureController = new GestureController(this);
	private PointInfo touchState = new PointInfo();
	private ActionListener actionListener;
	private boolean showGuides = true;
	/**
	 * In populateTouchState, clearing bit 2 passes true with the averaged scale and false with the
	 * separate X/Y scales. Bit 1 is passed with the angle, so the value 1 sets the averaged-scale
	 * and angle flags.
	 */
	private int controlFlags = 1, screenWidth;
	private Paint guidePaint = new Paint(), fillPaint, bgPaint = new Paint(),
			tilePaint, maskPaint;
	/**
	 * In name-art mode onDraw stores letterbox margins here, with top and bottom, or left and
	 * right, holding the same value. Only left and top feed dest.
	 */
	public RectF bounds = new RectF();
	private Bitmap bitmap;
	private int bgColor = Color.WHITE;
	/**
	 * Rebuilt on every onDraw and also used as the sticker clip; null until the first draw or
	 * setDest.
	 */
	private Rect dest;
	/**
	 * capturing is true only during getFinalBitmap's draw, so that capture skips the tile and
	 * color backgrounds.
	 */
	private boolean capturing, isNameArt = true;
	private int drawMode = Constants.FLAG_THREE;
	private Path path = new Path();

	/**
	 * Only this constructor sets a black view background. The chain to the three-argument
	 * constructor has already run init once.
	 */
	public StickerView(Context context) {
		this(context, null);
		this.setBackgroundColor(Color.BLACK);
		this.context = context;
		init();
	}

	public StickerView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		init();
	}

	public StickerView(final android.content.Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Each of at most two pointers gets a circle of radius 40 × pressure, so pressure 0.5 gives 20
	 * px. Two pointers are also joined by a line.
	 */
	private void drawTouchGuides(Canvas c) {
		if (touchState.isDown()) {
			guidePaint.setColor(Color.GREEN);
			guidePaint.setStrokeWidth(1.0f);
			guidePaint.setStyle(Paint.Style.STROKE);
			guidePaint.setAntiAlias(true);

			final float x[] = touchState.getXs();
			final float y[] = touchState.getYs();
			final float r[] = touchState.getPressures();
			final int pointerCount = Math.min(touchState.getNumTouchPoints(), 2);
			for (int i = 0; i < pointerCount; ++i)
				c.drawCircle(x[i], y[i], 2 * r[i] * 20, guidePaint);

			if (pointerCount == 2) {
				guidePaint.setStrokeWidth(2.0f);
				c.drawLine(x[0], y[0], x[1], y[1], guidePaint);
			}
		}
	}

	/**
	 * The touch state is copied for drawTouchGuides, and the view redraws only when the item
	 * reports that the overlay changed it.
	 */
	@Override
	public boolean applyTouch(Object selection, SelectionOverlay overlay,
			PointInfo touchState) {
		this.touchState.set(touchState);
		boolean isTouchApplied = false;

		if (selection instanceof TextSticker) {
			TextSticker myImage = (TextSticker) selection;
			isTouchApplied = myImage.applyFromView(overlay);
		} else if (selection instanceof ColoredImage) {
			ColoredImage myImage = (ColoredImage) selection;
			isTouchApplied = myImage.setPos(overlay);
		}
		if (isTouchApplied) {
			invalidate();
		}
		return isTouchApplied;
	}

	@Override
	public Object findStickerAt(PointInfo touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();

		for (int i = images.size() - 1; i >= 0; --i) {
			Object itemAt = images.get(i);
			if (itemAt instanceof TextSticker) {

				TextSticker myImage = (TextSticker) itemAt;

				if (myImage.containsPoint(x, y)) {
					return itemAt;
				}
			} else if (itemAt instanceof ColoredImage) {

				ColoredImage myImage = (ColoredImage) itemAt;

				if (myImage.containsPoint(x, y)) {
					return itemAt;
				}
			}
		}

		return null;
	}

	@Override
	public void populateTouchState(Object selection, SelectionOverlay target) {
		if (selection instanceof TextSticker) {
			final TextSticker sticker = (TextSticker) selection;
			target.setPositionAndScale(sticker.getPivotX(),sticker.getPivotY(), 
					(controlFlags & 2) == 0, (sticker.getScaleX()+sticker.getScaleY())/2,
					(controlFlags & 2) != 0, sticker.getScaleX(),
					sticker.getScaleY(), (controlFlags & 1) != 0, sticker.getRotation());
		} else if (selection instanceof ColoredImage) {
			final ColoredImage sticker = (ColoredImage) selection;
			target.setPositionAndScale(sticker.getCenterX(),sticker.getCenterY(),
					(controlFlags & 2) == 0, (sticker.getScaleX()+sticker.getScaleY())/2,
					(controlFlags & 2) != 0, sticker.getScaleX(),
					sticker.getScaleY(), (controlFlags & 1) != 0, sticker.getAngle());
		}
	}

	@Override
	public void bringToFront(Object selection, PointInfo touchState) {
		this.touchState.set(touchState);

		if (selection != null) {
			images.remove(selection);
			images.add(selection);

		}
		invalidate();
	}

	@Override
	public void handleTouchDown(Object selection, PointInfo touchState) {
		float x = touchState.getX();
		float y = touchState.getY();

		boolean touchDidNothing = true;

		for (int i = images.size() - 1; i >= 0; --i) {
			Object itemAt = images.get(i);

			if (itemAt instanceof TextSticker) {
				TextSticker myImage = (TextSticker) itemAt;

				if (myImage.hitsSecondaryHandle(x, y) && myImage.getSecondaryHandle() != null) {
					actionListener.onSecondaryAction(itemAt, true);
					touchDidNothing = false;
					break;
				} else if (myImage.hitsPrimaryHandle(x, y) && myImage.getPrimaryHandle() != null) {
					actionListener.onPrimaryAction(itemAt, true);
					touchDidNothing = false;
					break;
				}
			}

		}

		if (touchDidNothing)
			actionListener.onBackgroundTouch(selection, touchState);
	}

	public void removeImage(Object selection) {
		images.remove(selection);
		this.invalidate();
	}

	/**
	 * Returns null only for an empty list; otherwise i must be a valid index.
	 */
	public Object getImage(int i) {
		if (images.size() > 0)
			return images.get(i);
		else
			return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Rect getDest() {
		return dest;
	}

	public int getDrawMode() {
		return drawMode;
	}

	/**
	 * The bitmap matches the view's current size. Because capturing is set, onDraw skips the
	 * FLAG_ONE and FLAG_THREE backgrounds, so only the FLAG_TWO bitmap and the stickers are
	 * painted.
	 */
	public Bitmap getFinalBitmap() {
		Bitmap b = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		capturing = true;
		draw(c);
		capturing = false;

		return b;
	}

	public ArrayList<Object> getImages() {
		return images;
	}

	public Path getPath() {
		return path;
	}

	/**
	 * Unlike getFinalBitmap, capturing stays false, so the background is drawn as it is on screen.
	 */
	public Bitmap getTextureBitmap() {
		Bitmap temp = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas currentCanvas = new Canvas(temp);

		draw(currentCanvas);

		return temp;
	}

	@SuppressLint("NewApi")
	void init() {

		this.screenWidth = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
		bgPaint.setColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(LAYER_TYPE_SOFTWARE, null);

		Rect destinationRect = new Rect(0, 0, screenWidth / 2, screenWidth / 2);

		maskPaint = new Paint();
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// The tile repeats in both axes. tilePaint fills the whole view in FLAG_ONE mode.
		Bitmap tile = BitmapFactory.decodeResource(getResources(),
				R.drawable.tr_tile);

		Shader shader = new BitmapShader(tile, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

		tilePaint = new Paint();
		tilePaint.setShader(shader);
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setDest(Rect dest) {
		this.dest = dest;
	}

	public void setDrawMode(int drawMode) {
		this.drawMode = drawMode;
	}

	/**
	 * Requires a non-empty list, and colors only the last added item, and only when it is a
	 * ColoredImage.
	 */
	public void setImageColors(Context context, int[] editorColors) {
		Resources res = context.getResources();

		int lastAddedIndex = this.images.size() - 1;

		if ((images.get(lastAddedIndex)) instanceof ColoredImage)
			((ColoredImage) (images.get(lastAddedIndex))).setColors(res,
					editorColors);

	}

	public void setIsNameArt(boolean isNameArt) {
		this.isNameArt = isNameArt;
	}

	public void setOnActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public void setSingleImage(Object coloredImage) {
		images.clear();
		images.add(0, coloredImage);
	}

	public void addImage(TextSticker textSticker) {
		images.add(textSticker);
	}

	/**
	 * This keeps the caller's list itself, so later changes made through either reference are seen
	 * by both.
	 */
	public void setmImages(final ArrayList<Object> newImages) {
		images = newImages;
	}

	/**
	 * Requires a non-empty list. The last item, if a TextSticker, is placed at the rect's left and
	 * top, truncated to int.
	 */
	public void updateImageBounds(Context context, RectF rect) {

		Resources res = context.getResources();

		int lastAddedIndex = this.images.size() - 1;

		if ((images.get(lastAddedIndex)) instanceof TextSticker)
			((TextSticker) (images.get(lastAddedIndex))).initPosition(res,
					new int[] {(int) rect.left, (int) rect.top});

	}

	/**
	 * Returns 0 when wider than tall and 1 otherwise, square included. The bitmap is stored in
	 * both cases.
	 */
	public int applyBitmap(Bitmap bmap) {
		int width = bmap.getWidth();
		int height = bmap.getHeight();
		int orientation = 0;
		if (width > height) {
			orientation = 0;
			bitmap = bmap;

		}else{
			orientation =1;
			bitmap = bmap;
		}
		return orientation;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		if (bitmap != null) {
			if (isNameArt) {
				// scale is width over height. A 1000×500 bitmap in a 1080×1920 view gives scale 2,
				// newHeight 540, top 690 and dest (0,690,1080,1230).
				float scale = ((1.0f * bitmap.getWidth()) / (bitmap
						.getHeight()))
						* 1.0f;

				float newHeight = (getWidth() * 1.0f / scale);
				float newWidth = getWidth();

				bounds.top = (getHeight() - newHeight) / 2;
				bounds.bottom = (getHeight() - newHeight) / 2;
				bounds.left = 0;
				bounds.right = 0;

				// When the fitted height overflows, fit to height instead. A 500×1000 bitmap in
				// 1080×1920 gives newHeight 2160, so it becomes 1920 with newWidth 960 and left
				// 60.
				if (newHeight > (getHeight() * 1.0f)) {

					newHeight = getHeight();
					newWidth = (getHeight() * 1.0f) * scale;

					bounds.left = (getWidth() - newWidth) / 2;
					bounds.right = (getWidth() - newWidth) / 2;
					bounds.top = 0;
					bounds.bottom = 0;

					Log.e("View", getHeight() + " height : newHeight"
							+ newHeight);
				}

				dest = new Rect((int) bounds.left, (int) bounds.top,
						(int) (bounds.left + newWidth),
						(int) (bounds.top + newHeight));
			} else
				dest = new Rect(0, 0, getWidth(), getHeight());

			// The bitmap is painted only in FLAG_TWO mode. Outside capture, FLAG_ONE and
			// FLAG_THREE then replace dest with the full view.
			if (drawMode == Constants.FLAG_TWO) {
				c.drawBitmap(bitmap, null, dest, null);
			}

			guidePaint.setColor(Color.BLUE);
		}

		if (capturing) {
			c.drawColor(Color.TRANSPARENT);
		} else {
			if (drawMode == Constants.FLAG_ONE) {
				dest = new Rect(0, 0, getWidth(), getHeight());
				c.drawRect(dest, tilePaint);
			} else if (drawMode == Constants.FLAG_THREE) {
				dest = new Rect(0, 0, getWidth(), getHeight());
				c.drawColor(bgColor);
			}
		}

		c.save();
		
		// The clip is skipped when dest is null or 10 px wide or less.
		if (dest != null && dest.width() > 10) {
			c.clipRect(dest);
		}
		
		// save and restore confine the clip to the stickers, so drawTouchGuides is not clipped.
		for (int i = 0, n = images.size(); i < n; ++i) {
			if (images.get(i) instanceof TextSticker) {
				((TextSticker) images.get(i)).draw(c);
			} else if (images.get(i) instanceof ColoredImage) {
				((ColoredImage) images.get(i)).draw(c);
			}

		}

		c.restore();

		if (showGuides)
			drawTouchGuides(c);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch goes to the gesture controller, which reaches the items only through the
		// ItemTouchListener callbacks above.
		return gestureController.onTouchEvent(event);
	}
}
