/*
 * Builds a list of shadow presets, a row of shadow colour swatches and four seek bars, and sends
 * every choice to the host activity. Each send uses the image editor's style listener when the
 * host implements it, and otherwise the package-level StyleChangeListener. Radius and both offsets
 * are kept in fields, so a change to any one bar resends all three together with the current
 * shadow colour. The shadow colour comes from a static field of the host's class. For an
 * AddTextScreen host the bars are themed and, in edit mode, preloaded before their listeners
 * attach.
 */
package com.km.textartfrag.style;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.km.textartfrag.AddTextScreen;
import com.km.textartfrag.AddTextStylishNameScreen;
import com.km.textartfrag.ColorPage;
import com.km.textartfrag.R;

/**
 * Style page of the image editor and of AddTextStylishNameScreen: the seven shadow presets, the
 * shadow colour (picker icon and swatches), letter spacing and the shadow radius and offsets. In
 * the image editor's edit mode the bars start at the saved values.
 */
public class StylePage extends Fragment {

    /**
     * Eight swatches. ColorPage.addSwatches puts the picker icon before them, so the slots run
     * from 0 to 8.
     */
    private final String[] colorHexes = new String[]{
            "#f44236", "#e91d62", "#9b27b0", "#3e50b4",
            "#2095f2", "#019587", "#4baf4f", "#fdc006"
    };
    /**
     * Indexed by list position, so its order must match text_art_style_names and it must have at
     * least as many entries.
     */
    private final int[] styleIds = new int[]{R.style.soft_shadow, R.style.soft_shadow_below,
            R.style.glowing_text1, R.style.glowing_text2, R.style.spooky_text1, R.style.spooky_text2,
            R.style.outer_shadow};
    /**
     * Starts at 0, so the first preset shows as checked before any tap. The value lives only as
     * long as this fragment instance.
     */
    private int selectedPosition;
    /**
     * The last values of the radius and offset bars, needed because each shadow send carries all
     * three.
     */
    private float radius, distanceX, distanceY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_style_stylish_name, container, false);
        final ListView listView = (ListView) rootView.findViewById(R.id.listView_style);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row,
                R.id.textViewFont, getResources().getStringArray(R.array.text_art_style_names)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row draws its name in its own preset style, so the list previews the
                // shadows.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.textViewFont)).setTextAppearance(styleIds[position]);
                CheckBox checkBox = (CheckBox) row.findViewById(R.id.fontcheckbox);
                // Only the selected row shows a checked box and every other row hides it, so a
                // recycled row is reset either way.
                checkBox.setChecked(position == selectedPosition);
                checkBox.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the host call, so the redraw below checks the tapped row.
                selectedPosition = position;
                if (getActivity() instanceof StyleChangeListener) {
                    ((StyleChangeListener) getActivity()).onShadowPresetSelected(position);
                } else {
                    ((com.km.textartfrag.StyleChangeListener) getActivity()).onStyleChanged(position);
                }
                // Redraws the visible rows so the check mark moves to the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        ColorPage.addSwatches(this, (LinearLayout) rootView.findViewById(R.id.linearLayout_color), colorHexes,
                new ColorPage.ColorSink() {
                    @Override
                    public int pickerColor() {
                        // The picker opens at the current shadow colour rather than ColorSink's
                        // white default.
                        return shadowColor();
                    }

                    @Override
                    public void onColor(int color) {
                        sendShadowColor(color);
                    }
                });
        setupSeekBars(rootView);
        return rootView;
    }

    private void setupSeekBars(View rootView) {
        SeekBar spacingSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_spacing);
        SeekBar radiusSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_radius);
        SeekBar distanceXSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_distance_x);
        SeekBar distanceYSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_distance_y);
        // Spacing progress 0..15 is a letter spacing of 0.0..1.5; radius and offsets are 0..25 px.
        spacingSeekBar.setMax(15);
        radiusSeekBar.setMax(25);
        distanceXSeekBar.setMax(25);
        distanceYSeekBar.setMax(25);
        // Theming and restoring apply only to the image editor. Other hosts keep the default
        // drawables and bars that start at 0.
        Activity host = getActivity();
        if (host instanceof AddTextScreen) {
            AddTextScreen screen = (AddTextScreen) host;
            for (SeekBar bar : new SeekBar[]{spacingSeekBar, radiusSeekBar, distanceXSeekBar, distanceYSeekBar}) {
                bar.setThumb(getResources().getDrawable(screen.getThumbRes()));
                bar.setProgressDrawable(getResources().getDrawable(screen.getProgressRes()));
            }
            // Restored before the listeners are attached, so nothing is sent back.
            if (screen.isEditing()) {
                radius = screen.getShadowRadius();
                distanceX = screen.getShadowDx();
                distanceY = screen.getShadowDy();
                // Spacing is kept as a float and scaled back, so 0.7 gives progress 7. SeekBar
                // clamps anything above 1.5 to the maximum of 15.
                spacingSeekBar.setProgress(Math.round(screen.getLetterSpacing() * 10));
                // The cast truncates, so a radius of 3.8 shows as 3, while the field keeps 3.8
                // until this bar moves.
                radiusSeekBar.setProgress((int) radius);
                distanceXSeekBar.setProgress((int) distanceX);
                distanceYSeekBar.setProgress((int) distanceY);
            }
        }
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves all four bars, told apart by view id. Spacing returns early
                // because it is not part of the shadow.
                if (seekBar.getId() == R.id.seekbar_spacing) {
                    sendLetterSpacing(progress / 10f);
                    return;
                }
                if (seekBar.getId() == R.id.seekbar_radius) {
                    radius = progress;
                } else if (seekBar.getId() == R.id.seekbar_distance_x) {
                    distanceX = progress;
                } else {
                    // Any bar other than the spacing, radius and x-offset bars is treated as the y
                    // offset.
                    distanceY = progress;
                }
                // All three values go out together. For example, moving x to 10 with radius 4 and
                // y 2 sends (4, 10, 2, colour).
                sendShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        spacingSeekBar.setOnSeekBarChangeListener(listener);
        radiusSeekBar.setOnSeekBarChangeListener(listener);
        distanceXSeekBar.setOnSeekBarChangeListener(listener);
        distanceYSeekBar.setOnSeekBarChangeListener(listener);
    }

    private int shadowColor() {
        // Reads a static field of the host's class, so the shadow colour is shared state that this
        // page does not store.
        return getActivity() instanceof AddTextScreen ? AddTextScreen.shadowColor : AddTextStylishNameScreen.shadowColor;
    }

    private void sendShadowColor(int color) {
        if (getActivity() instanceof StyleChangeListener) {
            ((StyleChangeListener) getActivity()).onShadowColorSelected(color);
        } else {
            ((com.km.textartfrag.StyleChangeListener) getActivity()).onShadowColorChanged(color);
        }
    }

    private void sendLetterSpacing(float spacing) {
        if (getActivity() instanceof StyleChangeListener) {
            ((StyleChangeListener) getActivity()).onLetterSpacingChanged(spacing);
        } else {
            ((com.km.textartfrag.StyleChangeListener) getActivity()).applyLetterSpacing(spacing);
        }
    }

    /**
     * The colour is fetched at send time, so whatever the host class's field holds at that moment
     * goes out with the shadow.
     */
    private void sendShadow() {
        if (getActivity() instanceof StyleChangeListener) {
            ((StyleChangeListener) getActivity()).onShadowChanged(radius, distanceX, distanceY, shadowColor());
        } else {
            ((com.km.textartfrag.StyleChangeListener) getActivity()).applyShadow(radius, distanceX, distanceY, shadowColor());
        }
    }
}
