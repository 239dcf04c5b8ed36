/*
 * Creates a new page fragment for each pager position, with the number of pages set by the caller.
 */
package com.km.nameart.textstyle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The text-effect pages in TextToolsFragment's tab order: format, fonts, shader, color.
 */
public class StylePagerAdapter extends FragmentPagerAdapter {
    private int count;

    public StylePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 give format, fonts and shader. Every other position gives a
        // ColorFragment, including any beyond 3 when count exceeds four.
        switch (position) {
            case 0:
                return new FormatFragment();
            case 1:
                return new FontFragment();
            case 2:
                return new ShaderFragment();
            default:
                return new ColorFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
