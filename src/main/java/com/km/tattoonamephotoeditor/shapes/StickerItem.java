package com.km.tattoonamephotoeditor.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.km.nameart.view.SelectionOverlay;

import java.util.List;

/**
 * Defines an instance of SVG drawn on a canvas.
 */
public class StickerItem
{
	/** Flag - take separate x and y scales from the sticker */
	private final static int SVG_SYMMETRIC = 2;

	/**
	 * Package-visible and must be set before draw, which calls it without a null check.
	 */
	Paint fillPaint;

	private int fillColor;

	/** Height of the SVG. */
	private int height;

	/** Minimum x coord of the SVG bounding box. */
	private float left;

	/** Maximum x coord of the SVG bounding box. */
	private float right;

	/** Minimum y coord of the SVG bounding box. */
	private float top;

	/** Maximum y coord of the SVG bounding box. */
	private float bottom;

	/** List of all paths that make up the SVG. */
	private List<SvgPathItem> paths;

	/**
	 * Top-left corner used for the bounding box when the item is reset to its
	 * original size.
	 */
	int[] origin;

	/** Flags controlling how the sticker's scales are applied. */
	private int flags;

	/** Whether the next fit places the item at its origin with its original size. */
	private boolean needsCentering;

	/** Width of the parent canvas, taken at each draw. */
	private int canvasWidth;

	/** Height of the parent canvas, taken at each draw. */
	private int canvasHeight;

	/**
	 * These hold the center, the scales and the rotation in radians from the last fit that
	 * fitBounds accepted.
	 */
	private float centerX;

	private float centerY;

	private float scaleX;

	private float scaleY;

	private float rotation;

	/**
	 * Handles drawn at the top corners of a selected item.
	 */
	private Bitmap leftHandleBitmap;
	private Bitmap rightHandleBitmap;
	/**
	 * These hold screen-space handle rects that are rebuilt only while the item draws selected;
	 * otherwise they keep their last values.
	 */
	private RectF leftHandleRect;
	private RectF rightHandleRect;

	/** A reference matrix to do transformations on. */
	private Matrix matrix = new Matrix();

	/** Paint instance used when drawing strokes. */
	Paint strokePaint;

	/** Sticker width. */
	private int width;

	private boolean selected;

	private int strokeColor;
	private int strokeWidth;
	private int borderColor;
	private int borderWidth;

	private float cornerRadius;

	/**
	 * Determines whether or not the containing Rect is within the parent's bounds.
	 * 
	 * @param xCenter
	 *            the x coordinate of the center of the containing Rect
	 * @param yCenter
	 *            the y coordinate of the center of the containing Rect
	 * @param xScale
	 *            the horizontal scale of the containing Rect.
	 * @param yScale
	 *            the vertical scale of the containing Rect
	 * @param rotationAngle
	 *            the rotation angle from the original Sticker object
	 * @return true, if the Rect reaches at least 100px into the canvas in every direction
	 */
	private boolean fitBounds(float xCenter, float yCenter, float xScale, float yScale,
			float rotationAngle)
	{
		float x;
		// width / 2 is integer division before scaling, so width 101 at scale 2 gives w = 100, not
		// 101.
		float w = width / 2 * xScale;

		float y;
		float h = height / 2 * yScale;

		x = (xCenter - w);
		y = (yCenter - h);
		float x2 = xCenter + w;
		float y2 = yCenter + h;

		// The box must overlap the canvas by at least 100px on each axis. On a 1080-wide canvas,
		// left must be at most 980 and right at least 100. A rejected fit changes no field.
		if (x > (canvasWidth - 100f) || x2 < 100 || y > (canvasHeight - 100f) || y2 < 100)
		{
			// We're outside the canvas bounds so just return false
			return false;
		}

		centerX = xCenter;
		centerY = yCenter;
		scaleX = xScale;
		scaleY = yScale;
		rotation = rotationAngle;
		left = x;
		top = y;
		right = x2;
		bottom = y2;

		// The scaled box is discarded here. The item sits at origin at its unscaled size with
		// scale 1, and the rotation is kept. Origin (40, 60) with size 200x100 gives the box
		// 40..240 by 60..160 and the center (140, 110).
		if (needsCentering)
		{
			float pwidth;
			float pheight;
			pwidth = right = width;
			pheight = bottom = height;
			x = left = origin[0];
			y = top = origin[1];
			x2 = right = pwidth + x;
			y2 = bottom = pheight + y;
			centerX = x + (x2 - x) / 2f;
			centerY = y + (y2 - y) / 2f;
			scaleX = scaleY = 1f;
		}

		// This is cleared only on success, so a rejected fit leaves the centering pending.
		needsCentering = false;
		return true;

	}

	public boolean containsPoint(float x, float y)
	{
		// Only the unrotated box is tested, and edges count as inside.
		if (x >= left && x <= right && y >= top && y <= bottom)
		{
			return true;
		}
		return false;
	}

	public void draw(Canvas canvas)
	{
		canvasWidth = canvas.getWidth();
		canvasHeight = canvas.getHeight();
		float xCenter = (right + left) / 2f;
		float yCenter = (bottom + top) / 2f;

		new Rect((int) left, (int) top, (int) right, (int) bottom);
		canvas.save();
		canvas.translate(xCenter, yCenter);
		// Rotation is stored in radians, and Canvas expects degrees.
		canvas.rotate(rotation * 180f / (float) Math.PI);
		canvas.translate(-xCenter, -yCenter);

		// Mirror the canvas transformation so the handle rectangles can be mapped with it
		matrix.reset();
		// The pre-operations are in the same order as the canvas calls, so the matrix rotates
		// about the same box center.
		matrix.preTranslate(xCenter, yCenter);
		matrix.preRotate(180f * rotation / (float) Math.PI);
		matrix.preTranslate(-xCenter, -yCenter);

		if (isSelected())
		{
			Paint mPrintBorder = new Paint();
			mPrintBorder.setColor(borderColor);
			mPrintBorder.setMaskFilter(new EmbossMaskFilter(new float[] { 0, 1, 0.5f }, 0.8f, 3f,
					3f));
			mPrintBorder.setStrokeWidth(borderWidth);
			mPrintBorder.setStyle(Paint.Style.STROKE);

			Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
			canvas.drawRect(rect, mPrintBorder);
			if (leftHandleBitmap != null)
			{
				// draw handles
				leftHandleRect = null;
				// The handle is square because both sides use the bitmap width, and it is centered
				// on the box's top-left corner. A width of 48 spans ±24 around the corner.
				leftHandleRect = new RectF(rect.left - leftHandleBitmap.getWidth() / 2, rect.top
						- leftHandleBitmap.getWidth() / 2, rect.left + leftHandleBitmap.getWidth()
						/ 2, rect.top + leftHandleBitmap.getWidth() / 2);
				canvas.drawBitmap(leftHandleBitmap, null, leftHandleRect, null);

				// This maps after drawing, because the canvas already rotates the unmapped rect.
				// The stored rect ends in rotated screen coordinates.
				matrix.mapRect(leftHandleRect);
			}
			if (rightHandleBitmap != null)
			{
				// draw handles
				rightHandleRect = null;
				rightHandleRect = new RectF(rect.right - rightHandleBitmap.getWidth() / 2,
						rect.top - rightHandleBitmap.getWidth() / 2, rect.right
								+ rightHandleBitmap.getWidth() / 2, rect.top
								+ rightHandleBitmap.getWidth() / 2);
				canvas.drawBitmap(rightHandleBitmap, null, rightHandleRect, null);
				matrix.mapRect(rightHandleRect);
			}

		}// selected
		// This is restored before the paths, which set up their own rotate, translate and scale.
		canvas.restore();

		if (paths != null)
		{
			canvas.save();
			// The order is rotate about the stored center, then translate to the top-left, then
			// scale. Path coordinates are therefore unscaled sticker units from the box's corner.
			canvas.rotate(180f * rotation / (float) Math.PI, centerX, centerY);
			canvas.translate(left, top);
			canvas.scale(scaleX, scaleY);
			CornerPathEffect effect = new CornerPathEffect(cornerRadius);
			for (int i = 0; i < paths.size(); i++)
			{
				Path path = paths.get(i).getPath();
				// This closes the shared Path itself on every draw.
				path.close();
				path.setFillType(Path.FillType.WINDING);
				canvas.save();
				fillPaint.setColor(fillColor);
				fillPaint.setPathEffect(effect);
				canvas.drawPath(path, fillPaint);
				
				// A stroke width of zero or less skips the outline.
				if (strokeWidth > 0)
				{
					strokePaint.setColor(strokeColor);
					strokePaint.setStrokeWidth(strokeWidth);
					strokePaint.setPathEffect(effect);
					canvas.drawPath(path, strokePaint);
				}
				canvas.restore();
			}// for
			canvas.restore();
		}

	}

	public float getRotation()
	{
		return rotation;
	}

	public float getCenterX()
	{
		return centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean setFromSticker(SelectionOverlay sticker)
	{
		// With SVG_SYMMETRIC set, x takes getScaleX and y takes getScaleY. Otherwise both axes
		// take getScale. Returns false without changing state when the box misses the canvas.
		return fitBounds(sticker.getPositionX(), sticker.getPositionY(),
				((flags & SVG_SYMMETRIC) != 0) ? sticker.getScaleX() : sticker.getScale(),
				((flags & SVG_SYMMETRIC) != 0) ? sticker.getScaleY() : sticker.getScale(),
				sticker.getAngle());
	}
}
