/*
 * Feeds an adapter view with square, centre-cropped thumbnails of drawable resource ids, one item
 * per list entry, reusing recycled image views.
 */
package com.km.textartfragstylishname;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.nameart.R;

import java.util.ArrayList;

public class TextureAdapter extends BaseAdapter {
    /**
     * Drawable resource ids shown in order; getCount and getView read this list directly.
     */
    private ArrayList<Integer> textures;
    private Context context;


    //constructor
    public TextureAdapter(Context c, ArrayList<Integer> texts) {
        context = c;
        textures = texts;
    }

    @Override
    public int getCount() {
        return textures.size();
    }

    @Override
    public Object getItem(int i) {
        return textures.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb;
        // A new view is sized from the texture_size dimension; a recycled one keeps that setup and
        // only gets a new image.
        if (convertView == null) {
            int thumbSize = (int) context.getResources().getDimension(R.dimen.texture_size);

            thumb = new ImageView(context);
            thumb.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setPadding(5, 5, 5, 5);

        } else thumb = (ImageView) convertView;
        thumb.setImageResource(this.textures.get(position));
        return thumb;
    }

}
