/*
 * An Android screen where the user types text and styles it through five tabbed pages: size, font,
 * shader, colour, shadow, curve and letter spacing, all shown live in a TextArtViewFrag preview.
 * The implemented listener callbacks apply each choice straight to the preview, and the static
 * shadowColor is shared among them. On done, the preview is drawn to a PNG in app-specific
 * storage, and the file path is returned in the result intent. The preview view is kept in
 * previousFrag so that a later launch with KEY_EDIT can copy its state back. onCreate must find
 * every view before readIntentExtras runs, because that method themes those views and may restore
 * the earlier state.
 */
package com.km.textartfrag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.km.textartfrag.color.TextColorListener;
import com.km.textartfrag.permission.PermissionCallback;
import com.km.textartfrag.permission.PermissionHelper;
import com.km.textartfrag.strings.TextArtKeys;
import com.km.textartfrag.style.StyleChangeListener;

import ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Style choices arrive through the implemented listener interfaces, and each handler writes to the
 * preview at once, so the preview itself is the main holder of the current style.
 */
public class AddTextScreen extends AppCompatActivity implements StyleChangeListener, TextColorListener,
                                                                TextOptionsPanel.OnTextOptionChangedListener, PermissionCallback,
                                                                TextEffectsPanel.OnTextEffectChangedListener {

    /**
     * Static, so it is shared by the shadow preset, colour and custom shadow handlers and by
     * onDone. onDestroy resets it to green, so a new launch starts green unless loadPreviousFrag
     * restores a colour.
     */
    public static int shadowColor = Color.GREEN;
    /**
     * Holds the last finished preview view between launches. It is read back when the screen is
     * opened with KEY_EDIT set.
     */
    public static TextArtViewFrag previousFrag;
    /**
     * Reference to this activity, used for the save-error toast.
     */
    private Context  appContext;
    TabLayout             tabLayout;
    /**
     * Filled from intent extras in readIntentExtras and exposed through getters.
     */
    int                   menuIconColor, navIconColor, titleColor, progressRes = 0, thumbRes;
    private Toolbar toolbar;
    /**
     * Theme colours and resources read from intent extras, each with its own default.
     */
    int                   primaryColor, backgroundRes, previewTextColor, backgroundColor,
            fontSizeBgColor, fontSizeTextColor, editBgColor, editTextColor, tabBgRes;
    RelativeLayout        previewLayout;
    public EditText            editText;
    public TextArtViewFrag     preview;
    private SeekBar             sizeSeekBar;
    //shadow attribute
    private int                 shadowRadius, shadowDx, shadowDy,
            curveSeekbarValue;
    private float               letterSpacing;
    /**
     * shadowPresetPos remembers the last preset, starting at 0, so a later shadow colour change
     * reapplies that same preset.
     */
    private int                 textColor = Color.BLACK, shadowPresetPos;
    /**
     * True when the screen was launched with KEY_EDIT, which also triggers loadPreviousFrag.
     */
    private boolean
            isEditing;
    private InputMethodManager inputMethodManager;
    private Intent              launchIntent;

    private LinearLayout     fontSizeLayout;
    private TextView         fontSizeLabel;
    /**
     * Written by saveBitmap: the saved file's path on success, null on failure; onDone reads it
     * right after saving.
     */
    private String           imagePath;
    private View             layoutRoot;

    /**
     * Called once in onCreate and again on every edit, so the preview always shows the current
     * input text.
     */
    private void syncPreviewText() {
        preview.setText(editText.getText().toString());
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Writes the image to the app-specific external Pictures folder under acmeapps/TextArt, using
     * a name built from the current time in milliseconds. Because PNG is lossless, the quality
     * value 90 has no effect.
     */
    private void saveBitmap(Bitmap image) {
        String filepath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "acmeapps";
        File dir = new File(filepath + "/TextArt/");
        // The result is not checked; if the folder cannot be made, opening the stream throws and
        // the catch below handles it.
        dir.mkdirs();
        String fileName = "MyArt_" + System.currentTimeMillis() + ".png";
        File file = new File(dir, fileName);
        // Removes any file left over with the same name, so the new image is written fresh.
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fOut = new FileOutputStream(file)) {

            image.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            // Set only when the write succeeds. On an exception the toast shows the message and
            // the field is cleared, so onDone keeps the screen open.
            imagePath = file.getPath();
        } catch (Exception e) {
            imagePath = null;
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies text, curve, colour, shadow, spacing, font, size, shader and typeface from the
     * earlier preview onto the new one. Nothing happens when either view is null.
     */
    private void loadPreviousFrag() {
        if (null != previousFrag && null != preview) {

            editText.setText(previousFrag.getText());
            preview.setText(previousFrag.getText());

            onCurvingAngleChanged(previousFrag.getCurvingAngle());

            int textColor = previousFrag.getCurrentTextColor();
            preview.getPaint().setColor(textColor);
            preview.setTextColor(textColor);
            setTextColorField(textColor);

            // The shadow getters exist only from API 16, so older devices keep the default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                onShadowChanged(previousFrag.getShadowRadius(), previousFrag.getShadowDx(), previousFrag.getShadowDy(),
                        previousFrag.getmShadowColor());

                // Updating the shared colour means a later preset or colour change keeps the
                // restored shadow colour.
                shadowColor = previousFrag.getmShadowColor();
                // The float values are cut to int for the fields, so a radius of 1.5 is stored as
                // 1, while the preview itself gets the full float.
                setShadowRadius((int) previousFrag.getShadowRadius());
                setShadowDx((int) previousFrag.getShadowDx());
                setShadowDy((int) previousFrag.getShadowDy());
                preview.setShadowLayer(previousFrag.getShadowRadius(), previousFrag.getShadowDx(), previousFrag.getShadowDy(), shadowColor);

            }
            // Letter spacing on TextView exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                onLetterSpacingChanged(previousFrag.getLetterSpacing());
                // Kept as the fraction it is, so the style page restores 0.5 as 0.5.
                setLetterSpacing(previousFrag.getLetterSpacing());

            }

            //font
            preview.setSelectedFontPosition(previousFrag.getSelectedFontPosition());
            preview.setSelectedStylePosition(previousFrag.getSelectedStylePosition());
            preview.setTextSize(previousFrag.getTextSizeSeekBarValue());
            //shader
            preview.getPaint().setShader(previousFrag.getPaint().getShader());

            preview.setTypeface(previousFrag.getTypeface());
            preview.invalidate();


            sizeSeekBar.setProgress(previousFrag.getTextSizeSeekBarValue());
            // The curve bar value is restored only when there is a curve; otherwise the field
            // keeps its default of 0.
            if (previousFrag.getCurvingAngle() != 0) {
                setCurveSeekbarValue(previousFrag.getCurveseekbarvalue());
            }

        }
    }

    /**
     * Reads the theme extras and applies them to the toolbar, preview, font size row, input, tabs
     * and size bar. The edit restore runs last, so restored values such as text colour win over
     * the themed defaults.
     */
    private void readIntentExtras() {

        launchIntent = getIntent();
        if (launchIntent != null) {

            primaryColor = launchIntent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            menuIconColor = launchIntent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_DONE_COLOR, getResources().getColor(R.color.white));
            navIconColor = launchIntent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));
            titleColor = launchIntent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));

            // -1 means no background image was given, and the branch at 202 then uses the plain
            // background colour.
            backgroundRes = launchIntent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_IMAGE, -1);
            backgroundColor = launchIntent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_COLOR, Color.parseColor("#000000"));
            previewTextColor = launchIntent.getIntExtra(TextArtKeys.KEY_PREVIEW_TEXT_COLOR, Color.parseColor("#ffffff"));

            fontSizeBgColor = launchIntent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            fontSizeTextColor = launchIntent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_TEXT_COLOR, getResources().getColor(R.color.white));

            editBgColor = launchIntent.getIntExtra(TextArtKeys.KEY_INPUT_BG_COLOR, getResources().getColor(R.color.white));
            editTextColor = launchIntent.getIntExtra(TextArtKeys.KEY_INPUT_TEXT_COLOR, getResources().getColor(R.color.black_color));
            int editHintColor = launchIntent.getIntExtra(TextArtKeys.KEY_INPUT_HINT_COLOR, getResources().getColor(R.color.edit_text_hint_color));

            tabBgRes = launchIntent.getIntExtra(TextArtKeys.KEY_TAB_SELECTOR_IMAGE, R.drawable.textart_frag_tab_selector);
            thumbRes = launchIntent.getIntExtra(TextArtKeys.KEY_SEEKBAR_THUMB, R.drawable.text_art_thumb_new);
            progressRes = launchIntent.getIntExtra(TextArtKeys.KEY_SEEKBAR_PROGRESS, R.drawable.text_art_progress);

            toolbar.setBackgroundColor(primaryColor);
            toolbar.setTitleTextColor(titleColor);

            Drawable d = toolbar.getNavigationIcon();
            if (null != d) {
                // mutate keeps the tint from changing other users of the same drawable.
                d.mutate();
                d.setColorFilter(navIconColor, PorterDuff.Mode.SRC_ATOP);
            }


            preview.setTextColor(previewTextColor);
            if (backgroundRes != -1) {
                previewLayout.setBackgroundResource(backgroundRes);
            } else {
                previewLayout.setBackgroundColor(backgroundColor);
            }
            fontSizeLayout.setBackgroundColor(fontSizeBgColor);
            fontSizeLabel.setTextColor(fontSizeTextColor);

            editText.setBackgroundColor(editBgColor);
            editText.setTextColor(editTextColor);

            tabLayout.setBackgroundResource(tabBgRes);
            sizeSeekBar.setThumb(getResources().getDrawable(thumbRes));
            sizeSeekBar.setProgressDrawable(getResources().getDrawable(progressRes));

            // The default is false, so without the extra the screen opens blank and ignores
            // previousFrag.
            isEditing = launchIntent.getBooleanExtra(TextArtKeys.KEY_EDIT, false);
            if (isEditing) {
                loadPreviousFrag();
            }
        }
    }

    /**
     * Maps a preset index to a fixed blur radius and offset, using the current shared colour. For
     * example, 5 gives radius 7 with the shadow shifted 5 right and 9 down. Indexes outside 0 to 6
     * fall back to preset 0.
     */
    private void setShadowStyle(int i) {
        switch (i) {
            case 0:
                preview.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
            case 1:
                preview.setShadowLayer(1.5f, 3, -3, shadowColor);
                break;
            case 2:
                preview.setShadowLayer(10f, 0, 0, shadowColor);
                break;
            case 3:
                preview.setShadowLayer(15f, 0, 0, shadowColor);
                break;
            case 4:
                preview.setShadowLayer(2f, 0, 0, shadowColor);
                break;
            case 5:
                preview.setShadowLayer(7f, 5, 9, shadowColor);
                break;
            case 6:
                preview.setShadowLayer(20f, 0, 0, shadowColor);
                break;
            default:
                preview.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
        }
    }

    /**
     * The last colour chosen in onTextColorSelected or restored from the earlier preview; it
     * starts black.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Stays 0 unless it was restored from an earlier preview with a non-zero curve;
     * onCurveSeekbarValueChanged does not update it.
     */
    public int getCurveSeekbarValue() {
        return curveSeekbarValue;
    }

    public void setCurveSeekbarValue(int curveSeekbarValue) {
        this.curveSeekbarValue = curveSeekbarValue;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    /**
     * Holds the restored fraction, so a spacing of 0.5 is returned as 0.5.
     */
    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getProgressRes() {
        return progressRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Text that is empty or only spaces is rejected; for example "  " trims to length 0 and shows
     * the toast instead of saving.
     */
    public void onDone() {
        if (preview.getText() == null || preview.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, R.string.msg_selecttext, Toast.LENGTH_SHORT).show();

        } else {
            // Renders the preview at its laid-out size onto an ARGB_8888 bitmap.
            Bitmap returnedBitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            preview.draw(canvas);

            // Both crops are 0, so the copy below covers the whole measured area of the preview.
            int topCrop = 0;    //image top crop height
            int leftCrop = 0;    //image left side crop width

            int resizedWidth = preview.getMeasuredWidth() - leftCrop;
            int resizedHeight = preview.getMeasuredHeight() - topCrop;

            //new crop bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(returnedBitmap, leftCrop, topCrop, resizedWidth, resizedHeight);

            saveBitmap(resizedBitmap);
            // A failed save leaves the screen open, with the toast saying why.
            if (imagePath == null) {
                return;
            }

            // The live preview view itself becomes the saved state for the next KEY_EDIT launch,
            // so it stays referenced after this screen finishes.
            if (null != previousFrag) {
                previousFrag = null;
            }
            previousFrag = preview;
            // The colour is stored on the view because the static field is reset to green in
            // onDestroy.
            previousFrag.setmShadowColor(shadowColor);
            Intent intent = new Intent();
            // The caller reads the saved file's path from the "textimgurl" extra.
            intent.putExtra("textimgurl", imagePath);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    public void setTextColorField(int color) {
        textColor = color;
    }

    /**
     * Removing the shader first makes the text fall back to its solid paint colour while the
     * preset shadow is applied.
     */
    protected void applyShadowPreset(int position) {
        preview.getPaint().setShader(null);
        setShadowStyle(position);
    }

    /**
     * Only the preview is updated; the curveSeekbarValue field is left as it was.
     */
    @Override
    public void onCurveSeekbarValueChanged(int value) {
        preview.setCurveseekbarvalue(value);

    }

    /**
     * The shader is cleared, because a gradient would otherwise paint over the solid colour.
     */
    @Override
    public void onTextColorSelected(int colorCode) {
        preview.getPaint().setShader(null);
        preview.getPaint().setColor(colorCode);
        preview.invalidate();
        preview.setTextColor(colorCode);
        textColor = colorCode;
        setTextColorField(colorCode);
    }

    @Override
    public void onTypefaceSelected(Typeface fontStyle) {
        preview.setTypeface(fontStyle);
    }

    /**
     * Does nothing below API 21.
     */
    @Override
    public void onLetterSpacingChanged(float letterSpacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            preview.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * A custom shadow updates the shared colour but not shadowPresetPos, so a later colour change
     * reapplies the last preset and replaces this custom shadow.
     */
    @Override
    public void onShadowChanged(float radius, float dx, float dy, int color) {
        shadowColor = color;
        preview.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Clearing focus fires the input's focus listener, which hides the keyboard so the shaded
     * preview can be seen.
     */
    @Override
    public void onShaderSelected(Shader shader) {
        editText.clearFocus();
        preview.getPaint().setShader(shader);
        preview.invalidate();
    }

    /**
     * Reapplies the last chosen preset, or preset 0 if none was chosen, with the new colour.
     */
    @Override
    public void onShadowColorSelected(int color) {
        shadowColor = color;
        applyShadowPreset(shadowPresetPos);
    }

    @Override
    public void onShadowPresetSelected(int position) {
        preview.getPaint().setShader(null);
        shadowPresetPos = position;
        applyShadowPreset(position);
    }

    /**
     * Guards against the callback arriving while preview is null.
     */
    @Override
    public void onFontPositionSelected(int fontPosition) {
        if (null != preview) {
            preview.setSelectedFontPosition(fontPosition);
        }

    }

    @Override
    public void onCurvingAngleChanged(int fontAngle) {
        preview.setCurvingAngle(fontAngle);
        preview.invalidate();
    }


    /**
     * When an ad is loaded, this press shows the ad and does not call super, so the screen stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views are found first, then listeners and tabs are set up, and readIntentExtras runs last
     * because it uses every one of those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_frag);

        // Kept so saveBitmap can show its error toast.
        appContext = this;
        layoutRoot = findViewById(R.id.layout_add_text);
        previewLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPreview);
        fontSizeLayout = (LinearLayout) findViewById(R.id.linearLayoutFontSize);
        fontSizeLabel = (TextView) findViewById(R.id.txtViewFontSize);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        editText = (EditText) findViewById(R.id.editTextContent);
        preview = (TextArtViewFrag) findViewById(R.id.txtPreview);

        // The first entry in the font path array is the font the preview starts with.
        String[] fontPath = getResources().getStringArray(R.array.font_path);

        Typeface fontStyle = Typeface.createFromAsset(getAssets(), fontPath[0]);
        preview.setTypeface(fontStyle);
        syncPreviewText();

        sizeSeekBar = (SeekBar) findViewById(R.id.seekBartxtsize);
        // Set before the listener is attached, so no callback fires here.
        sizeSeekBar.setMax(150);
        sizeSeekBar.setProgress(50);
        preview.setTextSizeSeekBarValue(50);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                preview.setTextSize(progressValue);
                preview.setTextSizeSeekBarValue(progressValue);
                preview.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Max 75 keeps progress 50, and the change to 25 then fires the listener, so the preview
        // starts at size 25 with a stored bar value of 25.
        sizeSeekBar.setMax(75);
        sizeSeekBar.setProgress(25);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                syncPreviewText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the keyboard whenever the input loses focus, including the clearFocus in
        // onShaderSelected.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // Five tabs, whose count is passed to the pager adapter so the pages match the tabs.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //Add tabs
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_format));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_fonts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_shader));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_color));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_art_style));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TextArtPagerAdapter adapter = new TextArtPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the selected tab, and the tab listener below moves the pager on taps, so the
        // two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        readIntentExtras();
        // An ad, if one is loaded, is shown as the screen opens.
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addtext_screen, menu);
        // Only the first menu item's icon is tinted, with the done colour from the extras.
        Drawable drawable = menu.getItem(0).getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(menuIconColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static colour so the next launch does not inherit this session's
        // shadow colour.
        shadowColor = Color.GREEN;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes without a result; the done action saves and returns the path
        // through onDone.
        if (id == android.R.id.home) {
            closeScreen();
        } else if (id == R.id.action_done) {
            onDone();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 0 is handled here; any other code goes to the superclass.
        if (requestCode
                != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // One granted result confirms write access; any other outcome shows a snackbar whose
        // action opens the app's permission settings.
        if (grantResults.length
                == 1 && grantResults[0]
                == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(layoutRoot,
                    R.string.permision_available_write,
                    Snackbar.LENGTH_SHORT).show();

        } else {
            Snackbar snackbar = Snackbar
                    .make(layoutRoot,
                            R.string.write_permissions_not_granted,
                            Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.goToPermissionSetting,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PermissionHelper.openPermissionSettings(AddTextScreen.this);
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * Only the superclass state is saved, and no styling is stored here.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
