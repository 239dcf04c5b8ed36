/*
 * Runs a text-art editor: typing is mirrored into previewView, the curve and size seek bars
 * reshape it, and four pager tabs host panels that call back through the listener methods here to
 * change font, shader, color, style and shadow. onCreate finds every view and wires the controls
 * before readIntentExtras themes them. Only when the edit extra is true does loadFrameToPreview
 * copy the frame held by TextArtHolder over those defaults. The static shadowColor supplies the
 * color for every shadow preset and for the saved frame.
 */
package com.km.textartfragstylishname;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import com.km.nameart.R;
import com.km.textartfrag.TextArtViewFrag;
import com.km.textartfrag.permission.PermissionHelper;
import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;
import com.km.textartfragstylishname.shader.ShaderCallback;
import ads.AdManager;

/**
 * Edits one text preview. The result goes back through TextArtHolder's shared frame; the result
 * intent carries only RESULT_OK.
 */
public class AddTextScreen extends AppCompatActivity implements TextStylePanel.TextStyleListener, ColorPanel.ColorListener, TextStyleFragment.StyleChangeListener, ShaderCallback {

    /**
     * Holds the frame read from TextArtHolder while loading; after a save it points at previewView
     * itself, which is the object handed back through the holder.
     */
    private com.km.textartfrag.TextArtViewFrag currentFrame;
    private View rootView;
    private InputMethodManager inputMethodManager;
    private Intent intent;
    private Toolbar toolbar;
    private TextView fontSizeLabel;
    private TextView curveLabel;
    public TextArtViewFrag previewView;
    public EditText editText;
    private LinearLayout fontCurveLayout;
    /**
     * Starts black and is replaced by each picked color or by a loaded frame's color; getTextColor
     * exposes it.
     */
    private int textColor = Color.BLACK;
    private SeekBar curveSeekBar;
    private SeekBar sizeSeekBar;
    /**
     * The theme values below are filled only by readIntentExtras, each falling back to a resource
     * color or drawable when its extra is absent.
     */
    int titleBarColor;
    int menuIconColor;
    int navIconColor;
    int titleTextColor;
    /**
     * A drawable resource id, or -1 when no background image was passed, in which case
     * previewBgColor is used instead.
     */
    int previewBgImage;
    int previewBgColor;
    int previewTextColor;
    int fontSizeBgColor;
    int fontSizeTextColor;
    int inputBgColor;
    int inputTextColor;
    int tabSelectorRes;
    /**
     * thumbRes and progressRes hold drawable ids for both seek bars; they read as 0 until
     * readIntentExtras sets them.
     */
    int thumbRes;
    int progressRes = 0;
    RelativeLayout previewLayout;
    /**
     * Static, so every instance shares it and it keeps its value until onDestroy resets it.
     * updateShadow and setShadowColor write it through "this".
     */
    public static int shadowColor = Color.GREEN;
    /**
     * The radius and offsets are set only from a loaded frame, through the setters; shadow changes
     * made on this screen go straight to previewView and leave these fields unchanged.
     */
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    /**
     * Set from a loaded frame by setLetterSpacingValue; setLetterSpacing changes only the view.
     */
    private float letterSpacing;
    /**
     * True when the launching intent's KEY_EDIT extra was true, which means a held frame was
     * loaded.
     */
    private boolean fromSaved;
    /**
     * Curve seek bar progress minus 360, so 0 means straight text.
     */
    private int curveAngle = 0;
    /**
     * Last style index from setStyle or from a loaded frame; setShadowColor reapplies this preset
     * with the new color.
     */
    private int styleIndex;


    public int getTextColor() {
        return textColor;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public int getProgressRes() {
        return progressRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    /**
     * Copies the whole input text into the preview; it runs on every text change, so the two stay
     * equal while typing.
     */
    private void syncPreviewText() {
        previewView.setText(editText.getText().toString());
    }


    /**
     * Succeeds only when the text is non-blank after trimming, so a preview of spaces alone shows
     * a toast and the screen stays open. On success the holder is cleared, then given previewView
     * itself with the static shadow color copied into it; the caller that receives RESULT_OK reads
     * the result from the holder.
     */
    public void saveAndFinish() {
        if (previewView.getText() != null && previewView.getText().toString().trim().length() > 0) {

            TextArtHolder.getInstance().clearFrame();


            currentFrame = previewView;
            currentFrame.setmShadowColor(shadowColor);
            TextArtHolder.getInstance().setFrame(currentFrame);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.msg_selecttext, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a style index to a fixed shadow radius and x/y offset, always in the current static
     * shadowColor; for example, index 5 gives radius 7, shifted 5 right and 9 down. Indices
     * outside 0 to 6 fall back to the same shadow as index 0.
     */
    private void applyShadowPreset(int index) {
        switch (index) {

            case 0:
                previewView.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
            case 1:


                previewView.setShadowLayer(1.5f, 3, -3, shadowColor);
                break;
            case 2:


                previewView.setShadowLayer(10, 0, 0, shadowColor);
                break;
            case 3:


                previewView.setShadowLayer(15, 0, 0, shadowColor);
                break;
            case 4:


                previewView.setShadowLayer(2, 0, 0, shadowColor);
                break;
            case 5:


                previewView.setShadowLayer(7, 5, 9, shadowColor);
                break;
            case 6:


                previewView.setShadowLayer(20, 0, 0, shadowColor);
                break;
            default:

                previewView.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
        }
    }

    public boolean isFromSaved() {
        return fromSaved;
    }

    /**
     * Copies the held frame's text, font and style positions, color, shadow, letter spacing, size,
     * shader, typeface and curve into this screen, and does nothing if no frame is held. The views
     * must already be found, which onCreate ensures by calling readIntentExtras last.
     */
    private void loadFrameToPreview() {
        currentFrame = TextArtHolder.getInstance().getFrame();
        if (currentFrame != null && previewView != null) {
            // Setting editText also fires the text watcher, which copies the text into the preview
            // as a plain string.
            editText.setText(currentFrame.getText());
            previewView.setText(currentFrame.getText());
            previewView.setSelectedFontPosition(currentFrame.getSelectedFontPosition());
            previewView.setSelectedStylePosition(currentFrame.getSelectedStylePosition());
            styleIndex = currentFrame.getSelectedStylePosition();
            int color = currentFrame.getCurrentTextColor();
            previewView.getPaint().setColor(color);
            previewView.setTextColor(color);
            setTextColorValue(color);
            // The TextView shadow getters need API 16 and letter spacing below needs API 21; on
            // older versions those parts of the frame are not restored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // updateShadow already stores the frame's color in the static shadowColor and
                // applies the layer; the lines that follow record the radius and offsets,
                // truncated to int, for the getters.
                updateShadow(currentFrame.getShadowRadius(), currentFrame.getShadowDx(), currentFrame.getShadowDy(), currentFrame.getmShadowColor());
                shadowColor = currentFrame.getmShadowColor();

                setShadowRadius((int) currentFrame.getShadowRadius());
                setShadowDx((int) currentFrame.getShadowDx());
                setShadowDy((int) currentFrame.getShadowDy());
                previewView.setShadowLayer(currentFrame.getShadowRadius(), currentFrame.getShadowDx(), currentFrame.getShadowDy(), shadowColor);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setLetterSpacing(currentFrame.getLetterSpacing());
                setLetterSpacingValue(currentFrame.getLetterSpacing());
            }

            previewView.setTextSize(currentFrame.getTextSizeSeekBarValue());
            // The preview's paint receives the same Shader object as the held frame rather than a
            // copy, so a gradient picked earlier is kept.
            previewView.getPaint().setShader(currentFrame.getPaint().getShader());
            previewView.setTypeface(currentFrame.getTypeface());
            previewView.invalidate();


            // setProgress fires the size listener, which sets the text size again; a saved value
            // above the bar's max of 75 is clamped to 75, and the listener then applies that
            // clamped size.
            sizeSeekBar.setProgress(currentFrame.getTextSizeSeekBarValue());
            // A zero angle leaves the bar at its middle, 360; otherwise setting the saved progress
            // fires the curve listener, which derives the angle again as progress minus 360.
            if (currentFrame.getCurvingAngle() != 0) {
                curveSeekBar.setProgress(currentFrame.getCurveseekbarvalue());

            }

        }
    }

    /**
     * Reads the theme extras, using each resource default when an extra is missing, then paints
     * the toolbar, preview, seek bars, input and tab strip with them. It needs every view found in
     * onCreate, tabLayout included. Nothing runs when there is no intent.
     */
    private void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            titleBarColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            menuIconColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_DONE_COLOR, getResources().getColor(R.color.white));
            navIconColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));
            titleTextColor = intent.getIntExtra(TextArtKeys.KEY_TITLE_BAR_BACK_COLOR, getResources().getColor(R.color.white));
            // -1 marks no image; any other value is used below as a drawable resource id.
            previewBgImage = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_IMAGE, -1);
            previewBgColor = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_BG_COLOR, Color.parseColor("#000000"));
            previewTextColor = intent.getIntExtra(TextArtKeys.KEY_PREVIEW_TEXT_COLOR, getResources().getColor(R.color.colorAccent));
            fontSizeBgColor = intent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_BG_COLOR, getResources().getColor(R.color.colorPrimary));
            fontSizeTextColor = intent.getIntExtra(TextArtKeys.KEY_FONT_SIZE_TEXT_COLOR, getResources().getColor(R.color.white));
            inputBgColor = intent.getIntExtra(TextArtKeys.KEY_INPUT_BG_COLOR, getResources().getColor(R.color.white));
            inputTextColor = intent.getIntExtra(TextArtKeys.KEY_INPUT_TEXT_COLOR, getResources().getColor(R.color.black_color));
            // The hint color extra is read but not applied
            intent.getIntExtra(TextArtKeys.KEY_INPUT_HINT_COLOR, getResources().getColor(R.color.edit_text_hint_color));
            tabSelectorRes = intent.getIntExtra(TextArtKeys.KEY_TAB_SELECTOR_IMAGE, R.drawable.textart_frag_tab_selector);
            thumbRes = intent.getIntExtra(TextArtKeys.KEY_SEEKBAR_THUMB, R.drawable.text_art_thumb_new);
            progressRes = intent.getIntExtra(TextArtKeys.KEY_SEEKBAR_PROGRESS, R.drawable.text_art_progress);

            toolbar.setBackgroundColor(titleBarColor);
            toolbar.setTitleTextColor(titleTextColor);
            Drawable upArrow = toolbar.getNavigationIcon();

            if (upArrow != null) {
                // mutate gives this icon its own state, so the tint does not reach other users of
                // the same drawable.
                upArrow.mutate();
                upArrow.setColorFilter(navIconColor, PorterDuff.Mode.SRC_ATOP);
            }


            // When a frame is loaded below, that frame's own color overwrites this theme color.
            previewView.setTextColor(previewTextColor);
            if (previewBgImage != -1) {
                previewLayout.setBackgroundResource(previewBgImage);
            } else {
                previewLayout.setBackgroundColor(previewBgColor);
            }
            fontCurveLayout.setBackgroundColor(fontSizeBgColor);
            fontSizeLabel.setTextColor(fontSizeTextColor);
            curveLabel.setTextColor(fontSizeTextColor);
            editText.setBackgroundColor(inputBgColor);
            editText.setTextColor(inputTextColor);
            tabLayout.setBackgroundResource(tabSelectorRes);
            sizeSeekBar.setThumb(getResources().getDrawable(thumbRes));
            sizeSeekBar.setProgressDrawable(getResources().getDrawable(progressRes));
            curveSeekBar.setThumb(getResources().getDrawable(thumbRes));
            curveSeekBar.setProgressDrawable(getResources().getDrawable(progressRes));

            // Loading comes last, so a saved frame's values replace the theme defaults just
            // applied.
            fromSaved = intent.getBooleanExtra(TextArtKeys.KEY_EDIT, false);
            if (fromSaved) {
                loadFrameToPreview();
            }
        }

    }

    /**
     * Shows the ad from AdManager if one is loaded, then goes back either way.
     */
    @Override
    public void onBackPressed() {

        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();

        }
        super.onBackPressed();
    }

    /**
     * Finds the views and wires the controls before readIntentExtras runs, because that method
     * themes these same views and may load a frame into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_text_frag_stylish_name);


        rootView = findViewById(R.id.layout_add_text);
        previewLayout = findViewById(R.id.relativeLayoutPreview);
        fontCurveLayout = findViewById(R.id.linearLayoutFontNCurve);
        fontSizeLabel = findViewById(R.id.txtViewFontSize);
        curveLabel = findViewById(R.id.txtViewCurve);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
        editText = findViewById(R.id.editTextContent);

        previewView = findViewById(R.id.txtPreview);
        // This is the preview font until a font panel picks another or a loaded frame brings its
        // own typeface.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
        previewView.setTypeface(myTypeface);

        // The input is still empty here, so the preview also starts empty.
        syncPreviewText();

        curveSeekBar = findViewById(R.id.seekbar_curve);
        // Progress 0 to 720 maps to a curve angle of -360 to 360, with 360 as the straight middle;
        // for example, progress 450 gives an angle of 90.
        curveSeekBar.setMax(720);
        curveSeekBar.setProgress(360);
        curveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curveAngle = progress - 360; // range of curveangle is -360 to +360
                // Both the raw progress and the derived angle are kept on the view, so a saved
                // frame can restore the bar position.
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


        // Starts at 50 with a max of 150 before the listener exists, so no size is applied yet.
        sizeSeekBar = findViewById(R.id.seekBartxtsize);
        sizeSeekBar.setMax(150);
        sizeSeekBar.setProgress(50);
        previewView.setTextSizeSeekBarValue(50);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
        // Lowering the max to 75 and moving to 25 after the listener is attached fires it, so the
        // preview text size and the stored value both end at 25, not 50.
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

        // Hides the keyboard whenever the input loses focus; onShaderSelected relies on this by
        // clearing focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Adds four tabs in this order: fonts, shader, color, style; the adapter is given their
        // count, 4.
        tabLayout = findViewById(R.id.tab_layout);

        TabLayout.Tab tabOne = tabLayout.newTab();
        tabOne.setText(R.string.textart_fonts);
        tabLayout.addTab(tabOne);
        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText(R.string.textart_shader);
        tabLayout.addTab(tabTwo);
        TabLayout.Tab tabThree = tabLayout.newTab();
        tabThree.setText(R.string.textart_color);
        tabLayout.addTab(tabThree);
        TabLayout.Tab tabFour = tabLayout.newTab();
        tabFour.setText(R.string.text_art_style);
        tabLayout.addTab(tabFour);

        final ViewPager viewPager = findViewById(R.id.pager);
        final TextArtPagerAdapter adapter = new TextArtPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab strip on a swipe, and the tab listener below moves the
        // pager on a tap, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Must run after every view above exists, because it reads and themes them.
        readIntentExtras();
        // Lets the preview scroll when its text outgrows it.
        previewView.setMovementMethod(new ScrollingMovementMethod());
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();

        }

    }


    /**
     * Tints the first menu item's icon with menuIconColor, which readIntentExtras set from the
     * done-button color extra.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addtext_screen, menu);

        MenuItem menuItem = menu.getItem(0);
        Drawable menuIcon = menuItem.getIcon();
        if (menuIcon != null) {
            menuIcon.mutate();
            menuIcon.setColorFilter(menuIconColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Because the field is static, resetting it here means the next instance starts with green
     * rather than the color this screen last used.
     */
    @Override
    protected void onDestroy() {
        // Restores the static shadow color to its initial value.
        shadowColor = Color.GREEN;
        super.onDestroy();
    }

    /**
     * The home arrow goes through onBackPressed, so the ad check applies there too; the done item
     * goes to saveAndFinish, which finishes the screen only for non-blank text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_done) {

            saveAndFinish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 0 counts as granted only when exactly one result came back and it is granted;
     * otherwise a snackbar offers to open the permission settings. Any other request code goes to
     * the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(rootView, R.string.permision_available_write, Snackbar.LENGTH_SHORT).show();

                } else {
                    Snackbar s = Snackbar.make(rootView, R.string.write_permissions_not_granted, Snackbar.LENGTH_SHORT);
                    s.setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionHelper.openPermissionSettings(AddTextScreen.this);

                        }
                    });
                    s.show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the color only and leaves the preview unchanged.
     */
    public void setTextColorValue(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The shader is removed first because a paint that has a shader draws the shader instead of
     * the solid color.
     */
    @Override
    public void onColorSelected(int color) {
        previewView.getPaint().setShader(null);
        previewView.getPaint().setColor(color);
        previewView.invalidate();
        previewView.setTextColor(color);
        textColor = color;
        setTextColorValue(color);
    }

    @Override
    public void onFontSelected(Typeface typeface) {
        previewView.setTypeface(typeface);

    }

    /**
     * Changes only the view's spacing, on API 21 and up; the letterSpacing field is set separately
     * by setLetterSpacingValue.
     */
    @Override
    public void setLetterSpacing(float spacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            previewView.setLetterSpacing(spacing);
        }

    }

    /**
     * The parameter hides the static field, so "this.shadowColor" is needed to store the color for
     * later presets and saves. The radius and offsets go only to the view, not to the shadow
     * fields.
     */
    @Override
    public void updateShadow(float radius, float dx, float dy, int shadowColor) {
        this.shadowColor = shadowColor;
        previewView.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * Clearing focus hides the keyboard through the focus listener; the shader is then drawn in
     * place of the solid text color.
     */
    @Override
    public void onShaderSelected(Shader shader) {

        editText.clearFocus();
        previewView.getPaint().setShader(shader);
        previewView.invalidate();

    }

    /**
     * Drops any shader so the text falls back to its paint color, then applies the shadow preset
     * for this index.
     */
    protected void applyStyle(int index) {
        previewView.getPaint().setShader(null);

        applyShadowPreset(index);

    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setLetterSpacingValue(float spacing) {
        this.letterSpacing = spacing;
    }

    /**
     * Storing the color and then reapplying the current style redraws the preset shadow in the new
     * color; through applyStyle, this also removes any shader.
     */
    @Override
    public void setShadowColor(int color) {
        this.shadowColor = color;
        applyStyle(styleIndex);
    }

    /**
     * Records the index so that later shadow color changes reuse this preset, stores it on the
     * view for saving, then applies it.
     */
    @Override
    public void setStyle(int style) {

        previewView.getPaint().setShader(null);
        this.styleIndex = style;
        if (previewView != null) {
            previewView.setSelectedStylePosition(style);
        }
        applyStyle(style);

    }

    /**
     * Records only the position on the view, for saving; the typeface itself arrives through
     * onFontSelected.
     */
    @Override
    public void onFontIndexSelected(int fontIndex) {
        if (previewView != null) {
            previewView.setSelectedFontPosition(fontIndex);
        }

    }

    /**
     * Assigned in onCreate before readIntentExtras, which sets its background.
     */
    TabLayout tabLayout;

}
