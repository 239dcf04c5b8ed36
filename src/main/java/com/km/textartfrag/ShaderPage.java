/*
 * Shows six texture drawables in a grid through TextureAdapter. A tap decodes the tapped drawable,
 * wraps it in a BitmapShader that repeats on both axes, and sends it to the host activity. Hosts
 * are matched in order: the image editor's effect listener, then ShaderListener, then a plain cast
 * to ShaderCallback.
 */
package com.km.textartfrag;

import android.app.Activity;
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

import com.km.textartfragstylishname.TextureAdapter;
import com.km.textartfragstylishname.shader.ShaderCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shader page of the three text-art editors: a grid of textures. A tap tiles the texture over the
 * text as a BitmapShader and hands it to the host.
 */
public class ShaderPage extends Fragment {

    /**
     * The grid position indexes this list both for display and on tap, so its order decides which
     * texture each cell applies.
     */
    private final ArrayList<Integer> textures = new ArrayList<Integer>(Arrays.asList(
            R.drawable.textart_texture_1, R.drawable.textart_texture_2, R.drawable.textart_texture_3,
            R.drawable.textart_texture_4, R.drawable.textart_texture_5, R.drawable.textart_texture_6));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_textart_shader, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.gridView_textures);
        gridView.setAdapter(new TextureAdapter(getActivity(), textures));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decoded afresh on each tap. REPEAT tiles the bitmap in both directions, so text
                // larger than the texture is still covered.
                Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), textures.get(position)),
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Activity host = getActivity();
                // The first matching interface wins, so a host that implements several hears only
                // through the first. A host that implements none fails at the last cast.
                if (host instanceof TextEffectsPanel.OnTextEffectChangedListener) {
                    ((TextEffectsPanel.OnTextEffectChangedListener) host).onShaderSelected(shader);
                } else if (host instanceof ShaderListener) {
                    ((ShaderListener) host).onShaderChanged(shader);
                } else {
                    ((ShaderCallback) host).onShaderSelected(shader);
                }
            }
        });
        return rootView;
    }
}
