package com.km.nameart.view;

import android.view.MotionEvent;

/**
 * One- and two-finger drag, pinch and rotate for a canvas of items. On down the touched item is
 * picked and its state read; each move computes a new position, scale and angle from the pointers
 * relative to the state when the current fingers went down, and hands it to the canvas.
 */
public class GestureController {

	/** The canvas that owns the items. */
	public interface ItemTouchListener {
		/** Moves the item to the overlay's values; returns whether they were taken. */
		boolean applyTouch(Object item, SelectionOverlay overlay, PointInfo touch);

		/** The item under the first pointer, or null. */
		Object findStickerAt(PointInfo touch);

		/** Writes the item's current position, scale and angle into the overlay. */
		void populateTouchState(Object item, SelectionOverlay overlay);

		/** Selects the item (null on release: nothing selected). */
		void bringToFront(Object item, PointInfo touch);

		/** A first finger went down on the item (null: on no item). */
		void handleTouchDown(Object item, PointInfo touch);

		/** The selected item was first moved in this gesture. */
		default void notifySelected(Object item, PointInfo touch) {
		}
	}

	/** The pointers of the latest event. */
	public static class PointInfo {
		private static final int MAX_POINTS = 20;
		private final float[] xs = new float[MAX_POINTS], ys = new float[MAX_POINTS],
				pressures = new float[MAX_POINTS];
		private int numTouchPoints;
		private boolean down;

		void fill(MotionEvent event, int skipIndex, boolean down) {
			numTouchPoints = 0;
			for (int i = 0; i < event.getPointerCount() && numTouchPoints < MAX_POINTS; i++) {
				if (i == skipIndex)
					continue;
				xs[numTouchPoints] = event.getX(i);
				ys[numTouchPoints] = event.getY(i);
				pressures[numTouchPoints++] = event.getPressure(i);
			}
			this.down = down && numTouchPoints > 0;
		}

		public void set(PointInfo other) {
			System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
			numTouchPoints = other.numTouchPoints;
			down = other.down;
		}

		public boolean isDown() {
			return down;
		}

		/** Two or more fingers are down. */
		public boolean isMultiTouch() {
			return down && numTouchPoints > 1;
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numTouchPoints;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		float centreX() {
			return numTouchPoints > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		float centreY() {
			return numTouchPoints > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		float span() {
			return numTouchPoints > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
		}

		float fingerAngle() {
			return numTouchPoints > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
		}
	}

	private final ItemTouchListener listener;
	private final PointInfo touch = new PointInfo(), start = new PointInfo();
	private final SelectionOverlay startState = new SelectionOverlay(), overlay = new SelectionOverlay();
	private Object selected;
	private boolean moved;

	public GestureController(ItemTouchListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touch.fill(event, -1, true);
				selected = listener.findStickerAt(touch);
				moved = false;
				listener.handleTouchDown(selected, touch);
				listener.bringToFront(selected, touch);
				anchor();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				touch.fill(event, -1, true);
				anchor();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touch.fill(event, event.getActionIndex(), true);
				anchor();
				break;
			case MotionEvent.ACTION_MOVE:
				touch.fill(event, -1, true);
				if (selected != null && touch.getNumTouchPoints() == start.getNumTouchPoints()
						&& listener.applyTouch(selected, move(), touch) && !moved) {
					moved = true;
					listener.notifySelected(selected, touch);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touch.fill(event, -1, false);
				selected = null;
				listener.bringToFront(null, touch);
				break;
		}
		return true;
	}

	/** Takes the current fingers and the item's current state as the base of later moves. */
	private void anchor() {
		start.set(touch);
		if (selected != null)
			listener.populateTouchState(selected, startState);
	}

	private SelectionOverlay move() {
		float factor = 1, turn = 0;
		if (start.getNumTouchPoints() > 1) {
			if ((startState.useScale || startState.useScaleXY) && start.span() > 1)
				factor = touch.span() / start.span();
			if (startState.useAngle)
				turn = touch.fingerAngle() - start.fingerAngle();
		}
		// The point of the item under the fingers' centre stays under it.
		float dx = (startState.positionX - start.centreX()) * factor;
		float dy = (startState.positionY - start.centreY()) * factor;
		float cos = (float) Math.cos(turn), sin = (float) Math.sin(turn);
		overlay.setPositionAndScale(touch.centreX() + dx * cos - dy * sin,
				touch.centreY() + dx * sin + dy * cos, startState.useScale, startState.scale * factor,
				startState.useScaleXY, startState.scaleX * factor, startState.scaleY * factor,
				startState.useAngle, startState.angle + turn);
		return overlay;
	}
}
