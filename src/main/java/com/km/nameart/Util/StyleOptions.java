/*
 * Holds two fixed lookup tables, indexed by position: shape name strings, and the drawable IDs of
 * four background images.
 */
package com.km.nameart.Util;

import com.km.nameart.R;

public class StyleOptions
{
   
    public static final String[] SHAPE_NAMES = {
        "circle",
        "square",
        "heart",
        "traingle",
        "hexagon",
        "semi",
        "diamond"
    };

    public static final int[] BACKGROUND_IMAGES = new int[]{
        R.drawable.bg1,
        R.drawable.bg2,
        R.drawable.bg3,
        R.drawable.bg4
    };
}
