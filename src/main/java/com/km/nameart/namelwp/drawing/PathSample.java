/*
 * One contour sample: position and tangent, both allocated so callers fill x and y directly.
 */
package com.km.nameart.namelwp.drawing;

import android.graphics.PointF;

public class PathSample {
    public PointF position;
    public PointF tangent;

    public PathSample() {
        position = new PointF();
        tangent = new PointF();
    }
}
