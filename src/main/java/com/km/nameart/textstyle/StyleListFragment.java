/*
 * Shows a list of seven named text-shadow styles and a row of color swatches, and reports each
 * pick to the enclosing TextToolsFragment through the StyleListener interface. onAttach stores the
 * host activity first; onCreateView then takes the parent fragment as the listener, inflates the
 * layout and fills both lists. Tapping a style name records its position in the adapter and in the
 * static StylishNameActivity.currentIndex before calling onStyleSelected. A swatch tap, or OK in
 * the picker dialog, calls onColorSelected, and the dialog also saves its color through
 * ShadowColorStore.
 */
package com.km.nameart.textstyle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lib.colorpicker.widget.dialog.ColorPickerDialog;

import com.km.nameart.R;
import com.km.nameart.stylishname.StylishNameActivity;
import com.km.nameart.textstyle.font.ShadowColorStore;

public class StyleListFragment extends Fragment {
    /**
     * Preset swatch colors in display order; the swatch with view id i (counting from 1) reads
     * entry i - 1, so adding an entry here adds a swatch with no other change.
     */
    private String[] colorValues = {"#f44236", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006"};

    private ListView styleListView;
    /**
     * styleIds and styleNames are parallel arrays: index n gives both the text appearance and the
     * label of row n, and n is the value passed to onStyleSelected, so their order has to line up
     * with the shadow presets in TextToolsFragment.
     */
    private int[] styleIds;
    private String[] styleNames;

    private View rootView;
    private TextToolsFragment toolsFragment;
    private Activity activity;
    private StyleListener styleListener;

    private void setupStyleList() {
        styleIds = new int[]{R.style.soft_shadow, R.style.soft_shadow_below,
                R.style.glowing_text1, R.style.glowing_text2, R.style.spooky_text1, R.style.spooky_text2, R.style.outer_shadow};
        styleNames = new String[]{"Soft Shadow", "Soft Shadow Below",
                "Glowing Text 1", "Glowing Text 2", "Spooky Text 1", "Spooky Text 2", "Outer Shadow"};

        // Built only after both arrays are filled, because the adapter reads their lengths and
        // entries on every bind.
        StyleAdapter adapter = new StyleAdapter(activity);
        styleListView.setAdapter(adapter);
        // Style picks are handled by the click listener set on each row's TextView in
        // StyleAdapter, not by this list listener.
        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void setupColorList() {
        // Each swatch is a square of this size, converted from the dimension resource to whole
        // pixels by truncation.
        int dimension = (int) getResources().getDimension(R.dimen.color_view_size);
        LinearLayout colorListView = (LinearLayout) rootView.findViewById(R.id.linearLayout_color);

        if (colorListView != null) {
            // Clears earlier swatches so that building the row again does not add a second set.
            colorListView.removeAllViewsInLayout();
        }

        // The first entry opens the color picker, the rest are preset colors
        for (int i = 0; i < colorValues.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
            params.setMargins(5, 5, 5, 5);
            ImageView img = new ImageView(activity);
            img.setLayoutParams(params);
            if (i == 0) {
                img.setImageResource(R.drawable.color_icon);
            } else {
                img.setBackgroundColor(Color.parseColor(colorValues[i - 1]));
            }
            // The loop index becomes the view id, which is how the click listener tells the picker
            // entry (id 0) from a swatch; for example id 3 parses colorValues[2], "#9b27b0".
            img.setId(i);
            img.setOnClickListener(new View.OnClickListener() {

                private int colorValue;

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == 0) {
                        showColorDialog();
                    } else {
                        colorValue = Color.parseColor(colorValues[id - 1]);
                        styleListener.onColorSelected(colorValue);
                    }
                }
            });
            colorListView.addView(img);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must be a TextToolsFragment or this cast throws ClassCastException; that same
        // object then receives both style and color picks.
        toolsFragment = (TextToolsFragment) getParentFragment();
        styleListener = toolsFragment;
        rootView = inflater.inflate(R.layout.fragment_style_new, container, false);
        // Looked up before setupStyleList, which sets the adapter on this view.
        styleListView = (ListView) rootView.findViewById(R.id.listView_style);

        setupStyleList();
        setupColorList();

        return rootView;
    }

    /**
     * Holds a row's views in the row's tag so that recycled rows skip findViewById.
     */
    static class StyleViewHolder {
        TextView nameText;
        CheckBox fontCheckBox;
    }

    public class StyleAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * Starts from the static StylishNameActivity.currentIndex, so the checked row is kept when
         * this fragment is rebuilt, as long as that static value is still in memory.
         */
        private int selectedPosition = StylishNameActivity.currentIndex;
        StyleViewHolder holder;

        public StyleAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count follows styleIds, so styleNames must be at least as long or binding
            // the last rows throws.
            return styleIds.length;
        }

        @Override
        public Object getItem(int position) {
            return styleIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View createItemView(final int position, View convertView, ViewGroup parent) {
            holder = new StyleViewHolder();

            if (convertView == null) {
                // Inflated without a parent, so the layout_ attributes on the row layout's root
                // element are not applied.
                convertView = inflater.inflate(R.layout.spinner_row, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.textViewFont);
                holder.fontCheckBox = (CheckBox) convertView.findViewById(R.id.fontcheckbox);
                convertView.setTag(holder);
            } else {
                holder = (StyleViewHolder) convertView.getTag();
            }
            holder.nameText.setTag(Integer.valueOf(position));
            holder.nameText.setTag(Integer.valueOf(position));
            // Only the selected row shows a checked box; the others hide it with GONE so it takes
            // no space. Both branches are needed because a recycled row keeps whatever state its
            // previous position left.
            if (selectedPosition == position) {
                holder.fontCheckBox.setVisibility(CheckBox.VISIBLE);
                holder.fontCheckBox.setChecked(true);
            } else {
                holder.fontCheckBox.setVisibility(CheckBox.GONE);
                holder.fontCheckBox.setChecked(false);
            }
            // A fresh listener is attached on every bind and captures this call's position, so a
            // recycled row reports its current position rather than an earlier one.
            holder.nameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Updates both the local and the static selection, lets TextToolsFragment
                    // apply the preset, then notifyDataSetChanged rebinds every row so the
                    // checkbox moves to the tapped row.
                    selectedPosition = position;
                    StylishNameActivity.currentIndex = position;
                    styleListener.onStyleSelected(selectedPosition);
                    notifyDataSetChanged();
                }
            });
            // Previews each style by applying its text appearance to the label itself, using the
            // activity stored in onAttach.
            holder.nameText.setTextAppearance(activity, styleIds[position]);
            holder.nameText.setText(styleNames[position]);
            return convertView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

    }

    public interface StyleListener {
        void onStyleSelected(int position);

        void onColorSelected(int colorValue);
    }

    /**
     * Opens the color picker. Only OK has an effect: it reads the chosen color, saves it through
     * ShadowColorStore and passes it to the listener. Cancel just closes the dialog.
     */
    public void showColorDialog() {
        PreferenceManager.getDefaultSharedPreferences(activity);

        // The picker always opens at the fixed initial color Color.RED, not at the color saved by
        // ShadowColorStore.
        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), Color.RED);
        dialog.setTitle(getString(R.string.msg_pick_color));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog2, int which) {
                        int color = dialog.getColor();
                        ShadowColorStore.saveShadowColor(activity, dialog.getColor());
                        styleListener.onColorSelected(color);
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity != null)
            this.activity = activity;

        super.onAttach(activity);
    }


}
