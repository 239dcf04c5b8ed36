package com.km.tattoonamephotoeditor.stickers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class StickerPagerAdapter extends FragmentStatePagerAdapter
{

	int pageCount;

	public StickerPagerAdapter(androidx.fragment.app.FragmentManager fm, int pageCount)
	{
		super(fm);
		this.pageCount = pageCount;

	}

	// Number of pages
	@Override
	public int getCount()
	{
		return pageCount;

	}

	// Title of the page at the given position
	@Override
	public CharSequence getPageTitle(int position)
	{
		// Titles count from zero, so the first page is "Page 0".
		return "Page " + position;
	}

	// Fragment shown on the page at the given position
	@Override
	public Fragment getItem(int pos)
	{

		// Positions don't follow the class names, since position 0 is Four and 3 is One. Any
		// position above 4 returns null, so pageCount must stay at most 5.
		switch (pos)
		{
		case 0:

			return new StickersFragmentFour();
		case 1:

			return new StickersFragmentFive();
		case 2:

			return new StickersFragmentTwo();

		case 3:

			return new StickersFragmentOne();
		case 4:

			return new StickersFragmentThree();
		default:
			break;

		}

		return null;

	}
}
