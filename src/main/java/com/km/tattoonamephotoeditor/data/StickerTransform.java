/*
 * Holds a position, three scales, a rotation and the flags that switch them on. The getters return
 * neutral values (rotation 0, scale 1) unless the matching flag is set, and both setters store a
 * zero scale as 1.
 */
package com.km.tattoonamephotoeditor.data;

public class StickerTransform {
    public boolean rotationEnabled;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public float x;
    public float y;
    public boolean flipY;
    public boolean flipX;

    public float getRotation() {
        // With rotation disabled the expression evaluates to 0, so callers see no rotation
        // whatever value is stored.
        if (!rotationEnabled) return 0 * 180f / (float) Math.PI;
        return rotation;
    }

    public float getScaleX() {
        if (!flipX) return 1;
        return scaleX;
    }

    public float getScaleY() {
        if (!flipY) return 1;
        return scaleY;
    }

    public float getScaleZ() {
        // The Z scale is gated by flipY, the same flag as the Y scale.
        if (!flipY) return 1;
        return scaleZ;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Unlike setAll, this leaves the flip and rotation-enabled flags as they were.
     */
    public void setBasic(float cx, float cy, float sx, float sy, float sz, float r) {
        this.x = cx;
        this.y = cy;
        // A zero scale is stored as 1, so a later getter never returns 0 for it.
        scaleX = (sx == 0) ? 1.0f : sx;
        scaleY = (sy == 0) ? 1.0f : sy;
        scaleZ = (sz == 0) ? 1.0f : sz;
        rotation = r;
    }

    public void setAll(float centerX, float centerY,
                       boolean flipX, float scaleX, boolean flipY, float scaleY, float scaleZ,
                       boolean rotationEnabled, float rotation) {
        this.x = centerX;
        this.y = centerY;
        this.flipX = flipX;
        this.scaleX = (scaleX == 0) ? 1.0f : scaleX;
        this.flipY = flipY;
        this.scaleY = (scaleY == 0) ? 1.0f : scaleY;
        this.scaleZ = (scaleZ == 0) ? 1.0f : scaleZ;
        this.rotationEnabled = rotationEnabled;
        this.rotation = rotation;

    }
}
