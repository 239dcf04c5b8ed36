package com.km.textartfrag;

/**
 * Host side of the colour page of AddTextStylishNameScreen.
 */
public interface TextColorListener {
    void onTextColorChanged(int color);
}
