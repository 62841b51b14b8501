/*
 * Feeds the guide ViewPager a new GuideFragment for each position, with count and titles taken
 * from GuideActivity.pageTitles.
 */
package com.dravetia.netmanagerlib.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * adapter that works with the fragments to show the userManual
 */
class GuidePagerAdapter extends FragmentPagerAdapter {

	private int pageCount = GuideActivity.pageTitles.length;

	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, FragmentManager fm) {

		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		
		return GuideFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		
		return pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// The pager only asks for positions below getCount, which equals the array length, so the
		// modulo leaves the position unchanged; for example, position 3 gives "Data Connection".
		return GuideActivity.pageTitles[position % GuideActivity.pageTitles.length];
	}

}
