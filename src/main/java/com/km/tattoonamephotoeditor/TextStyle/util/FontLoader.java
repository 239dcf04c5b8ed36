/*
 * Turns a font name into a Typeface by trying it first as a file path and then as an asset path,
 * returning null if both fail.
 */
package com.km.tattoonamephotoeditor.TextStyle.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
  public static Typeface loadTypeface(final Context context, final String fontName) {
    Typeface typeface=null;
    try {
      typeface=Typeface.createFromFile(fontName);
    }
    catch(Exception e) {
      try {
        typeface=Typeface.createFromAsset(context.getAssets(),fontName);
      }
      catch(Exception e2) {
        typeface=null;
      }
    }
    return typeface;
  }
}
