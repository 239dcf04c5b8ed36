/*
 * Builds one page of the emoji picker: it inflates a grid layout, sizes its columns and spacing,
 * and fills the grid with an adapter over an emoji array. Each tap is reported first to the owning
 * fragment's selectListener and then to this page's EmojiSelectListener, so the host learns of the
 * pick and the listener can record it.
 */
package com.km.nameart.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.km.nameart.R;
import com.km.nameart.emoji.data.EmojiItem;
import com.km.nameart.emoji.data.PeopleCategory;

import java.util.Arrays;

public class EmojiGridPage {

    public View rootView;
    EmojiItem[] emojis;
    EmojiSelectListener listener;

    public EmojiGridPage(Context context, EmojiItem[] emojiLoad, EmojiSelectListener listener, final EmojiPagerFragment emojiPagerFragment,
                         int columnCount, int columnWidth, int spacing, int color) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.emoji_grid, null);
        setListener(listener);

        GridView grid = rootView.findViewById(R.id.Emoji_GridView);
        // Columns keep the given width and any extra room is spread evenly between them; the same
        // spacing is used horizontally and vertically.
        grid.setColumnWidth(columnWidth);
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);

        // A null array falls back to the People category; RecentEmojiPage passes null and then
        // replaces the adapter with its own.
        if (emojiLoad == null) {
            emojis = PeopleCategory.DATA;
        } else {
            // Copies emojiLoad into a new array of the same length, so later changes to slots of
            // the caller's array do not reach this grid.
            emojis = Arrays.asList(emojiLoad).toArray(new EmojiItem[emojiLoad.length]);
        }

        EmojiGridAdapter adapter = new EmojiGridAdapter(rootView.getContext(), columnCount, emojis);

        adapter.setEmojiPickCallback(new EmojiPickCallback() {
            @Override
            public void onEmojiPicked(EmojiItem pickedEmoji) {
                // Both receivers are optional and are checked for null at tap time, so they can be
                // set after the page is built.
                if (emojiPagerFragment.selectListener != null) {
                    emojiPagerFragment.selectListener.onEmojiPicked(pickedEmoji);
                }
                if (EmojiGridPage.this.listener != null) {
                    EmojiGridPage.this.listener.onEmojiSelected(rootView.getContext(), pickedEmoji);
                }
            }
        });
        grid.setAdapter(adapter);
    }

    /**
     * Interface to listen for a tap on an emoji
     */
    public interface EmojiPickCallback {
        void onEmojiPicked(EmojiItem emojiItem);
    }

    private void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

}
