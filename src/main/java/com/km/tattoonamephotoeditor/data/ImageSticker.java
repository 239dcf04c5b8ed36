package com.km.tattoonamephotoeditor.data;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The image sticker the editor adds: a BitmapSticker, the same movable bitmap layer with its border
 * and close handle.
 */
public class ImageSticker extends BitmapSticker {

    public ImageSticker(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
