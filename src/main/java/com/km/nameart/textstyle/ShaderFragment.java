/*
 * Shows the four texture drawables in a grid through TextureAdapter. A tap decodes the tapped
 * drawable and passes a BitmapShader that repeats it on both axes to the parent fragment, which
 * must implement ShaderListener.
 */
package com.km.nameart.textstyle;

import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.nameart.textstyle.font.ShaderListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The shader page: a grid of texture drawables; a tap fills the text with the tiled texture.
 */
public class ShaderFragment extends Fragment {
    /**
     * The adapter and the click handler both index this list by grid position, so its order fixes
     * which drawable each cell shows and applies.
     */
    private final ArrayList<Integer> textures = new ArrayList<>(Arrays.asList(
            R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_shader_stylish, container, false);
        final ShaderListener listener = (ShaderListener) getParentFragment();
        grid.setAdapter(new TextureAdapter(getActivity(), textures));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new bitmap is decoded on each tap, and REPEAT tiles it beyond its edges
                // horizontally and vertically.
                listener.applyShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), textures.get(position)),
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        });
        return grid;
    }
}
