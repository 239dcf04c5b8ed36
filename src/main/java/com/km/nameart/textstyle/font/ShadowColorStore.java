/*
 * Saves a shadow color int under the key "setShadowColor" in private SharedPreferences named by
 * the app_name string, committing the edit synchronously.
 */
package com.km.nameart.textstyle.font;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.nameart.R;

public class ShadowColorStore {

    // write the shadow color into the shared preferences.
    public static void saveShadowColor(Context context, int color) {
        SharedPreferences sp =
                context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("setShadowColor", color);
        editor.commit();

    }



}
