/*
 * Hosts the text-tool tabs and acts as the single listener for the font, color, style, format and
 * shader pickers. Each pick becomes a change on one shared Paint, which is then pushed to the
 * activity through PaintStyler.applyPaint. onAttach keeps the activity as PaintStyler along with
 * its base context, and onCreateView builds the tab bar and pager. setPaint must supply the Paint
 * before any picker callback runs, since every callback writes to it. Style and shadow color work
 * together: a style index picks a shadow preset, and the last selected color tints it.
 */
package com.km.nameart.textstyle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.nameart.R;
import com.km.nameart.stylishname.PaintStyler;
import com.km.nameart.textstyle.font.ShaderListener;

public class TextToolsFragment extends Fragment implements FontFragment.FontListener, ColorFragment.ColorListener,
        StyleListFragment.StyleListener, FormatFragment.FormatListener, ShaderListener {
    /**
     * onCreateView passes it to setupTabs, which relies on onAttach having stored it first.
     */
    private Context appContext;

    private int sizeIndex;
    private int letterSpacingIndex;
    private int shadowIndex;
    private int shaderIndex;
    /**
     * The tint for every shadow preset; it stays green until onColorSelected replaces it.
     */
    private int shadowColor = Color.GREEN;
    /**
     * The last style row chosen. It stays 0 until onStyleSelected runs, so a color pick before any
     * style tap reapplies preset 0.
     */
    private int styleIndex;
    private boolean isBold;

    /**
     * Set only when the host activity implements PaintStyler; every callback that pushes the Paint
     * depends on it.
     */
    private PaintStyler paintUpdater;
    private Paint paint;
    TabLayout tabLayout;
    private View rootView;

    private void setupTabs(Context context) {
        appContext = context;
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Chunkfive.otf");

        // Tabs are added in the order format, fonts, shader, color, and StylePagerAdapter receives
        // that count of 4, so page i sits under tab i.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.textart_format);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.textart_fonts);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.textart_shader);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.textart_color);
        tabLayout.addTab(tab);

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes the pages children of this fragment, which is what lets
        // StyleListFragment reach this object through getParentFragment.
        final StylePagerAdapter adapter = new StylePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the tab listener below, this keeps the two in sync: swiping the pager
        // moves the tab indicator, and selecting a tab moves the pager to that tab's position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    public static TextToolsFragment newInstance() {
        return new TextToolsFragment();
    }

    /**
     * Preset index matches the row order in StyleListFragment. For example, case 5 gives blur
     * radius 7, dx 5 and dy 9, tinted with shadowColor. Unknown indexes fall back to the case 0
     * values.
     */
    private void applyShadowPreset(int shadowIndex) {
        switch (shadowIndex) {
            case 0: {
                paint.setShadowLayer(1.5f, 3f, 3f, shadowColor);
            }
            break;

            case 1: {
                paint.setShadowLayer(1.5f, 3f, -3f, shadowColor);
            }
            break;

            case 2: {
                paint.setShadowLayer(10f, 0, 0, shadowColor);
            }
            break;

            case 3: {
                paint.setShadowLayer(15f, 0, 0, shadowColor);
            }
            break;

            case 4: {
                paint.setShadowLayer(2f, 0, 0, shadowColor);
            }
            break;

            case 5: {
                paint.setShadowLayer(7f, 5, 9f, shadowColor);
            }
            break;

            case 6: {
                paint.setShadowLayer(20f, 0, 0, shadowColor);
            }
            break;

            default:
                paint.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                break;
        }

        // Pushes the Paint to the activity once the shadow has been set.
        paintUpdater.applyPaint(paint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_text_tools, container, false);
        // Needs the appContext stored by onAttach, which is set only when the host activity
        // implements PaintStyler.
        setupTabs(appContext);
        return rootView;
    }

    public int getShadowIndex() {
        return shadowIndex;
    }

    public int getLetterSpacingIndex() {
        return letterSpacingIndex;
    }

    public int getShaderIndex() {
        return shaderIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public boolean isBold() {
        return isBold;
    }

    /**
     * Clears any shader first, so the text draws with its plain color under the preset shadow.
     */
    protected void applyStyle(int index) {
        paint.setShader(null);
        applyShadowPreset(index);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void onTextColorChanged(int color) {
        // The shader is cleared because a set shader takes over from the paint color when drawing.
        paint.setShader(null);
        paint.setColor(color);
        paintUpdater.applyPaint(paint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFontChanged(Typeface tf) {
        paint.setTypeface(tf);
        paintUpdater.applyPaint(paint);
    }

    @Override
    public void onLetterSpacingChanged(float letterSpace) {
        // Paint.setLetterSpacing exists only from API 21; on older devices this call changes
        // nothing and pushes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paint.setLetterSpacing(letterSpace);
            paintUpdater.applyPaint(paint);
        }
    }

    @Override
    public void onShadowChanged(float scale, float dx, float dy, int color) {
        // Sets the shadow directly from the given values, leaving styleIndex and shadowColor
        // unchanged, so a later color or style pick replaces this shadow.
        paint.setShadowLayer(scale, dx, dy, color);

        paintUpdater.applyPaint(paint);
    }

    @Override
    public void applyShader(Shader shader) {
        paint.setShader(shader);
        paintUpdater.applyPaint(paint);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a PaintStyler, both paintUpdater and appContext stay null.
        if (activity instanceof PaintStyler) {
            paintUpdater = (PaintStyler) activity;
            appContext = activity.getBaseContext();
        }
    }

    @Override
    public void onColorSelected(int color) {
        // Recolors the shadow by reapplying the current preset with the new shadowColor.
        shadowColor = color;
        applyStyle(styleIndex);
        paintUpdater.applyPaint(paint);
    }

    @Override
    public void onStyleSelected(int position) {
        paint.setShader(null);
        // The index is stored before applying so that later color picks reapply this same preset.
        styleIndex = position;
        applyStyle(position);
        paintUpdater.applyPaint(paint);
    }
}
