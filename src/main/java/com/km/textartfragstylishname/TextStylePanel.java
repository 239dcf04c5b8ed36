package com.km.textartfragstylishname;

import android.graphics.Typeface;

/**
 * Host side of the fonts page.
 */
public interface TextStylePanel {

    interface TextStyleListener {
        void onFontSelected(Typeface typeface);

        void onFontIndexSelected(int fontIndex);
    }
}
