package com.km.tattoonamephotoeditor.utils;

/**
 * Told which sticker of an icon array was tapped: onProgressChanged for a free one, onStageChanged
 * for a pro one. Both receive the index into the array, not the resource id.
 */
public interface ProgressListener {
    void onProgressChanged(int index);

    void onStageChanged(int index);
}
