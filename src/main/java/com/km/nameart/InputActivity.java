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
 * Edits the single text and its style. It shares activity_input with InputLoveActivity and shows
 * only the one-name section.
 */
public class InputActivity extends AppCompatActivity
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
     * Style index 0 to 3, one per radio button in order. It is saved under the single-text style
     * preference.
     */
    private int selectedStyle = 0;

    //to reset the radio buttons
    private void resetRadioButtons()
    {
        // The checked look comes from swapping drawables, not from RadioButton state, so every
        // button is reset before one is marked.
        this.radioStyle1.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle2.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle3.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
        this.radioStyle4.setButtonDrawable(R.drawable.ic_radio_button_unchecked_48px);
    }

    //to handle the style selection by user
    public void onRadioButtonClicked(View v)
    {
        // A style's radio button and its image both select the same index.
        switch (v.getId())
        {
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

    //if user clicks save button, store the input text if the text length is valid
    public void OnClickSave(View v)
    {
        // The trimmed text is checked, but the untrimmed text is saved. Blank input asks for text,
        // and a trimmed length of 1 to 5 is rejected, so "  abcde  " fails and "abcdef" passes.
        if(this.inputText.getText().toString().trim().length()>0)
        {
            if (this.inputText.getText().toString().trim().length() > 5)
            {
                AppPrefs.setEnteredText(this, this.inputText.getText().toString());
                // The style is saved only together with a valid text. Leaving any other way drops
                // a changed style.
                AppPrefs.setSelectedStyle(this, selectedStyle);

                if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }

                finish();
            }
            else
            {
                Toast.makeText(this, R.string.lbl_length_invalid, Toast.LENGTH_SHORT).show();
            }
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
        // The title is wrapped in a font tag so it shows in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.wallpaper_settings_label) + "</font>"));

        this.nameLayout = findViewById(R.id.linearLayoutForName);
        this.namesLayout = findViewById(R.id.linearLayoutForNames);
        this.radioStyle1 = findViewById(R.id.radio_button_style1);
        this.radioStyle2 = findViewById(R.id.radio_button_style2);
        this.radioStyle3 = findViewById(R.id.radio_button_style3);
        this.radioStyle4 = findViewById(R.id.radio_button_style4);

        // The same layout serves both input screens, and only visibility picks the section.
        this.nameLayout.setVisibility(View.VISIBLE);
        this.namesLayout.setVisibility(View.GONE);

        this.nameOneInput = findViewById(R.id.inputTextNameOne);
        this.nameTwoInput = findViewById(R.id.inputTextNameTwo);
        this.inputText = findViewById(R.id.inputText);

        // All three fields are filled, including the hidden two-name fields.
        this.inputText.setText(AppPrefs.getEnteredText(this));
        this.nameOneInput.setText(AppPrefs.getEnteredTextName1(this));
        this.nameTwoInput.setText(AppPrefs.getEnteredTextName2(this));

        // Clears all marks first. A stored value outside 0 to 3 then leaves every button unchecked
        // and selectedStyle at 0, which a save then stores.
        resetRadioButtons();

        //get the style selected by user last time, and select that style radio button
        switch(AppPrefs.getSelectedStyle(this))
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
        // Home goes through onBackPressed so the ad check runs here too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
