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

import com.km.textartfragstylishname.ShadowPanel;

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
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_color);
        int size = (int) getResources().getDimension(R.dimen.color_view_size);
        // Slot 0 is the picker icon; slot k shows colorHexes[k - 1].
        for (int i = 0; i < colorHexes.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(5, 5, 5, 5);
            ImageView view = new ImageView(getActivity());
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.color_icon);
            } else {
                view.setBackgroundColor(Color.parseColor(colorHexes[i - 1]));
            }
            final int slot = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slot == 0) {
                        showColorPicker();
                    } else {
                        sendColor(Color.parseColor(colorHexes[slot - 1]));
                    }
                }
            });
            linearLayout.addView(view);
        }
        return rootView;
    }

    private void showColorPicker() {
        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), Color.WHITE);
        dialog.setTitle(getString(R.string.msg_pick_color));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                sendColor(dialog.getColor());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    private void sendColor(int color) {
        Activity host = getActivity();
        if (host instanceof com.km.textartfrag.color.TextColorListener) {
            ((com.km.textartfrag.color.TextColorListener) host).onTextColorSelected(color);
        } else if (host instanceof TextColorListener) {
            ((TextColorListener) host).onTextColorChanged(color);
        } else {
            ((ShadowPanel.ShadowListener) host).onColorSelected(color);
        }
    }
}
