package com.km.textartfrag.color;

/**
 * Host side of the colour page of the image editor.
 */
public interface TextColorListener {
    void onTextColorSelected(int color);
}
