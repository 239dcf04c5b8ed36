/*
 * Lets a seek bar choose letter spacing in tenths and reports each change to the parent
 * StyleFragment through SpacingListener. The initial value comes from the "space" argument, and
 * setSpacing moves the bar from outside. Below API 21 the bar and its title are hidden and no
 * listener is attached.
 */
package com.km.tattoonamephotoeditor.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.StyleFragment;

public class SpacingFragment extends Fragment {


    private View rootView;
    private SpacingListener listener;
    private SeekBar seekBar;
    private StyleFragment editor;


    /**
     * The bar's maximum, so spacing runs from 0.0 to 1.5 in steps of 0.1.
     */
    int maxSpacing = 15;
    private float spacing = 0.0f;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_space_text, container, false);
        editor = (StyleFragment) getParentFragment();
        // Assigning the parent to a SpacingListener field means StyleFragment implements this
        // nested interface.
        listener = editor;
        Bundle bundle = getArguments();
        if (bundle != null) {
            spacing = bundle.getFloat("space");
        }
        setupSeekBar();
        return rootView;
    }

    private void setupSeekBar() {


        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_spacing);
        // Progress is spacing times ten, truncated: 0.75 becomes 7. It is set while the maximum is
        // still the default, and the later setMax clamps it to 15.
        seekBar.setProgress((int) ((spacing - 0.0f) * 10.0f / 1.0f));

        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setMax((int) ((float) maxSpacing + 0) / 1);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int val, boolean b) {
                    spacing = ((float) 1 * val + 0) / 10.0f;
                    listener.onSpacingChanged(spacing);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Re-syncs the bar to the stored spacing when a drag begins.
                    SpacingFragment.this.seekBar.setProgress((int) (spacing * 10.0f));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else {
            rootView.findViewById(R.id.textView_spacing_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.seekbar_spacing).setVisibility(View.GONE);
        }

    }

    public void setSpacing(final float letterSpacing) {
        this.spacing = letterSpacing;
        seekBar.setProgress((int) ((letterSpacing - 0.0f) * 10.0f / 1.0f));

    }

    public interface SpacingListener {
        void onSpacingChanged(float spacing);
    }
}
