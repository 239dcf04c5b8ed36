/*
 * Hosts the four-tab text tool panel and relays every styling callback from its child pages to the
 * host activity. onAttach casts the activity to each listener interface. onCreateView builds
 * custom tabs and a ViewPager backed by TextStylePagerAdapter, then pushes alpha, curve angle and
 * spacing from the arguments into the adapter. Child pages reach this fragment through
 * getParentFragment. Each relay method passes its value unchanged to the matching activity
 * listener, so styling changes take effect in the activity.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.listeners.AlignListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CapsListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CurveListener;
import com.km.tattoonamephotoeditor.fragments.SpacingFragment;

public class TextToolsFragment extends Fragment implements FontFragment.FontChangeListener, ColorFragment.ColorListener, OpacityFragment.OpacityChangeListener , SpacingFragment.SpacingListener ,AlignListener, CapsListener, CurveListener{

    /**
     * Each instance keeps its own context, from onAttach.
     */
    private Context appContext;
    TabLayout tabLayout;
    private View rootView;
    private View rootView2;
    private TextStylePagerAdapter pagerAdapter;
    private SpacingFragment.SpacingListener spaceListener;
    private AlignListener alignListener;
    private CapsListener capsListener;
    private CurveListener curveListener;
    private ColorFragment.ColorListener colorListener;
    private OpacityFragment.OpacityChangeListener opacityListener;
    /**
     * OpacityFragment reads these through isOpacityEnabled and getOpacity. They start as false and
     * 0, and nothing in this class assigns them.
     */
    private boolean opacityEnabled;
    private int opacity;
    private FontFragment.FontChangeListener fontListener;


    public TextToolsFragment() {
    }

    /**
     * Called from onCreateView after rootView2 is inflated, because every view lookup here
     * searches inside it.
     */
    private void setupViews(Context context) {
        appContext=context;
        rootView=rootView2.findViewById(R.id.layout_add_text);
        // load the Chunkfive font asset
        Typeface.createFromAsset( appContext.getAssets(), "fonts/Chunkfive.otf");
        tabLayout = (TabLayout)rootView2.findViewById(R.id.tab_layout);

        // Tabs are added in order font, style, color, opacity. Their indices 0 to 3 must match
        // createTabView and TextStylePagerAdapter.getItem.
        TabLayout.Tab fontTab = tabLayout.newTab();
        fontTab.setCustomView(createTabView(0,true));
        tabLayout.addTab( fontTab );

        TabLayout.Tab styleTab = tabLayout.newTab();
        styleTab.setCustomView(createTabView(1,false));
        tabLayout.addTab(styleTab);

        TabLayout.Tab colorTab = tabLayout.newTab();
        colorTab.setCustomView(createTabView(2, false));
        tabLayout.addTab(colorTab);

        TabLayout.Tab opacityTab = tabLayout.newTab();
        opacityTab.setCustomView(createTabView(3,false));
        tabLayout.addTab(opacityTab);
initTabs();
        final ViewPager viewPager = (ViewPager)rootView2.findViewById( R.id.pager );
        // Four tabs are added above, so the adapter serves positions 0 to 3.
        pagerAdapter=new TextStylePagerAdapter( getChildFragmentManager(),tabLayout.getTabCount());

        viewPager.setAdapter( pagerAdapter);
        // Swipes move the tab indicator and tab taps move the pager, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener( tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem( tab.getPosition() );
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabs(){

    }

    /**
     * The only way the arguments get set. onCreateView reads them without a null check, so instances must
     * come from here. Alpha is on the 0 to 255 scale used by the opacity slider.
     */
    public static TextToolsFragment newInstance(int alpha,int angle,float space){
		TextToolsFragment instance=new TextToolsFragment();
		Bundle args = new Bundle();
		args.putInt("alpha",alpha);
        args.putInt("curveAngle",angle);
        args.putFloat("space",space);

		instance.setArguments(args);

		return instance;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView2=inflater.inflate(R.layout.layout_text_tools,container,false);
        // Uses the context stored in onAttach, and it creates pagerAdapter. It must come before the
        // setters below, which all go through pagerAdapter.
        setupViews(appContext);
        Bundle args=getArguments();
        // With arguments such as alpha 128, angle 30 and space 0.5, the three setters below store
        // these values in the adapter and forward them to any page already created.
        int alpha=args.getInt("alpha");

        int curve=args.getInt("curveAngle");
        float space=args.getFloat("space");

        this.setAlpha(alpha);
        this.setCurveAngle(curve);
        this.setSpace(space);

        return rootView2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void applyTypeface(Typeface face) {
        // Each relay in this class forwards to the activity listener set in onAttach, and those
        // listeners are null before attach.
        fontListener.applyTypeface(face);
    }

    @Override
    public void onColorSelected(int color) {
        colorListener.onColorSelected(color);
    }

    /**
     * Each cast throws ClassCastException unless the activity implements all seven listener
     * interfaces. appContext becomes the activity's base context, which is later used to inflate
     * tab views and load assets.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    alignListener=(AlignListener)activity;
    capsListener=(CapsListener)activity;
 curveListener=(CurveListener)activity;
 colorListener=(ColorFragment.ColorListener)activity;
 opacityListener=(OpacityFragment.OpacityChangeListener)activity;
spaceListener=(SpacingFragment.SpacingListener)activity;
fontListener=(FontFragment.FontChangeListener)activity;
        appContext=activity.getBaseContext();
    }



    /**
     * Index 0 to 3 picks the label and icon. Other values return the layout with no label or icon
     * set. Needs appContext from onAttach.
     */
    public View createTabView(final int i, boolean selected){

        View view=((LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_tab_with_image,null,false);
        ImageView icon=(ImageView) view.findViewById(R.id.tab_icon);
        TextView label=(TextView) view.findViewById(R.id.tab_text);
        switch(i){
            case 0:
                label.setText(R.string.font_tab);
                icon.setImageResource(R.drawable.ic_fonts);
                break;
            case 1:
                label.setText(R.string.style_tab);
                icon.setImageResource(R.drawable.ic_style);
                break;
            case 2:
                label.setText(R.string.color_tab);
                icon.setImageResource(R.drawable.ic_color);
                break;
            case 3:
                label.setText(R.string.opacity_tab);
                icon.setImageResource(R.drawable.ic_blur_circular_48px);
                break;
        }
        return view;
    }

    @Override
    public void onOpacityChanged(int opacity) {opacityListener.onOpacityChanged(opacity);
    }

    public void applyPaint(Paint pt) {
    }

    public boolean isOpacityEnabled() {
        return opacityEnabled;
    }

    public int getOpacity() {
        return opacity;
    }

    @Override
    public void onSpacingChanged(float value) {
        // The value arrives from the spacing page through StyleFragment.
        spaceListener.onSpacingChanged(value);
    }

    @Override
    public void onRightAlign() {
   alignListener.onRightAlign();
    }

    @Override
    public void onLeftAlign() {
        alignListener.onLeftAlign();
    }

    @Override
    public void onCenterAlign() {
        alignListener.onCenterAlign();
    }

    @Override
    public void onTitleCaps() {
capsListener.onTitleCaps();
    }

    @Override
    public void onNoneCaps() {
        capsListener.onNoneCaps();
    }

    @Override
    public void onSmallCaps() {
    capsListener.onSmallCaps();
    }

    @Override
    public void onAllCaps() {
      capsListener.onAllCaps();
    }

    @Override
    public void onCurveChanged(int value) {
      curveListener.onCurveChanged(value);
    }

    /**
     * pagerAdapter exists only after onCreateView, so these three setters must not be called
     * earlier.
     */
    public void setCurveAngle(int curve){

        pagerAdapter.setCurveAngle(curve);
    }

    public void setAlpha(int alpha){
        pagerAdapter.setAlpha(alpha);
    }
    public void setSpace(float space){
        pagerAdapter.setSpace(space);
    }
}
