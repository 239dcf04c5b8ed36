package com.km.nameart;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdManager;
import com.km.nameart.Util.AppPrefs;

/**
 * Edits the two names and their style. It uses the same activity_input layout as InputActivity but
 * shows only the two-name section.
 */
public class InputLoveActivity extends AppCompatActivity
{
    private RadioButton radioStyle1;
    private RadioButton radioStyle2;
    private RadioButton radioStyle3;
    private RadioButton radioStyle4;
    private EditText inputText;
    private EditText nameOneInput;
    private EditText nameTwoInput;
    private LinearLayout nameLayout;
    private LinearLayout namesLayout;
    /**
     * Style index 0 to 3, kept apart from InputActivity's style under its own love-style
     * preference.
     */
    private int selectedStyle = 0;

    //to reset the radio buttons
    private void resetRadioButtons() {
        // The checked look comes from drawables, not RadioButton state, so all buttons are reset
        // before one is marked.
        this.radioStyle1.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle2.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle3.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle4.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
    }

    //to handle the style selection by user
    public void onRadioButtonClicked(View v) {
        // The radio button and the image for the same style set the same index.
        switch (v.getId()) {
            case R.id.radio_button_style1:
                //if radio button 1 is clicked, reset all the radio buttons, and select the button 1, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 0;
                this.radioStyle1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.radio_button_style2:
                //if radio button 2 is clicked, reset all the radio buttons, and select the button 2, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 1;
                this.radioStyle2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.radio_button_style3:
                //if radio button 3 is clicked, reset all the radio buttons, and select the button 3, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 2;
                this.radioStyle3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.radio_button_style4:
                //if radio button 4 is clicked, reset all the radio buttons, and select the button 4, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 3;
                this.radioStyle4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.imageview_style1:
                //if image of radio button 1 is clicked, reset all the radio buttons, and select the button 1, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 0;
                this.radioStyle1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.imageview_style2:
                //if image of radio button 2 is clicked, reset all the radio buttons, and select the button 2, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 1;
                this.radioStyle2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.imageview_style3:
                //if image of radio button 3 is clicked, reset all the radio buttons, and select the button 3, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 2;
                this.radioStyle3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            case R.id.imageview_style4:
                //if image of radio button 4 is clicked, reset all the radio buttons, and select the button 4, update the selected_style
                resetRadioButtons();
                this.selectedStyle = 3;
                this.radioStyle4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
            default:
                break;
        }
    }

    //if user clicks save button, store both names if neither is empty
    public void OnClickSave(View v) {
        // Both names must be non-blank after trimming, with no minimum length, unlike
        // InputActivity. The untrimmed text is what gets saved.
        if (this.nameOneInput.getText().toString().trim().length() > 0 && this.nameTwoInput.getText().toString().trim().length() > 0) {
            AppPrefs.setEnteredTextName1(this, this.nameOneInput.getText().toString());
            AppPrefs.setEnteredTextName2(this, this.nameTwoInput.getText().toString());
            // The style is saved only when both names pass. Other exits drop a changed style.
            AppPrefs.setSelectedLoveStyle(this, selectedStyle);

            if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }

            finish();
        }
        else
        {
            Toast.makeText(this, R.string.enter_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }
        // The ad is requested before super finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.wallpaper_settings_label) + "</font>"));

        this.nameLayout = findViewById(R.id.linearLayoutForName);
        this.namesLayout = findViewById(R.id.linearLayoutForNames);
        this.radioStyle1 = findViewById(R.id.radio_button_style1);
        this.radioStyle2 = findViewById(R.id.radio_button_style2);
        this.radioStyle3 = findViewById(R.id.radio_button_style3);
        this.radioStyle4 = findViewById(R.id.radio_button_style4);

        // Reversing InputActivity's visibility selects the two-name section.
        this.nameLayout.setVisibility(View.GONE);
        this.namesLayout.setVisibility(View.VISIBLE);

        this.nameOneInput = findViewById(R.id.inputTextNameOne);
        this.nameTwoInput = findViewById(R.id.inputTextNameTwo);
        this.inputText = findViewById(R.id.inputText);

        // The single-text field is filled too, though it is hidden and never saved here.
        this.inputText.setText(AppPrefs.getEnteredText(this));
        this.nameOneInput.setText(AppPrefs.getEnteredTextName1(this));
        this.nameTwoInput.setText(AppPrefs.getEnteredTextName2(this));

        // Clears all marks first. A stored value outside 0 to 3 then leaves none checked and
        // selectedStyle at 0.
        resetRadioButtons();

        //get the style selected by user last time, and select that style radio button
        switch(AppPrefs.getSelectedLoveStyle(this))
        {
            case 0:
                this.selectedStyle = 0;
                radioStyle1.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case 1:
                this.selectedStyle = 1;
                radioStyle2.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case 2:
                this.selectedStyle = 2;
                radioStyle3.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;

            case 3:
                this.selectedStyle = 3;
                radioStyle4.setButtonDrawable(R.drawable.ic_radio_button_checked_48px);
                break;
        }

        if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }
    }

    //to handle the home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the ad check applies here too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
