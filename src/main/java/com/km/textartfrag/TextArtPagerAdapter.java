package com.km.textartfrag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.km.textartfrag.style.StylePage;

/**
 * Pages of the two text-art editors. Five tabs (the image editor) are format, fonts, shader,
 * colour, style; four tabs (AddTextStylishNameScreen) leave out format.
 */
public class TextArtPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TextArtPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (tabCount == 5 ? position : position + 1) {
            case 0:
                return new FormatPage();
            case 1:
                return new FontsPage();
            case 2:
                return new ShaderPage();
            case 3:
                return new ColorPage();
            default:
                return new StylePage();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
