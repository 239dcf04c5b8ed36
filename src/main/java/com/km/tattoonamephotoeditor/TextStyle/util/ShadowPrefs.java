/*
 * Stores a shadow color under the key "setShadowColor", synchronously, in private shared
 * preferences named after the app_name string.
 */
package com.km.tattoonamephotoeditor.TextStyle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.nameart.R;

public class ShadowPrefs {

    public static void saveShadowColor(Context context, int shadowColor) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        settings.edit().putInt("setShadowColor", shadowColor).commit();

    }
}
