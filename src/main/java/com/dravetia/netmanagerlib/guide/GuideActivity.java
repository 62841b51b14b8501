/*
 * Shows the guide as swipeable pages: a GuidePagerAdapter gives the ViewPager one GuideFragment
 * per entry in pageTitles, and a TitlePageIndicator bound to that pager shows the page titles.
 */
package com.dravetia.netmanagerlib.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dravetia.netmanagerlib.LayoutIds;
import com.dravetia.netmanagerlib.ViewIds;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * guide activity
 * 
 * @see GuideFragment
 */
@SuppressLint("Registered")
public class GuideActivity extends FragmentActivity {

	/**
	 * Page count and titles both come from this array, so its order must match the layouts
	 * GuideFragment inflates for indexes 0 to 10.
	 */
	static final String[] pageTitles = new String[] { "Welcome",
			"Start/Stop Service", "Wifi Connection", "Data Connection",
			"Screen On/Unlock",

			"Screen Off",

			"Synchronization", "Airplane Mode", "Calls", "Notification",
			"Lets Start" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_guide);

		GuidePagerAdapter mAdapter;
		ViewPager mPager;
		TitlePageIndicator mIndicator;
		mAdapter = new GuidePagerAdapter(this, this.getSupportFragmentManager());

		mPager = (ViewPager) findViewById(ViewIds.guide_pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (TitlePageIndicator) findViewById(ViewIds.guide_indicator);

		mIndicator.setViewPager(mPager);

	}

}
