package com.km.textartfragstylishname;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Pages of the sticker editor, in its tab order: fonts, shader, colour (the text-art editors'
 * four-tab pages), then TextStyleFragment as the style page.
 */
public class TextArtPagerAdapter extends com.km.textartfrag.TextArtPagerAdapter {

    public TextArtPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 3 ? new TextStyleFragment() : super.getItem(position);
    }
}
