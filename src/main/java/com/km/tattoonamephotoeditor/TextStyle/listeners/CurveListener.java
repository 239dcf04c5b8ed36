/*
 * Callback reporting a new text curve angle as an int.
 */
package com.km.tattoonamephotoeditor.TextStyle.listeners;

public interface CurveListener {
  void onCurveChanged(int curveAngle);
}
