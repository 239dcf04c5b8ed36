/*
 * Callbacks for switching text to title, small, all or no capitals.
 */
package com.km.tattoonamephotoeditor.TextStyle.listeners;

public interface CapsListener {
  void onTitleCaps();

  void onSmallCaps();

  void onAllCaps();

  void onNoneCaps();
}
