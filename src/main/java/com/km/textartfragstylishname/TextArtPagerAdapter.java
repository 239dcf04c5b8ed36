package com.km.textartfragstylishname;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.km.textartfrag.ColorPage;
import com.km.textartfrag.FontsPage;
import com.km.textartfrag.ShaderPage;

/**
 * Pages of the sticker editor, in its tab order: fonts, shader, colour, style.
 */
public class TextArtPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TextArtPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FontsPage();
            case 1:
                return new ShaderPage();
            case 2:
                return new ColorPage();
            default:
                return new TextStyleFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
