/*
 * Lets the user pick one of four background styles, numbered 0 to 3, and saves the pick in
 * AppPrefs. selectedStyle is loaded from AppPrefs in onCreate and changed by onRadioButtonClicked.
 * Only OnClickSave writes it back, so back and the toolbar back icon leave the stored value as it
 * was. The checked state is drawn by hand: applyStyle swaps each radio button's drawable between
 * checked and unchecked icons. OnClickSave and onRadioButtonClicked are public methods taking a
 * View, the form the layout's onClick attributes call.
 */
package com.km.nameart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdManager;
import com.km.nameart.Util.AppPrefs;

public class BackgroundSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    RadioButton styleRadio1;
    RadioButton styleRadio2;
    RadioButton styleRadio3;
    RadioButton styleRadio4;
    private ImageView backButton;
    /**
     * Holds the index from 0 to 3 that OnClickSave will store; it starts at 0 and is replaced by
     * the saved value in onCreate.
     */
    private int selectedStyle = 0;

    public void OnClickSave(View view){
        // The choice is written before the ad and finish, so it is stored even if the ad takes
        // over the screen.
        AppPrefs.setSelectedBackgroundImage(this, selectedStyle);
        if(AdManager.isAdLoaded(getApplication())){
            AdManager.showAd();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if(AdManager.isAdLoaded(getApplication())){
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon is handled here: it closes the screen without saving, so a
        // changed selection is dropped, and clicks on any other id are ignored.
        int id = v.getId();
        if (id == R.id.action_back) {
            if(AdManager.isAdLoaded(getApplication())){
                AdManager.showAd();
            }
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_selection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden and custom_actionbar_layout fills the toolbar instead.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_layout);

        Button btnSave = (Button) findViewById(R.id.btnSave);
        styleRadio1 = (RadioButton) findViewById(R.id.radio_button_style1);
        styleRadio2 = (RadioButton) findViewById(R.id.radio_button_style2);
        styleRadio3 = (RadioButton) findViewById(R.id.radio_button_style3);
        styleRadio4 = (RadioButton) findViewById(R.id.radio_button_style4);


        final ImageView imageStyle1 = (ImageView) findViewById(R.id.imageview_style1);
        ImageView imageStyle2 = (ImageView) findViewById(R.id.imageview_style2);
        ImageView imageStyle3 = (ImageView) findViewById(R.id.imageview_style3);
        ImageView imageStyle4 = (ImageView) findViewById(R.id.imageview_style4);
        backButton = (ImageView) findViewById(R.id.action_back);
        backButton.setOnClickListener(this);

        // Restores the stored choice and redraws the radios; for a stored 2, styleRadio3 shows as
        // checked and the other three as unchecked.
        selectedStyle = AppPrefs.getSelectedBackgroundImage(this);
        applyStyle(selectedStyle);
        if(AdManager.isAdLoaded(getApplication())){
            AdManager.showAd();
        }
    }

    /**
     * Radio buttons and preview images map to the same index, so tapping a picture selects its
     * style just as tapping its radio does; for example imageview_style2 and radio_button_style2
     * both give applyStyle(1) and selectedStyle 1. A view whose id matches no case changes
     * nothing.
     */
    public void onRadioButtonClicked(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.radio_button_style1:
                applyStyle(0);
                selectedStyle = 0;
                styleRadio1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.radio_button_style2:
                applyStyle(1);
                selectedStyle = 1;
                styleRadio2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.radio_button_style3:
                applyStyle(2);
                selectedStyle = 2;
                styleRadio3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.radio_button_style4:
                applyStyle(3);
                selectedStyle = 3;
                styleRadio4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.imageview_style1:
                applyStyle(0);
                selectedStyle = 0;
                styleRadio1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.imageview_style2:
                applyStyle(1);
                selectedStyle = 1;
                styleRadio2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.imageview_style3:
                applyStyle(2);
                selectedStyle = 2;
                styleRadio3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case R.id.imageview_style4:
                applyStyle(3);
                selectedStyle = 3;
                styleRadio4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
        }
    }

    public void applyStyle(int itemNo){

        // All four are reset first, so that after the switch exactly one radio looks checked for 0
        // to 3. Any other number leaves all four unchecked.
        styleRadio1.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        styleRadio2.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        styleRadio3.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        styleRadio4.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);

        switch (itemNo) {
            case 0:
                styleRadio1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case 1:
                styleRadio2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case 2:
                styleRadio3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case 3:
                styleRadio4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            default:
                break;
        }

    }
}
