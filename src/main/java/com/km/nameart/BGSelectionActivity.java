/*
 * Shows four strips of background choices (images, gradients, flags and plain colors), filled by
 * SelectionItemsPopulator with this activity as their listener, and hands the pick back to the
 * caller through setResult. The result Intent carries "bg", either a drawable resource id or a
 * color int, and "isColor", which tells the caller how to read "bg". A color of 0 opens a color
 * picker instead, whose OK button returns its color the same way. Leaving by back or by the up
 * arrow may first show an interstitial ad.
 */
package com.km.nameart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdManager;
import lib.colorpicker.widget.dialog.ColorPickerDialog;
import com.km.nameart.Util.ResourceIdGroups;
import com.km.nameart.Util.SelectionItemsPopulator;
import com.km.nameart.listener.ColorSelectionListener;

public class BGSelectionActivity extends AppCompatActivity implements ColorSelectionListener {
	private Toolbar toolbar;
	private View backgroundsView;
	private View gradientsView;
	private View bgColorsView;
	private View flagsView;

	@Override
	public void onBackgroundSelected(int idResource) {
		// isColor false tells the caller that "bg" is a resource id to load, not a color value.
		Intent i = new Intent();
		i.putExtra("bg", idResource);
		i.putExtra("isColor", false);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onColorSelected(int color) {
		// 0 opens the custom color picker instead of returning a fixed color
		if (color == 0)
			showColorPicker();
		else {
			// Same extras as the picker's OK path, so the caller cannot tell a preset color from a
			// picked one.
			Intent i = new Intent();
			i.putExtra("bg", color);
			i.putExtra("isColor", true);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The ad is shown only if one is already loaded, and super.onBackPressed closes the screen
		// either way.
		if(AdManager.isAdLoaded(getApplication())){
			AdManager.showAd();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bg_selection);
		this.setSupportActionBar(toolbar = (Toolbar) this.findViewById(R.id.action_bar));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		this.getSupportActionBar().setTitle(R.string.select_bg);
		backgroundsView = this.findViewById(R.id.view_backgrounds);
		gradientsView = this.findViewById(R.id.view_gradients);
		bgColorsView = this.findViewById(R.id.view_bg_colors);
		flagsView = this.findViewById(R.id.view_flags);
		// Each strip is a separate view that has its own layout_items container, so the lookup is
		// scoped to that strip's view rather than to the whole activity.
		LinearLayout layout1 = (LinearLayout) backgroundsView.findViewById(R.id.layout_items);
		LinearLayout layout2 = (LinearLayout) gradientsView.findViewById(R.id.layout_items);
		LinearLayout layout3 = (LinearLayout) flagsView.findViewById(R.id.layout_items);
		LinearLayout layout4 = (LinearLayout) bgColorsView.findViewById(R.id.layout_items);
		SelectionItemsPopulator.addBackgroundItems(this, layout1, this, ResourceIdGroups.backgroundIds);
		SelectionItemsPopulator.addGradientItems(this, layout2, this, ResourceIdGroups.gradientIds);
		SelectionItemsPopulator.addFlagItems(this, layout3, this, ResourceIdGroups.flagIds);
		// Colors come from a resource array, and an entry of 0 there would open the picker through
		// onColorSelected rather than return a color.
		SelectionItemsPopulator.addColorItems(this, layout4, this, this.getResources().getIntArray(R.array.colors_backgrounds));

		if(AdManager.isAdLoaded(getApplication())){
			AdManager.showAd();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow records RESULT_CANCELED with no extras, then goes through onBackPressed so
		// the same ad check runs before closing.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_CANCELED);
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void showColorPicker() {
		// The picker opens preset to red.
		ColorPickerDialog dialog = new ColorPickerDialog(this, Color.RED);
		dialog.setTitle(this.getString(R.string.msg_pick_color));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The color is read when OK is clicked, so it reflects the user's last adjustment
				// in the dialog.
				int newColor = dialog.getColor();
				Intent i = new Intent();
				i.putExtra("bg", newColor);
				i.putExtra("isColor", true);
				setResult(RESULT_OK, i);
				BGSelectionActivity.this.finish();
			}
		});
		// Cancel does nothing, so the activity stays open with no result set and the user can
		// choose again.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {}
		});
		dialog.show();
	}
}
