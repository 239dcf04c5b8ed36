package com.km.textartfrag;

import android.graphics.Typeface;

/**
 * Host side of the fonts and style pages of AddTextStylishNameScreen.
 */
public interface StyleChangeListener {
    void onStyleChanged(int position);

    void onShadowColorChanged(int color);

    void onFontChanged(int position);

    void onTypefaceChanged(Typeface typeface);

    void applyLetterSpacing(float space);

    void applyShadow(float radius, float dx, float dy, int color);
}
