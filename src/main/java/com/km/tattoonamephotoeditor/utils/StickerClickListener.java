package com.km.tattoonamephotoeditor.utils;

/**
 * Told which sticker of an icon array was tapped: onStickerClick for a free one, onProStickerClick
 * for a pro one. Both receive the index into the array, not the resource id.
 */
public interface StickerClickListener {
    void onStickerClick(int index);

    void onProStickerClick(int index);
}
