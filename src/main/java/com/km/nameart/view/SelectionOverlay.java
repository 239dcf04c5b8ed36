package com.km.nameart.view;

/**
 * Position, scale and angle (radians) of the item a gesture moves. The use flags say which values
 * the canvas works with: a getter whose flag is off reports the neutral value (1 or 0).
 */
public class SelectionOverlay {

	float positionX, positionY, scale = 1, scaleX = 1, scaleY = 1, angle;
	boolean useScale, useScaleXY, useAngle;

	public void setPositionAndScale(float positionX, float positionY, boolean useScale,
			float scale, boolean useScaleXY, float scaleX, float scaleY, boolean useAngle,
			float angle) {
		this.positionX = positionX;
		this.positionY = positionY;
		this.useScale = useScale;
		this.scale = scale;
		this.useScaleXY = useScaleXY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.useAngle = useAngle;
		this.angle = angle;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public float getScale() {
		return useScale ? scale : 1;
	}

	public float getScaleX() {
		return useScaleXY ? scaleX : 1;
	}

	public float getScaleY() {
		return useScaleXY ? scaleY : 1;
	}

	public float getAngle() {
		return useAngle ? angle : 0;
	}
}
