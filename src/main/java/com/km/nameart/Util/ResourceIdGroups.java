/*
 * Groups view and drawable resource ids into public static arrays, so that code can loop over
 * related views or backgrounds by index.
 */
package com.km.nameart.Util;

import com.km.nameart.R;

public class ResourceIdGroups {

    /**
     * The order is a1, then a3 to a10, then a2. Index 1 therefore maps to a3 and a2 sits last at
     * index 9, and any code pairing this array with another by index follows this order.
     */
    public static int[] idGroupA =
            {R.id.adjective_a1, R.id.adjective_a3, R.id.adjective_a4, R.id.adjective_a5, R.id.adjective_a6,
                    R.id.adjective_a7, R.id.adjective_a8, R.id.adjective_a9, R.id.adjective_a10, R.id.adjective_a2};
    /**
     * Twenty ids, b1 to b20 in order.
     */
    public static int[] idGroupB = {R.id.adjective_b1, R.id.adjective_b2, R.id.adjective_b3, R.id.adjective_b4, R.id.adjective_b5,
            R.id.adjective_b6, R.id.adjective_b7, R.id.adjective_b8, R.id.adjective_b9, R.id.adjective_b10,
            R.id.adjective_b11, R.id.adjective_b12, R.id.adjective_b13, R.id.adjective_b14,
            R.id.adjective_b15, R.id.adjective_b16, R.id.adjective_b17, R.id.adjective_b18, R.id.adjective_b19, R.id.adjective_b20};
    /**
     * Six ids, c1 to c6 in order.
     */
    public static int[] idGroupC =
            {R.id.adjective_c1, R.id.adjective_c2, R.id.adjective_c3, R.id.adjective_c4, R.id.adjective_c5
                    , R.id.adjective_c6};

    /**
     * Drawable ids offered by BGSelectionActivity, one row each.
     */
    public static int[] backgroundIds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4};
    /**
     * Three gradient drawables, in order.
     */
    public static int[] gradientIds = {R.drawable.bg_gradient_1, R.drawable.bg_gradient_2, R.drawable.bg_gradient_3};
    /**
     * Three flag drawables, in order.
     */
    public static int[] flagIds = {R.drawable.bg_flag_1, R.drawable.bg_flag_2, R.drawable.bg_flag_3};

}
