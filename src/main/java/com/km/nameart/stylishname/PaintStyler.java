/*
 * Declares a one-method callback that is handed a Paint object to act on.
 */
package com.km.nameart.stylishname;

import android.graphics.Paint;

public interface PaintStyler {
    void applyPaint(Paint paint);
}
