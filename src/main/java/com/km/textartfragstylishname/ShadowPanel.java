package com.km.textartfragstylishname;

/**
 * Host side of the colour page.
 */
public interface ShadowPanel {

    interface ShadowListener {
        void onColorSelected(int color);
    }
}
