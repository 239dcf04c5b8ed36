package com.km.textartfragstylishname;

/**
 * Host side of the colour page.
 */
public interface ColorPanel {

    interface ColorListener {
        void onColorSelected(int color);
    }
}
