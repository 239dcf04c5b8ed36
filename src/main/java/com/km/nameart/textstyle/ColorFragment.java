package com.km.nameart.textstyle;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import lib.colorpicker.widget.dialog.ColorPickerDialog;

import com.km.nameart.R;

/**
 * The color page: the text colour from swatches, or from the picker behind the first one.
 */
public class ColorFragment extends Fragment {
    private String[] colorValues = {"#ffffff", "#000000", "#f44236", "#e91d62", "#9b27b0", "#2095f2", "#4baf4f", "#fdc006"};

    public interface ColorListener {
        void onTextColorChanged(int color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_stylish, container, false);
        final ColorListener listener = (ColorListener) getParentFragment();
        int size = (int) getResources().getDimension(R.dimen.color_view_size);
        LinearLayout colorList = rootView.findViewById(R.id.linearLayout_text_color);
        for (int i = 0; i < colorValues.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(5, 5, 5, 5);
            ImageView img = new ImageView(getActivity());
            img.setLayoutParams(params);
            if (i == 0) {
                img.setImageResource(R.drawable.color_icon);
            } else {
                img.setBackgroundColor(Color.parseColor(colorValues[i - 1]));
            }
            final int slot = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slot == 0) {
                        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), Color.WHITE);
                        dialog.setTitle(getString(R.string.msg_pick_color));
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int which) {
                                        listener.onTextColorChanged(dialog.getColor());
                                    }
                                });
                        dialog.show();
                    } else {
                        listener.onTextColorChanged(Color.parseColor(colorValues[slot - 1]));
                    }
                }
            });
            colorList.addView(img);
        }
        return rootView;
    }
}
