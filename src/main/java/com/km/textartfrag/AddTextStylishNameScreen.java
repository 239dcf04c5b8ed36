/*
 * Lets the user type text and style a TextArtViewFrag preview by font, shader, colour, shadow,
 * size and curve. The StyleChangeListener, TextColorListener and ShaderListener callbacks write
 * each choice straight into the preview's paint or fields. onCreate finds the views, sets up the
 * two seek bars and the four tabs, and then calls applyIntentStyle. applyIntentStyle colours the
 * toolbar and controls from intent extras and, when the edit flag is set, copies a stored view
 * from TextArtHolder back into the controls. Done hands the live preview view to TextArtHolder and
 * finishes with RESULT_OK, and the static shadowColor carries the shadow colour between callbacks.
 */
package com.km.textartfrag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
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

import ads.AdManager;
import com.km.textartfrag.permission.PermissionCallback;
import com.km.textartfrag.permission.PermissionHelper;
import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;

public class AddTextStylishNameScreen extends AppCompatActivity implements StyleChangeListener, TextColorListener, ShaderListener, PermissionCallback {
    /**
     * Static, so the value outlives any single screen instance. The shadow presets and
     * saveAndFinish read it, and onDestroy puts it back to green.
     */
    public static int shadowColor = Color.GREEN;
    /**
     * This field and the ones below it are filled in applyIntentStyle from intent extras. Each
     * falls back to an app colour or drawable when its extra is absent.
     */
    int toolbarBackgroundColor;
    int menuIconColor;
    int navIconColor;
    int toolbarTitleColor;
    int previewBackgroundRes;
    int previewBackgroundColor;
    int previewTextColor;
    int controlsBackgroundColor;
    int labelColor;
    int editBackgroundColor;
    int editTextColor;
    int tabBackgroundRes;
    int seekThumbRes;
    int seekProgressRes = 0;
    RelativeLayout previewLayout;
    private Toolbar toolbar;
    private View layoutAddText;
    private InputMethodManager inputMethodManager;
    TabLayout tabLayout;
    private SeekBar textSizeSeekBar, curveSeekBar;
    private LinearLayout fontNCurveLayout;
    private TextView fontSizeLabel, curveLabel;
    /**
     * Last chosen style preset. onShadowColorChanged re-applies it, so a new shadow colour keeps
     * the same radius and offsets.
     */
    private int selectedStylePos;
    /**
     * Holds the view read from TextArtHolder while editing, and the live preview once
     * saveAndFinish runs.
     */
    private TextArtViewFrag savedFragment;
    /**
     * Last applied text colour, kept in step by both onTextColorChanged and setCurrentTextColor.
     */
    private int currentTextColor = Color.BLACK;
    /**
     * Comes from the KEY_EDIT extra. True makes applyIntentStyle restore a stored text art.
     */
    private boolean restoreStyle;
    /**
     * Signed curve in degrees: curve bar progress minus 360, so the range is -360 to 360.
     */
    private int curveAngle = 0;
    private Intent intent;
    public EditText contentEditText;
    public TextArtViewFrag previewView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(layoutAddText, R.string.permision_available_write, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar snackbar = Snackbar
                        .make(layoutAddText, R.string.write_permissions_not_granted, Snackbar.LENGTH_SHORT);
                snackbar.setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionHelper.openPermissionSettings(AddTextStylishNameScreen.this);
                    }
                });
                snackbar.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the whole input text into the preview. Runs on every text change and once in onCreate
     * before any listener exists.
     */
    private void updatePreviewText() {
        previewView.setText(contentEditText.getText().toString());
    }

    /**
     * Copies each stored attribute of the saved view onto the live preview and its controls. It
     * does nothing when no view is stored or the preview is missing.
     */
    private void loadSavedFragment() {
        //This method is invoked when edit fragment was invoked
        savedFragment = TextArtHolder.getInstance().getFrame();
        if (savedFragment != null && previewView != null) {
            final int textArtColor;
            contentEditText.setText(savedFragment.getText());
            previewView.setText(savedFragment.getText());
            previewView.setSelectedFontPosition(savedFragment.getSelectedFontPosition());
            previewView.setSelectedStylePosition(savedFragment.getSelectedStylePosition());
            textArtColor = savedFragment.getCurrentTextColor();
            previewView.getPaint().setColor(textArtColor);
            previewView.setTextColor(textArtColor);
            setCurrentTextColor(textArtColor);
            // The shadow getters on TextView need API 16, hence the guard. The colour comes from
            // the view's own stored field, not from its paint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                applyShadow(savedFragment.getShadowRadius(), savedFragment.getShadowDx(), savedFragment.getShadowDy(), savedFragment.getmShadowColor());
                shadowColor = savedFragment.getmShadowColor();
                onShadowRadiusChange((int) savedFragment.getShadowRadius());
                onShadowDxChange((int) savedFragment.getShadowDx());
                onShadowDyChange((int) savedFragment.getShadowDy());
                previewView.setShadowLayer(savedFragment.getShadowRadius(), savedFragment.getShadowDx(), savedFragment.getShadowDy(), shadowColor);
            }
            // Letter spacing exists on TextView only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                applyLetterSpacing(savedFragment.getLetterSpacing());
                onLetterSpacingChange((int) savedFragment.getLetterSpacing());
            }
            // The stored size is the raw seek bar progress, which setTextSize reads as scaled
            // pixels, so progress 40 gives 40sp text.
            previewView.setTextSize(savedFragment.getTextSizeSeekBarValue());
            previewView.getPaint().setShader(savedFragment.getPaint().getShader());
            previewView.setTypeface(savedFragment.getTypeface());
            previewView.invalidate();
            // When the new value differs from the current progress, the size bar's listener fires
            // and sets the same size and stored value again.
            textSizeSeekBar.setProgress(savedFragment.getTextSizeSeekBarValue());
            // A stored angle of 0 leaves the curve bar at the centre value of 360 set in onCreate,
            // which already means straight text.
            if (savedFragment.getCurvingAngle() != 0) {
                curveSeekBar.setProgress(savedFragment.getCurveseekbarvalue());
            }
        }
    }

    /**
     * Reads each appearance extra with its default and applies it to the toolbar, preview, control
     * panel, input and seek bars. It dereferences every view field, so it must run after onCreate
     * has found them all. The saved fragment is restored last, so its stored text colour overrides
     * the preview text colour set here.
     */
    private void applyIntentStyle() {
        intent = getIntent();
        if (intent != null) {
            /*
             Sets all the remaining attributes which have default values
             */
            toolbarBackgroundColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            menuIconColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_DONE_COLOR, getResources().getColor(R.color.white));
            navIconColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));
            toolbarTitleColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));
            // -1 means no background image, which selects the solid colour branch below.
            previewBackgroundRes = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_IMAGE, -1);
            previewBackgroundColor = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_COLOR, Color.parseColor("#000000"));
            previewTextColor = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_TEXT_COLOR, getResources().getColor(R.color.colorAccent));
            controlsBackgroundColor = intent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            labelColor = intent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_TEXT_COLOR, getResources().getColor(R.color.white));
            editBackgroundColor = intent.getIntExtra(TextArtKeys.KEY_INPUT_BG_COLOR, getResources().getColor(R.color.white));
            editTextColor = intent.getIntExtra(TextArtKeys.KEY_INPUT_TEXT_COLOR, getResources().getColor(R.color.black_color));
            int editTextHintColor = intent.getIntExtra(TextArtKeys.KEY_INPUT_HINT_COLOR, getResources().getColor(R.color.edit_text_hint_color));
            tabBackgroundRes = intent.getIntExtra(TextArtKeys.KEY_TAB_SELECTOR_IMAGE, R.drawable.textart_frag_tab_selector);
            seekThumbRes = intent.getIntExtra(TextArtKeys.KEY_SEEKBAR_THUMB, R.drawable.text_art_thumb_new);
            seekProgressRes = intent.getIntExtra(TextArtKeys.KEY_SEEKBAR_PROGRESS, R.drawable.text_art_progress);
            toolbar.setBackgroundColor(toolbarBackgroundColor);

            toolbar.setTitleTextColor(toolbarTitleColor);

            // The navigation icon is mutated before tinting, so the colour filter does not spread
            // to other users of the same drawable state.
            final Drawable upArrow = toolbar.getNavigationIcon();

            if (upArrow != null) {
                upArrow.mutate();
                upArrow.setColorFilter(navIconColor, PorterDuff.Mode.SRC_ATOP);
            }

            previewView.setTextColor(previewTextColor);

            if (previewBackgroundRes != -1) {
                previewLayout.setBackgroundResource(previewBackgroundRes);
            } else {
                previewLayout.setBackgroundColor(previewBackgroundColor);
            }

            fontNCurveLayout.setBackgroundColor(controlsBackgroundColor);
            fontSizeLabel.setTextColor(labelColor);
            curveLabel.setTextColor(labelColor);
            contentEditText.setBackgroundColor(editBackgroundColor);
            contentEditText.setTextColor(editTextColor);
            tabLayout.setBackgroundResource(tabBackgroundRes);
            textSizeSeekBar.setThumb(getResources().getDrawable(seekThumbRes));
            textSizeSeekBar.setProgressDrawable(getResources().getDrawable(seekProgressRes));
            curveSeekBar.setThumb(getResources().getDrawable(seekThumbRes));
            curveSeekBar.setProgressDrawable(getResources().getDrawable(seekProgressRes));

            // The flag is read only when an intent exists. Without one, nothing is restored.
            restoreStyle = intent.getBooleanExtra(TextArtKeys.KEY_EDIT, false);
            if (restoreStyle) {
                loadSavedFragment();
            }
        }
    }

    /**
     * Maps a style position to a fixed shadow radius and x/y offset in pixels, all in the current
     * static shadowColor. Position 2 gives a 10px glow with no offset. Position 5 gives a 7px blur
     * shifted 5 right and 9 down. Positions outside 0 to 6 fall back to the same shadow as
     * position 0.
     */
    private void applyShadowPreset(int position) {
        int color = shadowColor;
        switch (position) {
            case 0: {
                previewView.setShadowLayer(1.5f, 3.0f, 3.0f, color);
                break;
            }
            case 1: {
                previewView.setShadowLayer(1.5f, 3.0f, -3.0f, color);
                break;
            }
            case 2: {
                previewView.setShadowLayer(10.0f, 0.0f, 0.0f, color);
                break;
            }
            case 3: {
                previewView.setShadowLayer(15.0f, 0.0f, 0.0f, color);
                break;
            }
            case 4: {
                previewView.setShadowLayer(2.0f, 0.0f, 0.0f, color);
                break;
            }
            case 5: {
                previewView.setShadowLayer(7.0f, 5.0f, 9.0f, color);
                break;
            }
            case 6: {
                previewView.setShadowLayer(20.0f, 0.0f, 0.0f, color);
                break;
            }
            default: {
                previewView.setShadowLayer(1.5f, 3.0f, 3.0f, color);
                break;
            }
        }
    }

    /**
     * Accepts only text with at least one non-whitespace character. Otherwise it shows a toast and
     * the screen stays open. The preview view itself goes into TextArtHolder with the static
     * shadow colour stamped on it, so loadSavedFragment can read that colour back later.
     */
    public void saveAndFinish() {
        if ((previewView.getText() != null) && (previewView.getText().toString().trim().length() > 0)) {
            // Clear previous frame even if it does not exists
            TextArtHolder.getInstance().clearFrame();
            savedFragment = previewView;
            savedFragment.setmShadowColor(shadowColor);
            TextArtHolder.getInstance().setFrame(savedFragment);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(AddTextStylishNameScreen.this, R.string.msg_selecttext, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShadowColorChanged(int color) {
        shadowColor = color;
        applyStylePreset(selectedStylePos);
    }

    @Override
    public void onStyleChanged(int position) {
        previewView.getPaint().setShader(null);
        selectedStylePos = position;
        if (previewView != null) {
            previewView.setSelectedStylePosition(position);
        }
        applyStylePreset(position);
    }

    @Override
    public void onFontChanged(int position) {
        if (previewView != null) {
            previewView.setSelectedFontPosition(position);
        }
    }

    ///////////////////////////////This handles font choosing/////////////////////////
    @Override
    public void onTypefaceChanged(Typeface typeface) {
        previewView.setTypeface(typeface);
    }

    public void onLetterSpacingChange(int letterSpacing) {

    }

    public void applyLetterSpacing(final float space) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            previewView.setLetterSpacing(space);
        }
    }

    public void onShadowRadiusChange(int value) {

    }

    public void onShadowDxChange(int value) {

    }

    public void onShadowDyChange(int value) {

    }

    /**
     * Also stores the colour in the static field, so later presets and saveAndFinish use it.
     */
    public void applyShadow(float radius, float dx, float dy, int color) {
        shadowColor = color;
        previewView.setShadowLayer(radius, dx, dy, color);
    }

    ///////////////////////////////This handles shader chage/////////////////////////
    @Override
    public void onShaderChanged(Shader shader) {
        // Taking focus off the input fires the focus listener set in onCreate, which hides the
        // soft keyboard.
        contentEditText.clearFocus();
        previewView.getPaint().setShader(shader);
        previewView.invalidate();
    }

    /////////////////////////////// This handles color changes /////////////////////////
    @Override
    public void onTextColorChanged(int textArtColor) {
        // A paint shader takes precedence over the flat paint colour, so the shader is removed
        // first or the new colour would not show.
        previewView.getPaint().setShader(null);
        previewView.getPaint().setColor(textArtColor);
        previewView.invalidate();
        previewView.setTextColor(textArtColor);
        currentTextColor = textArtColor;
        setCurrentTextColor(textArtColor);
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
    }

    /**
     * This is used to handle styles like include shadows, shadow settings
     */
    protected void applyStylePreset(final int pos) {
        previewView.getPaint().setShader(null);
        applyShadowPreset(pos);
    }

    @Override
    public void onBackPressed() {
        // An ad is shown when loaded, both here on leaving and at the end of onCreate.
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_frag_stylish);
        layoutAddText = findViewById(R.id.layout_add_text);
        previewLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPreview);
        fontNCurveLayout = (LinearLayout) findViewById(R.id.linearLayoutFontNCurve);
        fontSizeLabel = (TextView) findViewById(R.id.txtViewFontSize);
        curveLabel = (TextView) findViewById(R.id.txtViewCurve);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEditText = (EditText) findViewById(R.id.editTextContent);
        previewView = (TextArtViewFrag) findViewById(R.id.txtPreview);
        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
        previewView.setTypeface(fontTypeface);
        updatePreviewText();
        //handle curving
        curveSeekBar = (SeekBar) findViewById(R.id.seekbar_curve);
        // Progress 0 to 720 maps to angle progress - 360, so 360 is straight and 450 gives 90. A
        // positive angle draws the text over the top of an arc, a negative one under the bottom.
        curveSeekBar.setMax(720);// 0 to 720
        curveSeekBar.setProgress(360);
        curveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curveAngle = progress - 360;
                previewView.setCurveseekbarvalue(progress);
                previewView.setCurvingAngle(curveAngle);
                previewView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Creates a text size seek bar and handles its changes
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBartxtsize);

        // The bar is later re-ranged to 75 with progress 25. That setProgress fires this listener,
        // so the preview starts at 25sp with a stored value of 25, replacing the 50 stored here.
        textSizeSeekBar.setMax(150);
        textSizeSeekBar.setProgress(50);
        previewView.setTextSizeSeekBarValue(50);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                previewView.setTextSize(progress);
                previewView.setTextSizeSeekBarValue(progress);
                previewView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textSizeSeekBar.setMax(75);
        textSizeSeekBar.setProgress(25);
        //Text watcher checks text changes from edit text and handles it
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updatePreviewText();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        };
        //This handles focus changes in edit text
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Hides the soft keyboard whenever the input loses focus.
                if (hasFocus == false) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        };

        contentEditText.addTextChangedListener(textWatcher);
        contentEditText.setOnFocusChangeListener(onFocusChangeListener);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Four tabs, in order: fonts, shader, colour, style. The adapter receives the tab count so
        // each page index matches its tab.
        TabLayout.Tab fontsTab = tabLayout.newTab();
        fontsTab.setText(R.string.textart_fonts);
        tabLayout.addTab(fontsTab);
        TabLayout.Tab shaderTab = tabLayout.newTab();
        shaderTab.setText(R.string.textart_shader);
        tabLayout.addTab(shaderTab);
        TabLayout.Tab colorTab = tabLayout.newTab();
        colorTab.setText(R.string.textart_color);
        tabLayout.addTab(colorTab);
        TabLayout.Tab styleTab = tabLayout.newTab();
        styleTab.setText(R.string.text_art_style);
        tabLayout.addTab(styleTab);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        TextArtPagerAdapter adapter = new TextArtPagerAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Page swipes select the matching tab, and tab taps below move the pager, so the two stay
        // in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });
        // Must run after every view above is assigned, and after the seek bars exist, because a
        // restore sets their progress.
        applyIntentStyle();
        //Used for making a scrollable text view
        previewView.setMovementMethod(new ScrollingMovementMethod());

        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the menu bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addtext_screen, menu);
        // Tints the first menu item's icon with menuIconColor, which applyIntentStyle set in
        // onCreate before the menu is built.
        Drawable menuIcon = menu.getItem(0).getIcon();
        if (menuIcon != null) {
            menuIcon.mutate();
            menuIcon.setColorFilter(menuIconColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        //Resetting the color to green for next use
        shadowColor = Color.GREEN;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        final int id = item.getItemId();
        // Home goes through onBackPressed so the ad check runs. Done saves. Both still pass to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_done) {
            saveAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(final android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
