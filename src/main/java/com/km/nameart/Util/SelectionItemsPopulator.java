/*
 * Builds the picker's rows as square ImageViews, each with a click listener that reports the item.
 * The three image-row methods all delegate to addImageItems and report through
 * onBackgroundSelected with the drawable id. Colour rows report through onColorSelected with the
 * colour value. Items are appended to the given layout in array order, and earlier children are
 * not removed.
 */
package com.km.nameart.Util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.nameart.listener.ColorSelectionListener;

/**
 * Fills a row of the background picker with one thumbnail per entry; a tap tells the listener.
 */
public class SelectionItemsPopulator {

    /**
     * Background, gradient and flag rows differ only in the ids passed; all report through
     * onBackgroundSelected.
     */
    public static void addBackgroundItems(Activity activity, LinearLayout layout, ColorSelectionListener listener, int[] ids) {
        addImageItems(activity, layout, listener, ids);
    }

    public static void addGradientItems(Activity activity, LinearLayout layout, ColorSelectionListener listener, int[] ids) {
        addImageItems(activity, layout, listener, ids);
    }

    public static void addFlagItems(Activity activity, LinearLayout layout, ColorSelectionListener listener, int[] ids) {
        addImageItems(activity, layout, listener, ids);
    }

    /**
     * One swatch per colour; the 0 entry shows a plus and stands for a custom colour.
     */
    public static void addColorItems(Activity activity, LinearLayout layout, final ColorSelectionListener listener, int[] colors) {
        // Each listener captures its own colour, so a tap reports the exact value stored in the
        // array.
        for (final int color : colors) {
            ImageView item = newItem(activity, layout);
            // A 0 entry gets an icon instead of a background colour, and it still reports 0 when
            // tapped.
            if (color == 0) {
                item.setImageResource(android.R.drawable.ic_input_add);
            } else {
                item.setBackgroundColor(color);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                }
            });
        }
    }

    private static void addImageItems(Activity activity, LinearLayout layout, final ColorSelectionListener listener, int[] ids) {
        for (final int id : ids) {
            ImageView item = newItem(activity, layout);
            item.setImageResource(id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackgroundSelected(id);
                }
            });
        }
    }

    private static ImageView newItem(Activity activity, LinearLayout layout) {
        // A 64 dp square converted to pixels: at density 2 this gives 128 px, and the margins come
        // to 128 / 8 = 16 px.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        ImageView item = new ImageView(activity);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        // Appended after any children already in the layout.
        layout.addView(item, params);
        return item;
    }
}
