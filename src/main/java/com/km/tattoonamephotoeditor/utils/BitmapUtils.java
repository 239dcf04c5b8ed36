package com.km.tattoonamephotoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The photo editor's loader: the app's own com.km.nameart.Util.BitmapUtils does the decoding.
 */
public class BitmapUtils {

    /**
     * Decodes the picked image subsampled to about reqWidth x reqHeight and turned upright by its
     * EXIF orientation. A content Uri is read through the MediaStore, any other through its path.
     * Returns null when the image cannot be decoded.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        return com.km.nameart.Util.BitmapUtils.decodeSampledBitmap(context, reqWidth, reqHeight,
                ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()), uri, null);
    }
}
