/*
 * Shows recently used emojis: it builds a normal grid page, points that grid at an adapter backed
 * by the RecentEmojis store, and adds each emoji it is told about to that store.
 */
package com.km.nameart.emoji;

import android.content.Context;
import android.widget.GridView;

import com.km.nameart.R;
import com.km.nameart.emoji.data.EmojiItem;

public class RecentEmojiPage extends EmojiGridPage implements EmojiSelectListener {

    EmojiGridAdapter recentAdapter;

    public RecentEmojiPage(Context context, EmojiItem[] emoji, EmojiSelectListener listener, final EmojiPagerFragment emojiPagerFragment,
                           int columnCount, int columnWidth, int spacing, int color) {
        // The fragment passes a null array, so the base class first fills the grid with the People
        // category until the adapter below replaces it.
        super(context, emoji, listener, emojiPagerFragment, columnCount, columnWidth, spacing, color);
        RecentEmojis recents = RecentEmojis.getInstance(rootView.getContext());
        recentAdapter = new EmojiGridAdapter(rootView.getContext(), columnCount, recents);
        // Picks here go only to the fragment's selectListener, so choosing a recent emoji does not
        // add it to the store again.
        recentAdapter.setEmojiPickCallback(new EmojiPickCallback() {
            @Override
            public void onEmojiPicked(EmojiItem pickedEmoji) {
                if (emojiPagerFragment.selectListener != null) {
                    emojiPagerFragment.selectListener.onEmojiPicked(pickedEmoji);
                }
            }
        });
        GridView recentPage = rootView.findViewById(R.id.Emoji_GridView);
        recentPage.setAdapter(recentAdapter);
    }

    @Override
    public void onEmojiSelected(Context context, EmojiItem emoji) {
        // Stores the emoji, then refreshes the grid so it appears without rebuilding the page.
        RecentEmojis.getInstance(context).addEmoji(emoji);
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }
}
