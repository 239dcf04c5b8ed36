/*
 * Shows a strip of color swatches with a picker button in front of them, and reports each chosen
 * color as an int to the parent TextToolsFragment through ColorListener. onAttach stores the
 * activity. onCreateView takes the parent as the listener, inflates the layout and calls
 * populateColorViews, which builds one ImageView per entry. Tapping a swatch parses its hex string
 * again. Tapping the picker opens a ColorPickerDialog, whose OK button reports the dialog's color
 * and also saves it through ShadowPrefs.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import lib.colorpicker.widget.dialog.ColorPickerDialog;
import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.util.ShadowPrefs;

public class ColorFragment extends Fragment {

    /**
     * Hex strings read by Color.parseColor. Swatch view id n maps to colors[n-1], so reordering
     * this array changes both the swatch order and the color each tap reports.
     */
    private String[] colors={
            "#ffffff",
            "#e91d62",
            "#9b27b0",
            "#3e50b4",
            "#2095f2",
            "#019587",
            "#4baf4f",
            "#fdc006",
            "#FC0828"

    };
    private Activity activity;
    private TextToolsFragment host;
    private ColorListener colorListener;
private View rootView;

    private void populateColorViews(){

        // The dimension is in pixels and is cut to an int, and every swatch is a square of this
        // size.
        int colorSize=(int)getResources().getDimension(R.dimen.color_view_size);
        LinearLayout container = (LinearLayout)rootView.findViewById(R.id.linearLayout_color);
        // Clears any earlier swatches, so a second onCreateView doesn't add a second strip after
        // the first.
        if(container!=null){
            container.removeAllViewsInLayout();
        }

        // the first entry opens the color picker, the rest are preset colors
        for(int i=0;i<colors.length+1;i++){

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorSize,colorSize);
            params.setMargins(5,5,5,5);

        ImageView view = new ImageView(activity);
            view.setLayoutParams(params);

            if(i==0){
                view.setImageResource(R.drawable.color_icon);

            }else {
                view.setBackgroundColor(Color.parseColor(colors[i-1]));
            }
            // The view id is the only link from a tap back to its entry, and onClick reads it
            // rather than capturing i.
            view.setId(i);

            view.setOnClickListener(new View.OnClickListener() {

                private int selectedColor;

                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == 0) {
                        showColorPicker();
                    } else {
                        // For example, id 3 parses colors[2], "#9b27b0", and reports that int.
                        selectedColor = Color.parseColor(colors[id - 1]);
                        colorListener.onColorSelected(selectedColor);
                    }
                }
            });
            container.addView( view );
        }

    }

    /**
     * TextToolsFragment implements this and receives each color as an ARGB int.
     */
    public interface ColorListener{
        public void onColorSelected(int color);
    }
    /**
     * The stored activity is used to create the swatch views and to load the dialog button labels.
     */
    @Override
    public void onAttach(Activity activity) {
        if(activity!=null){
            this.activity=activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getParentFragment() must return a TextToolsFragment or this cast throws. Picked colors are then relayed
        // through it to the activity.
        host=(TextToolsFragment) getParentFragment();
        colorListener=host;

        rootView=inflater.inflate(R.layout.fragment_color_tattoo,container,false);
        populateColorViews();
        return rootView;
    }
    public void showColorPicker(){

        PreferenceManager.getDefaultSharedPreferences(activity);
        // The dialog opens at Color.RED every time, not at the color picked last.
        final ColorPickerDialog dialog = new ColorPickerDialog( getActivity(),Color.RED );

        dialog.setTitle( getString( R.string.msg_pick_color ) );
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE, this.activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        // The color is read when OK is pressed, so it holds the dialog's final
                        // selection.
                        int color = dialog.getColor();
                        ShadowPrefs.saveShadowColor(activity, dialog.getColor() );
                        colorListener.onColorSelected(color);
                    }
                }
        );
        // Cancel only closes the dialog, and nothing is reported or saved.
        dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                this.activity.getString( android.R.string.cancel ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );
        dialog.show();
    }
}
