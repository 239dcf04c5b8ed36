/*
 * Hosts the style sub-pages for spacing, align, caps and curve in its own TabLayout and ViewPager.
 * It keeps the current curve angle and spacing so it can push them into the pager adapter.
 * onCreateView takes the parent TextToolsFragment as the target of all four listener types, builds
 * the tabs and the adapter, then applies the curveAngle and space arguments. Selecting a tab moves
 * the pager, and swiping a page moves the tab indicator, so the two stay in step.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.listeners.AlignListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CapsListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CurveListener;
import com.km.tattoonamephotoeditor.adapters.TextPagerAdapter;
import com.km.tattoonamephotoeditor.fragments.SpacingFragment;

/**
 * Forwards every spacing, align, caps and curve callback from its sub-pages up to the
 * TextToolsFragment found through getParentFragment().
 */
public class StyleFragment extends Fragment implements SpacingFragment.SpacingListener,AlignListener, CapsListener,CurveListener {

   private TextToolsFragment toolsHost;
    private SpacingFragment.SpacingListener spaceListener;
    private AlignListener alignListener;
    private CapsListener capsListener;
    private CurveListener curveListener;
    private View rootView;
    private TextPagerAdapter pagerAdapter;
    /**
     * These hold the last values pushed to the pager adapter, and both stay 0 when no arguments
     * arrive.
     */
    int curveAngle=0;
    float space=0;


    private void setupTabs(){
        TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tab_layout_style);
        // The spacing tab is added only on API 21 and above. The tab count is 4 there and 3 below,
        // and TextPagerAdapter is built with that count.
        if(Build.VERSION.SDK_INT>=21){
            TabLayout.Tab spaceTab = tabLayout.newTab();
            spaceTab.setText(R.string.label_space);
            tabLayout.addTab(spaceTab);
        }
        TabLayout.Tab alignTab = tabLayout.newTab();
        alignTab.setText(R.string.label_align);

        tabLayout.addTab(alignTab);
        TabLayout.Tab capsTab = tabLayout.newTab();
        capsTab.setText(R.string.label_caps);

        tabLayout.addTab(capsTab);

        TabLayout.Tab curveTab = tabLayout.newTab();
        curveTab.setText(R.string.label_curve);

        tabLayout.addTab(curveTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // This first listener has empty callbacks. It is replaced by the listener set once the
        // pager exists, because setOnTabSelectedListener keeps only one.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pagerStyle);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new TextPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);

        // Makes swipes update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Moves the pager to the page index that tab.getPosition() returns for the selected tab.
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
    }
    @Override
    public void onSpacingChanged(float value) {
        // This and each callback below pass straight to TextToolsFragment. The listener fields are
        // null until onCreateView runs.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if this fragment isn't nested in a TextToolsFragment.
        toolsHost=(TextToolsFragment)getParentFragment();
        alignListener=toolsHost;
        spaceListener=toolsHost;
        capsListener=toolsHost;
        curveListener=toolsHost;

        rootView = inflater.inflate(R.layout.fragment_style,container,false);
        // setupTabs must come first, because setSpace and setCurveAngle write through
        // pagerAdapter, which it creates.
        setupTabs();

        Bundle args=getArguments();
        if(args!=null){
            int curve=args.getInt("curveAngle");
            this.curveAngle=curve;
            float space=args.getFloat("space");
            this.space=space;
            setSpace(space);
            setCurveAngle(curve);
        }
        return rootView;
    }

    /**
     * Needs pagerAdapter, so it works only after onCreateView. TextStylePagerAdapter calls it on
     * an instance it already holds.
     */
    public void setCurveAngle(int curve){
        this.curveAngle=curve;
        pagerAdapter.setCurveAngle(curve);
    }

    public void setSpace(float space){
        this.space=space;
        pagerAdapter.setSpacing(space);
    }
}
