package lib.colorpicker.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Small replacement for the colour-picker library's dialog: three sliders (red, green, blue) and a
 * swatch that shows the colour; getColor() returns what the user set. Buttons are added by callers.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar[] bars = new SeekBar[3];
    private final View swatch;
    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor | 0xFF000000;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            bars[i].setOnSeekBarChangeListener(this);
            layout.addView(bars[i]);
        }
        swatch.setBackgroundColor(color);
        setView(layout);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        color = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
        swatch.setBackgroundColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
