/*
 * Supplies square, center-cropped image cells for a grid of texture drawables given as resource
 * ids, and reuses an ImageView when the grid hands back a recycled one.
 */
package com.km.nameart.textstyle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.nameart.R;

import java.util.ArrayList;

public class TextureAdapter extends BaseAdapter {
    private ArrayList<Integer> textures;
    private Context context;

    public TextureAdapter(Context context, ArrayList<Integer> textures) {
        this.context = context;
        this.textures = textures;
    }

    /**
     * Replaces the list without notifying the view; callers must call notifyDataSetChanged for the
     * grid to show the new textures.
     */
    public void setTextures(ArrayList<Integer> textureArray) {
        textures = textureArray;
    }

    @Override
    public int getCount() {
        return textures.size();
    }

    @Override
    public Object getItem(int position) {
        return textures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids do not tell textures apart and only the position
        // does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView texturePic;
        if (convertView == null) {
            // Only new cells are sized and styled here; a recycled cell already has these settings
            // and just receives a new image.
            int gridSize = (int) context.getResources().getDimension(R.dimen.texture_size);
            texturePic = new ImageView(context);
            texturePic.setLayoutParams(new AbsListView.LayoutParams(gridSize, gridSize));
            texturePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            texturePic.setPadding(5, 5, 5, 5);
        } else {
            texturePic = (ImageView) convertView;
        }

        texturePic.setImageResource(textures.get(position));
        return texturePic;
    }

}
