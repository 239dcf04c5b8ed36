/*
 * Lets the user type a name and turns it into a poster: each letter gets an adjective starting
 * with that letter, shown one per line with an enlarged, colored initial, and drawn as a text
 * sticker over a background image. setNameText either reuses the words stored in AppPrefs for the
 * name or draws new ones through addLetter and addRandomWord. It writes them into the shared
 * AppState lists and the static resultText view, then wraps that view in a sticker once it has
 * been measured. The meaning editor and the background image come back through onActivityResult
 * and onResume. Saving goes through ImageSaveTask, whose URI callback opens the sharing screen.
 */
package com.km.nameart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.km.nameart.Util.AdjectiveLists;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.Util.BitmapUtils;
import com.km.nameart.Util.Constants;
import com.km.nameart.Util.ImageSaveTask;
import com.km.nameart.Util.TextSticker;
import com.km.nameart.Util.UriListener;
import com.km.nameart.data.AppState;
import com.km.nameart.view.GestureController;
import com.km.nameart.view.StickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class NamePosterMakerActivity extends AppCompatActivity implements StickerView.ActionListener, UriListener, View.OnClickListener {
    private ImageView backButton;
    public static StickerView stickerView;
    public static TextView resultText;
    private Bitmap finalBitmap;
    /**
     * Display size, used as the target bounds when decoding a background image whose path arrives
     * through request 1011.
     */
    private Point screenSize;
    private FloatingActionButton editMeaningButton;
    private ImageView saveButton;
    private ProgressDialog progressDialog;
    private Bitmap backgroundBitmap;
    /**
     * Snapshot of AppState.meanings, taken just before the entries are joined into the
     * comma-separated string stored in AppPrefs.
     */
    private Object[] array;
    private Bitmap previewBitmap;

    /**
     * Builds the poster text for name. Meanings are cached in AppPrefs under name uppercased, the key
     * the edited meanings are saved under, so entering the same name again in any case reuses its
     * earlier words instead of drawing new random ones.
     * A stored value looks like "Word1 \n,Word2 \n,". Splitting on commas drops the trailing empty
     * piece, leaving one entry per line.
     */
    private void setNameText(String name) {
        int textSize;

        if (AppPrefs.getValueForKey(this, name.toUpperCase(Locale.ROOT)) != null) {
            AppState.meaningList = Arrays.asList(AppPrefs.getValueForKey(this, name.toUpperCase(Locale.ROOT)).split(","));
            resultText.setText("");

            resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf"));
            AppState.currentText = name;
            AppState.currentText = AppState.currentText.toUpperCase(Locale.ROOT);

            if (AppState.currentText.length() > 0) {
                editMeaningButton.setVisibility(View.VISIBLE);
            }
            // The cached words are this name's meanings, which the editor opens on.
            AppState.meanings = new ArrayList<>(AppState.meaningList);
            // Each line is the entry's first character, 1.5 times larger, bold and red unless the
            // user picked a custom name color, followed by three tabs and the full entry, which
            // already ends in a newline.
            for (int i = 0; i < AppState.meaningList.size(); i++) {
                String text = "" + AppState.meaningList.get(i).charAt(0);
                SpannableString word1 = new SpannableString(text);
                word1.setSpan(new RelativeSizeSpan(1.5f), 0, text.length(), 0); // set size
                word1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
                if (!AppState.useCustomColor) {
                    word1.setSpan(new ForegroundColorSpan(Color.parseColor("#d41a07")), 0, text.length(), 0);

                } else {
                    word1.setSpan(new ForegroundColorSpan(AppPrefs.getSelectedNameColor(NamePosterMakerActivity.this)), 0, text.length(), 0);

                }


                resultText.append(word1);
                resultText.append("\t\t\t" + AppState.meaningList.get(i));
            }



            // The font size steps down as lines are added: up to 8 lines use 25, 9 to 16 use 13,
            // 17 to 26 use 7, and anything above 26 falls back to 25. For "ANNA MARIA", ten
            // entries with the space included give 13.
            if (AppState.meaningList.size() <= 8) {

                textSize = 25;
            } else if (AppState.meaningList.size() >= 9 && AppState.meaningList.size() <= 16) {

                textSize = 13;
            } else if (AppState.meaningList.size() >= 17 && AppState.meaningList.size() <= 26) {

                textSize = 7;
            } else

            {
                textSize = 25;

            }


        } else {
            // No cached meanings for name: start a fresh list, add one random word per character, and
            // store it so the same string gives the same poster next time.
            AppState.meanings = new ArrayList<>();
            resultText.setText("");

            resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf"));
            AppState.currentText = name;
            AppState.currentText = AppState.currentText.toUpperCase(Locale.ROOT);

            if (AppState.currentText.length() > 0) {
                editMeaningButton.setVisibility(View.VISIBLE);
            }
            // currentText is already uppercased, so only the uppercase and space cases of
            // addLetter are reached here, and any other character adds no entry.
            for (int i = 0; i < AppState.currentText.length(); i++) {

                addLetter("" + AppState.currentText.charAt(i));
            }
            StringBuilder stringBuilder = new StringBuilder();
            array = AppState.meanings.toArray();
            for (int i = 0; i < AppState.meanings.size(); i++) {

                stringBuilder.append(array[i]);
                stringBuilder.append(",");
            }
            AppPrefs.setValueForKey(this, name.toUpperCase(Locale.ROOT), stringBuilder.toString());

            // Same styling as the cached branch; a space in the name yields an entry of " \n", so
            // its enlarged initial is blank and the line stays empty.
            for (int i = 0; i < AppState.meanings.size(); i++) {

                Log.e("DebugUser", "Meaning " + AppState.meanings.get(i));


                String text = "" + AppState.meanings.get(i).charAt(0);
                SpannableString word1 = new SpannableString(text);
                word1.setSpan(new RelativeSizeSpan(1.5f), 0, text.length(), 0); // set size
                word1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
                if (!AppState.useCustomColor) {
                    word1.setSpan(new ForegroundColorSpan(Color.parseColor("#d41a07")), 0, text.length(), 0);

                } else {
                    word1.setSpan(new ForegroundColorSpan(AppPrefs.getSelectedNameColor(NamePosterMakerActivity.this)), 0, text.length(), 0);

                }


                resultText.append(word1);
                resultText.append("\t\t\t" + AppState.meanings.get(i));
            }

            if (AppState.meanings.size() <= 8) {

                textSize = 25;
            } else if (AppState.meanings.size() >= 9 && AppState.meanings.size() <= 16) {
                textSize = 13;
            } else if (AppState.meanings.size() >= 17 && AppState.meanings.size() <= 26) {

                textSize = 7;
            } else {
                textSize = 25;

            }



        }


        // Applied after both branches, so the size set here shapes the measured bounds that the
        // layout callback below reads.
        resultText.setTextSize(textSize);

        // Width and height are valid only after the next layout pass with the new text, so the
        // sticker is built in a one-shot global layout listener that removes itself before doing
        // its work.
        resultText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resultText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int imageWidth = resultText.getWidth();
                int imageHeight = resultText.getHeight();
                TextSticker textSticker = new TextSticker(imageWidth, imageHeight, resultText, getResources());
                stickerView.setSingleImage(textSticker);
                int[] loc = new int[2];
                // Centers the sticker in the canvas: with a 1080 by 1500 sticker view and a 600 by
                // 900 text, loc is (240, 300).
                loc[0] = (stickerView.getWidth() / 2) - (imageWidth) / 2;
                loc[1] = (stickerView.getHeight() / 2) - (imageHeight) / 2;
                textSticker.initPosition(getResources(), loc);

                stickerView.invalidate();
            }
        });


    }

    /**
     * Makes up to array.length random picks, repeats possible, and adds the first word not already
     * in AppState.meanings, suffixed with " \n" so each entry ends its own line. If every pick is
     * already present, nothing is added, so the list can end up shorter than the name.
     */
    private void addRandomWord(String[] array) {
        Random random = new Random();
        for (int i = 0; i < array.length; i++) {
            int index = random.nextInt(array.length);
            String word = array[index];
            if (!AppState.meanings.contains(word + " \n")) {
                AppState.meanings.add(word + " \n");
                break;
            }


        }
    }


    /**
     * Asks the display for its size through getSize and falls back to getWidth and getHeight if
     * that method is missing at run time.
     */
    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display display) {
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError error) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    /**
     * Maps one character to its adjective list without regard to case. A space adds a blank " \n"
     * entry so the gap keeps its own line, and any other character adds nothing.
     */
    private void addLetter(String letter) {
        switch (letter) {
            case "A":
            case "a":
                addRandomWord(AdjectiveLists.adjectivesA);
                break;
            case "B":
            case "b":
                addRandomWord(AdjectiveLists.adjectivesB);
                break;
            case "C":
            case "c":
                addRandomWord(AdjectiveLists.adjectivesC);
                break;
            case "D":
            case "d":
                addRandomWord(AdjectiveLists.adjectivesD);
                break;
            case "E":
            case "e":
                addRandomWord(AdjectiveLists.adjectivesE);
                break;
            case "F":
            case "f":
                addRandomWord(AdjectiveLists.adjectivesF);
                break;
            case "G":
            case "g":
                addRandomWord(AdjectiveLists.adjectivesG);
                break;
            case "H":
            case "h":
                addRandomWord(AdjectiveLists.adjectivesH);
                break;
            case "I":
            case "i":
                addRandomWord(AdjectiveLists.adjectivesI);
                break;
            case "J":
            case "j":
                addRandomWord(AdjectiveLists.adjectivesJ);
                break;
            case "K":
            case "k":
                addRandomWord(AdjectiveLists.adjectivesK);
                break;
            case "L":
            case "l":
                addRandomWord(AdjectiveLists.adjectivesL);
                break;
            case "M":
            case "m":
                addRandomWord(AdjectiveLists.adjectivesM);
                break;
            case "N":
            case "n":
                addRandomWord(AdjectiveLists.adjectivesN);
                break;
            case "O":
            case "o":
                addRandomWord(AdjectiveLists.adjectivesO);
                break;
            case "P":
            case "p":
                addRandomWord(AdjectiveLists.adjectivesP);
                break;
            case "Q":
            case "q":
                addRandomWord(AdjectiveLists.adjectivesQ);
                break;
            case "R":
            case "r":
                addRandomWord(AdjectiveLists.adjectivesR);
                break;
            case "S":
            case "s":
                addRandomWord(AdjectiveLists.adjectivesS);
                break;
            case "T":
            case "t":
                addRandomWord(AdjectiveLists.adjectivesT);
                break;
            case "U":
            case "u":
                addRandomWord(AdjectiveLists.adjectivesU);
                break;
            case "V":
            case "v":
                addRandomWord(AdjectiveLists.adjectivesV);
                break;
            case "W":
            case "w":
                addRandomWord(AdjectiveLists.adjectivesW);
                break;
            case "X":
            case "x":
                addRandomWord(AdjectiveLists.adjectivesX);
                break;
            case "Y":
            case "y":
                addRandomWord(AdjectiveLists.adjectivesY);
                break;
            case "Z":
            case "z":
                addRandomWord(AdjectiveLists.adjectivesZ);
                break;
            case " ":
                AppState.meanings.add(" " + "\n");
                break;
        }
    }


    /**
     * Asks for the name in a custom dialog prefilled with the current text, with the cursor at the
     * end; saving a non-blank entry rebuilds the poster through setNameText.
     */
    private void showInputDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_input_text_dialog);

        final EditText inputText = (EditText) dialog.findViewById(R.id.editTextInput1);
        inputText.setText(AppState.currentText);
        inputText.setSelection(inputText.getText().length());
        // Accepts an inserted run only if all of it is letters and spaces, and otherwise drops the
        // whole run, so pasting "Ann3" inserts nothing; the empty source of a deletion always
        // passes.
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                if (charSequence.equals("")) {
                    // for backspace
                    return charSequence;
                }

                if (charSequence.toString().matches("[a-zA-Z ]+")) {
                    return charSequence;
                }
                return "";
            }

        };
        int maxLenght = 26;
        // The name filter runs first, then the cap of 26 characters, which is also the top of the
        // smallest font band in setNameText.
        inputText.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(maxLenght)});

        TextView txtViewSave = (TextView) dialog.findViewById(R.id.txtViewSave);
        TextView txtViewCancel = (TextView) dialog.findViewById(R.id.txtViewCancel);

        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        // Overrides the earlier setCancelable(false), so the shown dialog can be cancelled with
        // back.
        dialog.setCancelable(true);

        dialog.show();
        txtViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = false;
                // The check trims, but the untrimmed text is passed on, so leading or trailing
                // spaces each become a blank line on the poster.
                if (inputText.getText().toString().trim().length() > 0) {
                    wantToCloseDialog = true;
                    setNameText(inputText.getText().toString());
                } else {
                    Toast.makeText(NamePosterMakerActivity.this, R.string.enter_name_msg, Toast.LENGTH_SHORT).show();
                }

                if (wantToCloseDialog)
                    dialog.dismiss();
            }
        });
        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Called back by ImageSaveTask, which receives this activity as its listener; opens the
     * sharing screen with the saved image's URI and its imageUrl string.
     */
    @Override
    public void onUriSelected(Uri uri, String imageUrl) {
        Intent resultIntent = new Intent(this, SharingActivity.class);
        resultIntent.setData(uri);
        resultIntent.putExtra("imageUrl", imageUrl);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    @Override
    public void onPrimaryAction(Object selection, boolean scrubbing) {

    }

    @Override
    public void onSecondaryAction(Object selection, boolean scrubbing) {

    }

    @Override
    public void onBackgroundTouch(Object selection, GestureController.PointInfo touch) {

    }


    /**
     * Any result other than RESULT_OK, from either request, closes this screen. Request 111 is the
     * meaning editor started by onClickEditText, and request 1011 carries a background image path
     * in its "path" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                if (resultCode == RESULT_OK) {
                    resultText.setText("");
                    StringBuilder stringBuilder = new StringBuilder();

                    // Persists the edited list under currentText, which is already uppercased and
                    // so matches the key setNameText reads; the edits are reused when the same
                    // name is entered again.
                    array = AppState.meanings.toArray();
                    for (int i = 0; i < AppState.meanings.size(); i++) {
                        stringBuilder.append(array[i]);
                        stringBuilder.append(",");
                    }
                    AppPrefs.setValueForKey(this, AppState.currentText, stringBuilder.toString());

                    // Rebuilds the text with the same styling as setNameText, but bounded by both
                    // the name length and the list size: at most one line per character is shown,
                    // and a shorter list is not overrun. The font size set by setNameText is left
                    // as it was.
                    for (int i = 0; i < AppState.currentText.length(); i++) {
                        if (i < AppState.meanings.size()) {
                            String text = "" + AppState.meanings.get(i).charAt(0);

                            SpannableString word1 = new SpannableString(text);
                            if (!AppState.useCustomColor) {
                                word1.setSpan(new ForegroundColorSpan(Color.parseColor("#d41a07")), 0, text.length(), 0);

                            } else {
                                word1.setSpan(new ForegroundColorSpan(AppPrefs.getSelectedNameColor(NamePosterMakerActivity.this)), 0, text.length(), 0);

                            }


                            word1.setSpan(new RelativeSizeSpan(1.5f), 0, text.length(), 0); // set size
                            word1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);


                            resultText.append(word1);

                            // Sets the body color from the text color stored in AppPrefs, which
                            // onClickEditText filled from this view before the editor opened.
                            resultText.setTextColor(AppPrefs.getSelectedTextColorValue(NamePosterMakerActivity.this));
                            resultText.append("\t\t\t" + AppState.meanings.get(i));
                        }
                    }

                    // After relayout, hands the updated view to the existing sticker instead of
                    // building a new one as setNameText does; nothing happens if the sticker view
                    // holds no sticker yet.
                    resultText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            resultText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (stickerView.getImages().size() > 0) {
                                ((TextSticker) stickerView.getImage(0)).setTextView(resultText);
                                stickerView.invalidate();
                            }

                        }
                    });
                }

            } else if (requestCode == 1011) {
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("path");
                    if (path != null) {

                        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                        // Decodes the chosen file sampled toward the screen size; if decoding
                        // fails, the user is told and the screen closes.
                        backgroundBitmap = BitmapUtils
                                .decodeSampledBitmap(this, screenSize.x,
                                        screenSize.y, true, null,
                                        path);
                        if (backgroundBitmap != null) {
                            stickerView.applyBitmap(backgroundBitmap);
                            stickerView.invalidate();
                        } else {
                            Toast.makeText(this, getString(R.string.unable_to_load),
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
            }
        } else {

            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded ad first, then leaves as usual.
        if(AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                if(AdManager.isAdLoaded(getApplication())) {
                    AdManager.showAd();
                }
                finish();
                break;
            case R.id.action_save:
                // Saving needs something to render, either at least one sticker or a non-empty
                // path in the sticker view; otherwise only a warning is shown.
                if (!(stickerView.getImages().size() > 0) && (stickerView.getPath() == null || stickerView.getPath().isEmpty())) {
                    Toast.makeText(this, R.string.saving_alert, Toast.LENGTH_SHORT).show();
                } else {
                    // The task gets the composed bitmap and this activity as its UriListener,
                    // which leads to onUriSelected.
                    new ImageSaveTask(NamePosterMakerActivity.this, stickerView.getFinalBitmap(), this ).execute();
                }
                break;
        }

    }

    public void onClickBackgroundSelection(View view) {
        // Not started for a result; onResume decodes whichever background index AppPrefs holds
        // each time this screen comes back.
        Intent intent = new Intent(this, BackgroundSelectionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);

    }

    public void onClickEditText(View view) {
        // Stores the current body color before the meaning editor opens, so onActivityResult can
        // read it back from AppPrefs.
        AppPrefs.setSelectedTextColor(this, resultText.getCurrentTextColor());

        Intent intent = new Intent(this, EditMeaningActivity.class);
        startActivityForResult(intent, 111);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    public void onClickText(View view) {

        showInputDialog();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker);
        Toolbar toolbar = findViewById(R.id.Sticker_action_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_background_selectionlayout);
        backButton =  findViewById(R.id.action_back);
        saveButton = findViewById(R.id.action_save);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Placeholder name until the input dialog opened at the end of onCreate replaces it.
        AppState.currentText = getString(R.string.default_text);
        resultText =  findViewById(R.id.textview_result);
        editMeaningButton =  findViewById(R.id.edit_meaning_button);
        stickerView =  findViewById(R.id.sticker);
        stickerView.setOnActionListener(NamePosterMakerActivity.this);
        stickerView.setIsNameArt(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving Image...");
        progressDialog.setCancelable(false);
        // The sticker view has no size before its first layout, so the stored background is
        // applied in a one-shot listener.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), AppState.backgroundIds[AppPrefs.getSelectedBackgroundImage(NamePosterMakerActivity.this)]);

                stickerView.applyBitmap(backgroundBitmap);
                stickerView.invalidate();
            }
        });


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        screenSize = getScreenSize(display);

        // The name prompt opens right away, so the poster text is built from the user's first
        // entry.
        showInputDialog();
        if(AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }

    }



    @Override
    protected void onDestroy() {

        if (finalBitmap != null) {
            finalBitmap.recycle();
            finalBitmap = null;
        }

        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Decoded again on every resume, so the background follows the index currently saved in
        // AppPrefs; the draw mode is reset to the default as well.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), AppState.backgroundIds[AppPrefs.getSelectedBackgroundImage(this)]);
        stickerView.setDrawMode(Constants.DEFAULT_DRAW_MODE);
        stickerView.applyBitmap(backgroundBitmap);
        stickerView.invalidate();
    }
}
