/*
 * Wires two seek bars of the inherited page layout to the parent fragment, which must implement
 * FormatListener. The spacing bar reports a letter spacing, and the shadow bar reports a shadow
 * whose radius is the bar's progress, with a fixed offset of 2 on both axes. The shadow colour is
 * read from preferences again on every change.
 */
package com.km.nameart.textstyle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.km.nameart.R;

/**
 * The format page: the shadow presets and shadow colours of StyleListFragment, plus letter
 * spacing (progress / 10) and shadow radius. The radius uses the shadow colour last saved by
 * ShadowColorStore.
 */
public class FormatFragment extends StyleListFragment {

    public interface FormatListener {
        void onLetterSpacingChanged(float letterSpace);

        void onShadowChanged(float radius, float dx, float dy, int color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Taken once per view creation, so this page must be hosted as a child of a fragment that
        // implements FormatListener.
        final FormatListener listener = (FormatListener) getParentFragment();
        ((SeekBar) rootView.findViewById(R.id.seekBar_spacing)).setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly, so 15 becomes 1.5. fromUser is not checked, so
                // programmatic progress changes report too.
                listener.onLetterSpacingChanged(progress / 10f);
            }
        });
        ((SeekBar) rootView.findViewById(R.id.seekBar_shadow)).setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Read on every move, so a colour saved after the page opened is used at the next
                // change. Black is used when the key is absent.
                int color = seekBar.getContext().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
                        .getInt("setShadowColor", Color.BLACK);
                // The integer progress is the radius as it stands, so progress 8 sends radius 8.0
                // with offsets 2 and 2.
                listener.onShadowChanged(progress, 2f, 2f, color);
            }
        });
        return rootView;
    }

    /**
     * Empty start and stop handlers let both anonymous listeners override only onProgressChanged.
     */
    private abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
