package com.km.textartfrag;

import android.graphics.Typeface;

/**
 * Host side of the format page (curve) and the fonts page of the image editor.
 */
public interface TextOptionsPanel {

    interface OnTextOptionChangedListener {
        void onCurvingAngleChanged(int angle);

        void onCurveSeekbarValueChanged(int value);

        void onTypefaceSelected(Typeface typeface);

        void onFontPositionSelected(int position);
    }
}
