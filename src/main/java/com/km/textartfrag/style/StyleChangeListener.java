package com.km.textartfrag.style;

/**
 * Host side of the style page of the image editor.
 */
public interface StyleChangeListener {
    void onShadowPresetSelected(int position);

    void onShadowColorSelected(int color);

    void onShadowChanged(float radius, float dx, float dy, int color);

    void onLetterSpacingChanged(float letterSpacing);
}
