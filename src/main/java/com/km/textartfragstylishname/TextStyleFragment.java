/*
 * Lets the user set a text item's shadow, letter spacing and preset text style, and passes each
 * change to the host activity through StyleChangeListener. onAttach keeps the activity as both
 * context and listener; onCreateView then builds the preset list, colour palette and seek bars,
 * restoring values from AddTextScreen when it reports a saved item. The shadow colour is shared
 * through the static AddTextScreen.shadowColor: the palette and picker write it, and each shadow
 * seek bar sends it along with the current radius and offsets.
 */
package com.km.textartfragstylishname;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.textartfrag.TextArtViewFrag;
import com.km.textartfrag.strings.TextArtHolder;

import lib.colorpicker.widget.dialog.ColorPickerDialog;

public class TextStyleFragment extends Fragment {

    private NestedListView styleListView;

    private Activity activity;

    /**
     * Swatch colours for palette slots 1 to 8; slot 0 is the picker icon, so the palette has one
     * more slot than this array.
     */
    private String[] colorHexes = new String[]{
            "#f44236", "#e91d62", "#9b27b0", "#3e50b4",
            "#2095f2", "#019587", "#4baf4f", "#fdc006"
    };
    /**
     * Parallel to styleIds: index i names the style at styleIds[i], and both are filled in
     * setupStyleList.
     */
    private String[] styleNames;
    private int[] styleIds;
    private AddTextScreen addTextScreen;
    private LinearLayout spacingLayout;
    /**
     * Last values sent for the shadow and spacing; each shadow listener sends all three shadow
     * values, so these hold the two not being dragged.
     */
    private float distanceY = 0.0f;
    private float distanceX = 0.0f;
    private float radius = 0.0f;
    private float spacing = 0.0f;
    private SeekBar spacingSeekBar;
    private SeekBar distanceYSeekBar;
    private SeekBar distanceXSeekBar;
    private SeekBar radiusSeekBar;
    /**
     * Highest spacing progress; progress counts tenths of a unit, so 15 allows spacing up to 1.5.
     */
    int maxSpacing = 15;
    private int progressDrawable;
    private int thumbDrawable;
    private View rootView;
    private TextArtViewFrag textArtView;
    private StyleChangeListener styleListener;

    /**
     * Binds the four seek bars, restoring saved values before any listener is attached so the
     * restore sends nothing to styleListener.
     */
    private void setupSeekBars() {
        spacingLayout = rootView.findViewById(R.id.layout_letter_spacing);
        spacingSeekBar = rootView.findViewById(R.id.seekbar_spacing);
        spacingSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
        spacingSeekBar.setProgressDrawable(getResources().getDrawable(progressDrawable));

        if (addTextScreen.isFromSaved()) {
            spacing = addTextScreen.getLetterSpacing();
            // Stored spacing is scaled to tenths: 0.4 becomes progress 4.
            this.spacingSeekBar.setProgress(Math.round(spacing * 10));
        }
        // letter spacing is only available from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs after the restore above, so a restored progress above 15 is clamped to 15 here.
            spacingSeekBar.setMax(maxSpacing);
            spacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reverse of the restore scale: progress 7 gives spacing 0.7.
                    spacing = progress / 10f;
                    styleListener.setLetterSpacing(spacing);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Puts the thumb back on the last spacing value before the drag starts
                    // changing it.
                    TextStyleFragment.this.spacingSeekBar.setProgress(Math.round(spacing * 10));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            // Below Lollipop no listener is attached and the whole spacing row is hidden.
            spacingLayout.setVisibility(View.GONE);
        }
        radiusSeekBar = rootView.findViewById(R.id.seekbar_radius);
        radiusSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
        radiusSeekBar.setProgressDrawable(getResources().getDrawable(progressDrawable));
        // Radius and both offsets take whole values from 0 to 25.
        radiusSeekBar.setMax(25);
        if (addTextScreen.isFromSaved()) {
            radius = addTextScreen.getShadowRadius();
            radiusSeekBar.setProgress(addTextScreen.getShadowRadius());
        }
        distanceXSeekBar = rootView.findViewById(R.id.seekbar_distance_x);
        distanceXSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
        distanceXSeekBar.setProgressDrawable(getResources().getDrawable(progressDrawable));
        distanceXSeekBar.setMax(25);
        if (addTextScreen.isFromSaved()) {
            distanceX = addTextScreen.getShadowDx();
            distanceXSeekBar.setProgress(addTextScreen.getShadowDx());
        }

        distanceYSeekBar = rootView.findViewById(R.id.seekbar_distance_y);
        distanceYSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
        distanceYSeekBar.setProgressDrawable(getResources().getDrawable(progressDrawable));
        distanceYSeekBar.setMax(25);
        if (addTextScreen.isFromSaved()) {
            distanceY = addTextScreen.getShadowDy();
            distanceYSeekBar.setProgress(addTextScreen.getShadowDy());
        }

        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = progress;
                // Sends the full shadow so the current offsets and the shared colour go along with
                // the new radius.
                styleListener.updateShadow(radius, distanceX, distanceY, AddTextScreen.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.distanceXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceX = progress;
                styleListener.updateShadow(radius, distanceX, distanceY, AddTextScreen.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.distanceYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceY = progress;
                styleListener.updateShadow(radius, distanceX, distanceY, AddTextScreen.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Fills the parallel style arrays and attaches the adapter; selection is handled by each row's
     * label click in StyleAdapter, not by the list's item listener.
     */
    private void setupStyleList() {
        styleIds = new int[]{
                R.style.soft_shadow,
                R.style.soft_shadow_below,
                R.style.glowing_text1,
                R.style.glowing_text2,

                R.style.spooky_text1,
                R.style.spooky_text2,
                R.style.outer_shadow};
        styleNames = new String[]{
                "Soft Shadow",
                "Soft Shadow Below",
                "Glowing Text 1",
                "Glowing Text 2",

                "Spooky Text 1",
                "Spooky Text 2",
                "Outer Shadow"
        };
        if (this.textArtView != null) {
            // Scrolls the list to the row of the saved item's chosen style.
            styleListView.setSelection(textArtView.getSelectedStylePosition());
        }
        StyleAdapter adapter = new StyleAdapter(this.activity);
        styleListView.setAdapter(adapter);
        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Rebuilds the colour row: existing children are removed, then the picker icon and one swatch
     * per colorHexes entry are added in order.
     */
    private void setupColorPalette() {
        int size = (int) getResources().getDimension(R.dimen.color_view_size);
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout_color);
        if (linearLayout != null) {
            linearLayout.removeAllViewsInLayout();
        }

        for (int i = 0; i < colorHexes.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins are raw pixels, while the size comes from a dimension resource.
            params.setMargins(5, 5, 5, 5);

            ImageView view = new ImageView(activity);
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.color_icon);
            } else {
                view.setBackgroundColor(Color.parseColor(colorHexes[i - 1]));
            }

            // The view id is the slot index, and the click handler reads it back. Id 0 opens the
            // picker and id k picks colorHexes[k - 1], so id 3 gives "#9b27b0".
            view.setId(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == 0) { // color dialog
                        showColorPicker();
                    } else {
                        // Writes the shared colour first, so later shadow seek bar moves send this
                        // swatch's colour too.
                        AddTextScreen.shadowColor = Color.parseColor(colorHexes[id - 1]);
                        styleListener.setShadowColor(AddTextScreen.shadowColor);
                    }

                }
            });

            // add view
            linearLayout.addView(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_style_stylish_name, container, false);
        // The host must be an AddTextScreen; the seek bars and adapter read saved state from it.
        addTextScreen = (AddTextScreen) getActivity();
        styleListView = rootView.findViewById(R.id.listView_style);
        thumbDrawable = addTextScreen.getThumbRes();
        progressDrawable = addTextScreen.getProgressRes();
        // Adapter rows bind during layout, after this method returns, so they see the textArtView
        // assigned below.
        setupStyleList();
        setupColorPalette();
        setupSeekBars();

        if (addTextScreen.isFromSaved()) {
            textArtView = TextArtHolder.getInstance().getFrame();
        } else {
            textArtView = null;
        }

        return rootView;

    }

    /**
     * Opens a colour picker seeded with the current shared shadow colour; OK stores the chosen
     * colour in AddTextScreen.shadowColor and tells styleListener, while Cancel leaves both
     * unchanged.
     */
    public void showColorPicker() {
        PreferenceManager.getDefaultSharedPreferences(activity);

        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), AddTextScreen.shadowColor);
        dialog.setTitle(getString(R.string.msg_pick_color));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                int color = dialog.getColor();
                AddTextScreen.shadowColor = color;
                styleListener.setShadowColor(color);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
            }
        });
        dialog.show();
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type; each method carries one
     * kind of change from this fragment.
     */
    public interface StyleChangeListener {
        void setLetterSpacing(float spacing);

        void updateShadow(float radius, float dx, float dy, int color);

        void setShadowColor(int color);

        void setStyle(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        // Throws ClassCastException if the host activity does not implement StyleChangeListener.
        styleListener = (StyleChangeListener) activity;
        super.onAttach(activity);
    }

    /**
     * Shows one row per preset, drawing each name in that preset's own text appearance, with a
     * check box on the selected row.
     */
    public class StyleAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first preset is checked until another is tapped when not editing a
         * saved item.
         */
        private int selectedPosition;
        LayoutInflater inflater;
        StyleViewHolder holder;

        public StyleAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses a recycled row through the holder stored in its tag, or inflates a new one; the
         * check mark follows textArtView's stored position when editing a saved item, else
         * selectedPosition.
         */
        public View bindView(final int position, View view, ViewGroup parent) {
            this.holder = new StyleViewHolder();
            int styleId = styleIds[position];
            if (view == null) {
                view = inflater.inflate(R.layout.spinner_row, null);
                this.holder.label = view.findViewById(R.id.textViewFont);
                this.holder.checkBox = view.findViewById(R.id.fontcheckbox);
                view.setTag(this.holder);
            } else {
                this.holder = (StyleViewHolder) view.getTag();
            }
            this.holder.label.setTag(Integer.valueOf(position));
            this.holder.label.setTag(Integer.valueOf(position));
            if (addTextScreen.isFromSaved()) {
                if (textArtView != null && position == textArtView.getSelectedStylePosition()) {
                    this.holder.checkBox.setVisibility(View.VISIBLE);
                    this.holder.checkBox.setChecked(true);
                } else {
                    this.holder.checkBox.setVisibility(View.GONE);
                    this.holder.checkBox.setChecked(false);
                }
            } else if (position == this.selectedPosition) {
                this.holder.checkBox.setVisibility(View.VISIBLE);
                this.holder.checkBox.setChecked(true);
            } else {
                this.holder.checkBox.setVisibility(View.GONE);
                this.holder.checkBox.setChecked(false);
            }
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping row 3 stores 3 here and in textArtView, sends setStyle(3), then
                    // rebinds every row so only row 3 keeps its check box.
                    selectedPosition = position;
                    if (textArtView != null) {
                        textArtView.setSelectedStylePosition(position);
                    }
                    styleListener.setStyle(selectedPosition);
                    notifyDataSetChanged();
                }
            });
            // Each label previews the preset it names.
            this.holder.label.setTextAppearance(activity, styleIds[position]);
            this.holder.label.setText(styleNames[position]);
            return view;
        }

        @Override
        public int getCount() {
            return styleIds.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the style resource id, not the name.
            return styleIds[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return bindView(i, view, viewGroup);
        }
    }

    static class StyleViewHolder {
        TextView label;
        CheckBox checkBox;

        StyleViewHolder() {
        }
    }
}
