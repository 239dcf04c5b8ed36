/*
 * Supplies the pages of a text-style pager. On API 21 and later these are spacing, alignment, caps
 * and curve; below that they are only alignment, caps and curve. The spacing and curve fragments
 * are created once and cached, so setSpacing and setCurveAngle can push new values into them.
 * Before those fragments exist, the values are only stored and become their initial arguments.
 * Alignment and caps pages are built fresh on every getItem call.
 */
package com.km.tattoonamephotoeditor.adapters;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.km.tattoonamephotoeditor.fragments.AlignFragment;
import com.km.tattoonamephotoeditor.fragments.CapsFragment;
import com.km.tattoonamephotoeditor.fragments.CurveFragment;
import com.km.tattoonamephotoeditor.fragments.SpacingFragment;

public class TextPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getItem handles positions 0 to 3 on API 21 and later and 0 to 2 below that; any other
     * position yields null.
     */
    int count;
    private SpacingFragment spacingFragment;
    private CurveFragment curveFragment;
    int curveAngle;
    float space;

    public TextPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

    @Override
    public Fragment getItem(int position) {

        if (Build.VERSION.SDK_INT >= 21) {
            switch (position) {
                case 0:
                    // The bundle captures space only at first creation; later changes reach the
                    // fragment through setSpacing.
                    if (spacingFragment == null) {
                        spacingFragment = new SpacingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putFloat("space", space);
                        spacingFragment.setArguments(bundle);

                    }
                    return spacingFragment;
                case 1:
                    return new AlignFragment();

                case 2:
                    return new CapsFragment();

                case 3:
                    if (curveFragment == null) {
                        curveFragment = new CurveFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("curveAngle", curveAngle);
                        curveFragment.setArguments(bundle);

                    }
                    return curveFragment;
                default:
                    return null;
            }
        } else {
            // With no spacing page here, each index shifts down by one relative to the branch
            // above.
            switch (position) {
                case 0:
                    return new AlignFragment();

                case 1:
                    return new CapsFragment();

                case 2:
                    if (curveFragment == null) {
                        curveFragment = new CurveFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("curveAngle", curveAngle);
                        curveFragment.setArguments(bundle);
                    }
                    return curveFragment;
                default:
                    return null;
            }
        }
    }

    /**
     * Stores the angle for a curve page not yet built, and forwards it when the cached fragment
     * exists.
     */
    public void setCurveAngle(int curveAngle) {
        this.curveAngle = curveAngle;
        if (curveFragment != null) {
            curveFragment.setCurveAngle(curveAngle);
        }
    }

    public void setSpacing(float spacing) {
        this.space = spacing;
        if (spacingFragment != null) {
            spacingFragment.setSpacing(spacing);
        }
    }
}
