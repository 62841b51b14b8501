/*
 * Builds the view for one guide page from the index passed to newInstance. The index is stored in
 * the fragment arguments under "ARG_PAGE" and read back in onCreate. onCreateView then uses it to
 * pick one of eleven layouts. The first and last pages also get a button that finishes the host
 * activity.
 */
package com.dravetia.netmanagerlib.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dravetia.netmanagerlib.LayoutIds;
import com.dravetia.netmanagerlib.ViewIds;

public final class GuideFragment extends Fragment {

	/**
	 * Read from the arguments in onCreate, which runs before onCreateView, so the layout choice
	 * sees the stored index.
	 */
	private int pageIndex;

	/**
	 * listener that finishes the guide, used by the buttons on the first and
	 * last pages
	 */
	private View.OnClickListener createButtonListener() {
		
		return new FinishOnClickListener(this);
	}

	/**
	 * Creates a fragment for the given page, stored in its arguments.
	 */
	public static GuideFragment newInstance(int page) {

		GuideFragment fragment = new GuideFragment();
		// Keeping the index in the arguments rather than only in a field lets the framework
		// restore it when it re-creates the fragment.
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = null;

		// Index 0 maps to activity_guide_1, index 1 to activity_guide_2, and so on up to index 10;
		// any other index leaves rootView null.
		if (pageIndex == 0) {

			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_1,
					container, false);

			Button button = (Button) rootView
					.findViewById(ViewIds.maybeLaterButton);
			button.setOnClickListener(createButtonListener());

		} else if (pageIndex == 1) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_2,
					container, false);
		} else if (pageIndex == 2) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_3,
					container, false);
		} else if (pageIndex == 3) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_4,
					container, false);
		} else if (pageIndex == 4) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_5,
					container, false);
		} else if (pageIndex == 5) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_6,
					container, false);
		} else if (pageIndex == 6) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_7,
					container, false);
		} else if (pageIndex == 7) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_8,
					container, false);
		} else if (pageIndex == 8) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_9,
					container, false);
		} else if (pageIndex == 9) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_10,
					container, false);
		} else if (pageIndex == 10) {
			rootView = (ViewGroup) inflater.inflate(
					LayoutIds.activity_guide_11,
					container, false);

			// The last page's startUsing button closes the guide, the same way the first page's
			// maybeLaterButton does.
			Button button = (Button) rootView
					.findViewById(ViewIds.startUsing);
			button.setOnClickListener(createButtonListener());

		}
		return rootView;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		pageIndex = getArguments().getInt("ARG_PAGE");
	}
}
