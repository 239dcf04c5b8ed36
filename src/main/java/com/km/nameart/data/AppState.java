package com.km.nameart.data;

import com.km.nameart.R;
import com.km.nameart.Util.StyleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens of one run: the poster's name and its adjective lines, and the
 * drawables that the poster, the template picker and the stylish-name editor index.
 */
public final class AppState {

    /** The name on the poster. */
    public static String currentText = "";

    /** The poster's adjective lines as cached for its name. */
    public static List<String> meaningList = new ArrayList<>();

    /** One adjective line per letter of currentText. */
    public static ArrayList<String> meanings = new ArrayList<>();

    /** True once the user has chosen the poster's colours. */
    public static boolean useCustomColor;

    /** Poster backgrounds, indexed by the chosen background style. */
    public static final int[] backgroundIds = StyleOptions.BACKGROUND_IMAGES;

    /** Stylish-name frames, in the order of previewImages. */
    public static final int[] frameIds = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12,
            R.drawable.frame_13};

    /** Template previews: love_preview_1..6, then regular_preview_1..7. */
    public static final int[] previewImages = {
            R.drawable.love_preview_1, R.drawable.love_preview_2, R.drawable.love_preview_3,
            R.drawable.love_preview_4, R.drawable.love_preview_5, R.drawable.love_preview_6,
            R.drawable.regular_preview_1, R.drawable.regular_preview_2, R.drawable.regular_preview_3,
            R.drawable.regular_preview_4, R.drawable.regular_preview_5, R.drawable.regular_preview_6,
            R.drawable.regular_preview_7};

    private AppState() {
    }
}
