package com.example.viewpageswithindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of layout grids for a ViewPager. A null page list, as callers pass for an unknown type,
 * gives no pages.
 */
public class PagerAdapter2 extends FragmentStatePagerAdapter
{
	private List<? extends Fragment> fragments;

	public PagerAdapter2(FragmentManager fm, List<? extends Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments != null ? fragments.size() : 0;
	}
}
