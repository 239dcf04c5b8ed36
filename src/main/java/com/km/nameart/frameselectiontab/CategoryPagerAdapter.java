/*
 * Pager adapter that serves fragments built in advance by position and takes each page title from
 * the category at the same index.
 */
package com.km.nameart.frameselectiontab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter
{
	private List<Fragment> fragments;
	private List<Category> categories;

	public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Category> categories)
	{
		super(fm);
		this.fragments = fragments;
		this.categories = categories;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Relies on categories running index for index with fragments; a category without a name
		// gives a null title.
		return categories.get(position).name;
	}
}
