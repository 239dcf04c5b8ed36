/*
 * Adapts emoji items to centred TextView cells for a grid. getView reuses a recycled cell when one
 * is given and sets its text and click listener for the current position. The callback field is
 * shared by every cell and must be set before taps arrive.
 */
package com.km.nameart.emoji;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.km.nameart.emoji.data.EmojiItem;

import java.util.List;

/**
 * One cell per emoji; a tap hands the emoji to the pick callback. The list overload shows the
 * caller's list itself, so notifyDataSetChanged shows later changes to it.
 */
public class EmojiGridAdapter extends ArrayAdapter<EmojiItem> {

    private EmojiGridPage.EmojiPickCallback callback;

    public EmojiGridAdapter(Context context, int columnCount, EmojiItem[] emojis) {
        // Resource id 0 is passed because getView builds its own views.
        super(context, 0, emojis);
    }

    public EmojiGridAdapter(Context context, int columnCount, List<EmojiItem> emojis) {
        super(context, 0, emojis);
    }

    public void setEmojiPickCallback(EmojiGridPage.EmojiPickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews created below, so the cast holds.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(28);
            cell.setTextColor(Color.BLACK);
        }
        final EmojiItem item = getItem(position);
        cell.setText(item.emoji);
        // The listener is replaced on every bind, so a recycled cell reports its current item, not
        // the one it first showed.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setEmojiPickCallback has been called before a cell is tapped.
                callback.onEmojiPicked(item);
            }
        });
        return cell;
    }
}
