package com.km.nameart.listener;

/**
 * Told which item of the background picker was tapped.
 */
public interface ColorSelectionListener {
    /** An image, gradient or flag background, by drawable id. */
    void onBackgroundSelected(int idResource);

    /** A colour swatch; 0 is the custom-colour swatch. */
    void onColorSelected(int color);
}
