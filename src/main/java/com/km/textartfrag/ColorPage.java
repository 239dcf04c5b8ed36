package com.km.textartfrag;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.textartfragstylishname.ColorPanel;

import lib.colorpicker.widget.dialog.ColorPickerDialog;

/**
 * Colour page of the three text-art editors: the picker icon, then one swatch per colour. The
 * chosen colour goes to the host as the text colour.
 */
public class ColorPage extends Fragment {

    private final String[] colorHexes = new String[]{
            "#ffffff", "#000000", "#f44236", "#e91d62", "#9b27b0", "#3e50b4",
            "#2095f2", "#019587", "#4baf4f", "#fdc006"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_textart_color, container, false);
        addSwatches(this, (LinearLayout) rootView.findViewById(R.id.linearLayout_color), colorHexes, new ColorSink() {
            @Override
            public void onColor(int color) {
                sendColor(color);
            }
        });
        return rootView;
    }

    /** Takes the colour of a tapped swatch or the one picked in the picker. */
    public abstract static class ColorSink {
        /** The colour the picker opens at. */
        public int pickerColor() {
            return Color.WHITE;
        }

        public abstract void onColor(int color);
    }

    /**
     * Fills the row with the picker icon (slot 0), then one swatch per colour (slot k shows
     * hexes[k - 1]). A swatch hands its colour to sink; the icon opens the picker, whose OK does.
     */
    public static void addSwatches(final Fragment page, LinearLayout row, final String[] hexes, final ColorSink sink) {
        int size = (int) page.getResources().getDimension(R.dimen.color_view_size);
        for (int i = 0; i < hexes.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(5, 5, 5, 5);
            ImageView view = new ImageView(page.getActivity());
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.color_icon);
            } else {
                view.setBackgroundColor(Color.parseColor(hexes[i - 1]));
            }
            final int slot = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slot == 0) {
                        showColorPicker(page, sink);
                    } else {
                        sink.onColor(Color.parseColor(hexes[slot - 1]));
                    }
                }
            });
            row.addView(view);
        }
    }

    private static void showColorPicker(Fragment page, final ColorSink sink) {
        final ColorPickerDialog dialog = new ColorPickerDialog(page.getActivity(), sink.pickerColor());
        dialog.setTitle(page.getString(R.string.msg_pick_color));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, page.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                sink.onColor(dialog.getColor());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, page.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    private void sendColor(int color) {
        Activity host = getActivity();
        if (host instanceof com.km.textartfrag.color.TextColorListener) {
            ((com.km.textartfrag.color.TextColorListener) host).onTextColorSelected(color);
        } else if (host instanceof TextColorListener) {
            ((TextColorListener) host).onTextColorChanged(color);
        } else {
            ((ColorPanel.ColorListener) host).onColorSelected(color);
        }
    }
}
