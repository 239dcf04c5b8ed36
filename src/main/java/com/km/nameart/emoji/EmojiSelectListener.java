/*
 * Callback that receives each tapped emoji along with a Context.
 */
package com.km.nameart.emoji;

import android.content.Context;

import com.km.nameart.emoji.data.EmojiItem;

public interface EmojiSelectListener {
    void onEmojiSelected(Context context, EmojiItem emoji);
}
