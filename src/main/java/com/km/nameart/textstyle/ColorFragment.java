/*
 * Shows text-colour swatches through ColorPage and passes each chosen colour to the parent
 * fragment as a ColorListener. The parent fragment is cast on each view creation, so this fragment
 * works only when nested in a fragment that implements ColorListener.
 */
package com.km.nameart.textstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.textartfrag.ColorPage;

/**
 * The color page: the text colour from swatches, or from the picker behind the first one.
 */
public class ColorFragment extends Fragment {
    /**
     * Swatch colours as hex strings, in display order; ColorPage receives them as given.
     */
    private String[] colorValues = {"#ffffff", "#000000", "#f44236", "#e91d62", "#9b27b0", "#2095f2", "#4baf4f", "#fdc006"};

    public interface ColorListener {
        void onTextColorChanged(int color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_stylish, container, false);
        // Throws ClassCastException if the parent fragment does not implement ColorListener.
        final ColorListener listener = (ColorListener) getParentFragment();
        // ColorPage fills the layout and calls onColor for each pick; the pick is forwarded
        // unchanged.
        ColorPage.addSwatches(this, (LinearLayout) rootView.findViewById(R.id.linearLayout_text_color), colorValues,
                new ColorPage.ColorSink() {
                    @Override
                    public void onColor(int color) {
                        listener.onTextColorChanged(color);
                    }
                });
        return rootView;
    }
}
