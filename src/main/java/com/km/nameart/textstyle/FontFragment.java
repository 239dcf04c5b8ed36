/*
 * Lists the fonts named in R.array.font_path, one tappable row each. Every row shows the sample
 * string in its own typeface. A tap passes that exact Typeface to the parent fragment as a
 * FontListener. The rows are built once in onCreateView, in array order.
 */
package com.km.nameart.textstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.nameart.textstyle.font.FontLoader;

/**
 * The fonts page: one row per asset font of R.array.font_path, drawn in that font.
 */
public class FontFragment extends Fragment {

    public interface FontListener {
        void onFontChanged(Typeface tf);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_font_stylish, container, false);
        // Throws ClassCastException if the parent fragment does not implement FontListener.
        final FontListener listener = (FontListener) getParentFragment();
        LinearLayout fontList = rootView.findViewById(R.id.font_list_stylish);
        for (String path : getResources().getStringArray(R.array.font_path)) {
            // Loaded once per row and captured by its listener, so the tap reports the same
            // Typeface the row displays.
            final Typeface typeface = FontLoader.loadTypeface(getActivity(), path);
            TextView row = new TextView(getActivity());
            row.setText(R.string.stylish_font_sample);
            row.setTextSize(22);
            // Padding is in raw pixels, while the text size of 22 is in sp.
            row.setPadding(16, 8, 16, 8);
            row.setTypeface(typeface);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFontChanged(typeface);
                }
            });
            // Rows are appended in array order after any children the layout already has.
            fontList.addView(row);
        }
        return rootView;
    }
}
