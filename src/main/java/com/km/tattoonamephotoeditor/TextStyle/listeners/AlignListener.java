/*
 * Callbacks for choosing left, center or right text alignment.
 */
package com.km.tattoonamephotoeditor.TextStyle.listeners;

public interface AlignListener {

    void onLeftAlign();

    void onCenterAlign();

    void onRightAlign();
}
