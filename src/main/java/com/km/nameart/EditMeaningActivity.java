/*
 * Builds one row for each character of AppState.currentText: the character, plus a dropdown of
 * words from AdjectiveLists chosen by that character. Each dropdown is preselected from the
 * matching line already in AppState.meanings. Two color swatches start from AppPrefs, and the
 * picker dialogs change only the local color fields. onClickOk rebuilds AppState.meanings from the
 * dropdowns, one line per character, and saves both colors. OK, cancel, the toolbar back button
 * and system back each set RESULT_OK, show an ad if one is loaded, and finish.
 */
package com.km.nameart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdManager;
import lib.colorpicker.widget.dialog.ColorPickerDialog;
import com.km.nameart.Util.AdjectiveLists;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.data.AppState;

/**
 * Lets the user pick one word for each character of AppState.currentText and choose the text and
 * name colors. Nothing is written to AppState.meanings or AppPrefs until OK is pressed.
 */
public class EditMeaningActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Swatch whose background mirrors textColor; it is repainted whenever the text color picker
     * confirms.
     */
    private TextView textColorView;
    private TextView nameColorView;
    /**
     * Pending text color, seeded from AppPrefs in onCreate, changed by the picker dialog, and
     * persisted only by onClickOk.
     */
    private int textColor;
    /**
     * Pending name color, handled the same way as textColor.
     */
    private int nameColor;
    private ImageView backButton;
    /**
     * Sized once, when the activity object is created, so AppState.currentText must already hold
     * the name by then. Index i always belongs to character i.
     */
    private Spinner[] spinners = new Spinner[AppState.currentText.length()];

    //to get the list of words for each letter from Util class
    private String[] getLetterWords(String letter)
    {
        // Upper and lower case of a letter map to the same list, and a space maps to
        // adjectivesSpace; any other character, such as a digit or punctuation mark, falls through
        // and yields null.
        switch (letter)
        {
            case "A":
            case "a":
                return AdjectiveLists.adjectivesA;

            case "B":
            case "b":
                return AdjectiveLists.adjectivesB;

            case "C":
            case "c":
                return AdjectiveLists.adjectivesC;

            case "D":
            case "d":
                return AdjectiveLists.adjectivesD;

            case "E":
            case "e":
                return AdjectiveLists.adjectivesE;

            case "F":
            case "f":
                return AdjectiveLists.adjectivesF;

            case "G":
            case "g":
                return AdjectiveLists.adjectivesG;

            case "H":
            case "h":
                return AdjectiveLists.adjectivesH;

            case "I":
            case "i":
                return AdjectiveLists.adjectivesI;

            case "J":
            case "j":
                return AdjectiveLists.adjectivesJ;

            case "K":
            case "k":
                return AdjectiveLists.adjectivesK;

            case "L":
            case "l":
                return AdjectiveLists.adjectivesL;

            case "M":
            case "m":
                return AdjectiveLists.adjectivesM;

            case "N":
            case "n":
                return AdjectiveLists.adjectivesN;

            case "O":
            case "o":
                return AdjectiveLists.adjectivesO;

            case "P":
            case "p":
                return AdjectiveLists.adjectivesP;

            case "Q":
            case "q":
                return AdjectiveLists.adjectivesQ;

            case "R":
            case "r":
                return AdjectiveLists.adjectivesR;

            case "S":
            case "s":
                return AdjectiveLists.adjectivesS;

            case "T":
            case "t":
                return AdjectiveLists.adjectivesT;

            case "U":
            case "u":
                return AdjectiveLists.adjectivesU;

            case "V":
            case "v":
                return AdjectiveLists.adjectivesV;

            case "W":
            case "w":
                return AdjectiveLists.adjectivesW;

            case "X":
            case "x":
                return AdjectiveLists.adjectivesX;

            case "Y":
            case "y":
                return AdjectiveLists.adjectivesY;

            case "Z":
            case "z":
                return AdjectiveLists.adjectivesZ;

            case " ":
                return AdjectiveLists.adjectivesSpace;

            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK with an empty intent here too, the same as after OK, so a caller
        // cannot tell the exits apart by result code.
        setResult(RESULT_OK, new Intent());
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
        finish();
    }

    /**
     * Registered only on backButton in onCreate; for that view it behaves like the system back
     * press.
     */
    @Override
    public void onClick(View v)
    {
        //back button id ; if pressed, exit activity
        if (v.getId() == R.id.action_back)
        {
            setResult(RESULT_OK, new Intent());
            if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }

            finish();
        }
    }

    //if cancel is pressed, exit activity
    public void onClickCancel(View view) {
        // Pending colors and dropdown choices are dropped, but AppState.useCustomColor stays true
        // if a color dialog was already confirmed.
        setResult(RESULT_OK, new Intent());
        if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }

        finish();
    }

    //if ok is pressed, store the name meanings into AppState
    public void onClickOk(View view)
    {
        // Cleared first so the list is rebuilt rather than appended to; afterwards it holds
        // exactly one entry per character, in order.
        AppState.meanings.clear();

        if (AppState.currentText.length()>0)
        {
            for (int i = 0; i < AppState.currentText.length(); i++)
            {
                // Each entry is the selected word followed by " \n", for example "Kind \n". Hidden
                // spinners for spaces still add their selected item, so indexes stay aligned with
                // characters.
                AppState.meanings.add(spinners[i].getSelectedItem() + " \n");
            }
        }

        //save the chosen text and name colors
        AppPrefs.setSelectedTextColor(this, textColor);
        // Both colors are written even if unchanged, in which case the values read in onCreate are
        // stored again.
        AppPrefs.setSelectedNameColor(this, nameColor);

        setResult(RESULT_OK, new Intent());

        if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_meaning);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //hide the title and show the custom action bar layout
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_edit_name_meaning);

        // create layout
        LinearLayout mainLayout = findViewById(R.id.linear_Layout);
        // The scroll view wraps the vertical column of rows so long names can scroll; it is
        // attached to mainLayout only after every row is built.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        scrollView.addView(linearLayout);
        textColorView = (TextView)findViewById(R.id.textViewTextColor);
        nameColorView = (TextView)findViewById(R.id.textViewNameColor);
        textColorView.setBackgroundColor(AppPrefs.getSelectedTextColorValue(this));
        nameColorView.setBackgroundColor(AppPrefs.getSelectedNameColor(this));
        // Seeded from the same AppPrefs getters as the swatches above, so each swatch and its
        // field start out equal.
        textColor = AppPrefs.getSelectedTextColorValue(this);
        nameColor = AppPrefs.getSelectedNameColor(this);

        backButton = (ImageView)findViewById(R.id.action_back);
        backButton.setOnClickListener(this);

        // getDimension returns pixels as a float, and the cast truncates the fraction.
        int textViewPadding = (int) getResources().getDimension(R.dimen.edit_meaning_text_view_padding);
        int layoutPadding = (int) getResources().getDimension(R.dimen.edit_meaning_layout_padding);

        //create layouts for name letter and spinner, here one letter and spinner are grouped together in one layout of horizontal orientation
        for(int i=0; i< AppState.currentText.length() ; i++)
        {
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            // Left, top and bottom padding only; the spinner side has none.
            row.setPadding(layoutPadding, layoutPadding, 0, layoutPadding);

            //create textview for name letter
            TextView textView = new TextView(this);
            // The character becomes a one-character String, which is the form getLetterWords
            // switches on.
            textView.setText((AppState.currentText.charAt(i)) + "");
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setBackgroundResource(R.color.white);
            textView.setPadding(0, 0, textViewPadding, 0);

            //create spinner for each letter
            spinners[i] = new Spinner(this);
            // Each spinner gets its own adapter over the word array for its character.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    getLetterWords((AppState.currentText.charAt(i)) + ""));
            spinners[i].setAdapter(adapter);

            //select the meaning stored earlier for this letter
            for (int itemInSpinner = 0; itemInSpinner<adapter.getCount(); itemInSpinner++)
            {
                // A name with fewer lines than letters (a letter whose words ran out) keeps the
                // first word.
                if(AppState.meanings.size()>i
                        && AppState.meanings.get(i).equals(adapter.getItem(itemInSpinner) + " \n"))
                {
                    if(AppState.meanings.get(i).equals(adapter.getItem(itemInSpinner) + " \n"))
                    {
                        // The stored line matched this word once the " \n" suffix that onClickOk
                        // appends is added, so the index is selected. The break keeps the first
                        // match if a word repeats, and with no match the spinner stays at position
                        // 0.
                        spinners[i].setSelection(itemInSpinner);
                        break;
                    }
                }
            }

            spinners[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // On a one-character string this is true only for a space; the spinner is hidden while
            // the row keeps the blank text view.
            if((AppState.currentText.charAt(i) + "").contains(" "))
            {
                spinners[i].setVisibility(View.GONE);
            }

            row.addView(textView);
            row.addView(spinners[i]);
            linearLayout.addView(row);
        }

        mainLayout.addView(scrollView);

        // An ad is also shown on entry if one is loaded, in addition to the one on each exit.
        if (AdManager.isAdLoaded(getApplication())) { AdManager.showAd(); }
    }

    //for user to choose name color
    public void openNameColorPickerDialog(View view)
    {
        // Seeded with the pending nameColor, so reopening the dialog starts from the last
        // confirmed pick rather than the saved preference.
        final ColorPickerDialog colorDialog = new ColorPickerDialog(this,nameColor);
        colorDialog.setTitle(getString(R.string.msg_pick_color));
        colorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_caps), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                nameColor = colorDialog.getColor();
                nameColorView.setBackgroundColor(nameColor);
                // Set as soon as the dialog confirms, before and regardless of the activity's OK
                // button.
                AppState.useCustomColor = true;
            }
        });
        // The negative button leaves nameColor and its swatch unchanged.
        colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorDialog.show();
    }

    //for user to choose text color
    public void openTextColorPickerDialog(View view)
    {
        // Mirrors the name color dialog but reads and writes textColor and textColorView.
        final ColorPickerDialog colorDialog = new ColorPickerDialog(this,textColor);
        colorDialog.setTitle(getString(R.string.msg_pick_color));
        colorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_caps), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                textColor = colorDialog.getColor();
                textColorView.setBackgroundColor(textColor);
                // Like the name picker, this flag is raised at once and is not undone by
                // onClickCancel.
                AppState.useCustomColor = true;
            }
        });
        colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorDialog.show();
    }
}
