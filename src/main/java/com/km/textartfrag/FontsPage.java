/*
 * Lists the font paths of the font_path array, showing each row as the path's last segment drawn
 * in that font through FontLoader. A tap loads the typeface again and reports it and the row
 * position to the host activity. The image editor's option listener is tried first, then
 * StyleChangeListener, and otherwise the host is cast to TextStylePanel.TextStyleListener.
 */
package com.km.textartfrag;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.km.nameart.textstyle.font.FontLoader;
import com.km.textartfragstylishname.TextStylePanel;

/**
 * Fonts page of the three text-art editors: one row per asset font of font_path, drawn in that
 * font. A tap hands the typeface and its position to the host.
 */
public class FontsPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_textart_fonts, container, false);
        // Final so that both the adapter and the click listener can index it; a row position is
        // the same as a font position.
        final String[] fontPath = getResources().getStringArray(R.array.font_path);
        ListView listView = (ListView) rootView.findViewById(R.id.listView_fonts);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fontPath) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Only the file name is shown, so a path like fonts/abc.ttf shows abc.ttf. A path
                // without a slash stays whole, because lastIndexOf returns -1.
                row.setText(fontPath[position].substring(fontPath[position].lastIndexOf('/') + 1));
                // The typeface is loaded each time a row is bound, recycled rows included.
                row.setTypeface(FontLoader.loadTypeface(getContext(), fontPath[position]));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loaded again here with the activity as context, rather than taken from the
                // tapped row.
                Typeface typeface = FontLoader.loadTypeface(getActivity(), fontPath[position]);
                Activity host = getActivity();
                // In every branch the typeface is sent before the position. A host that matches
                // neither of the first two interfaces must implement TextStyleListener, or the
                // cast throws.
                if (host instanceof TextOptionsPanel.OnTextOptionChangedListener) {
                    ((TextOptionsPanel.OnTextOptionChangedListener) host).onTypefaceSelected(typeface);
                    ((TextOptionsPanel.OnTextOptionChangedListener) host).onFontPositionSelected(position);
                } else if (host instanceof StyleChangeListener) {
                    ((StyleChangeListener) host).onTypefaceChanged(typeface);
                    ((StyleChangeListener) host).onFontChanged(position);
                } else {
                    ((TextStylePanel.TextStyleListener) host).onFontSelected(typeface);
                    ((TextStylePanel.TextStyleListener) host).onFontIndexSelected(position);
                }
            }
        });
        return rootView;
    }
}
