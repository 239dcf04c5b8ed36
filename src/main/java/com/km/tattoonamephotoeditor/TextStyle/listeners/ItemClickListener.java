/*
 * Callback reporting which list entry was tapped, by position.
 */
package com.km.tattoonamephotoeditor.TextStyle.listeners;

public interface ItemClickListener {
  void onItemClick(int position);
}
