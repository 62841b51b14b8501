package com.dravetia.netmanagerlib.guide;

import android.view.View;

/**
 * finishes the guide activity when a guide button is clicked
 */
class FinishOnClickListener implements View.OnClickListener {
  
  /**
   * Closes the guide through the fragment's activity.
   */
  final GuideFragment fragment;

  FinishOnClickListener(GuideFragment fragment) {
    
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {

    // The fragment must still be attached, or getActivity has no activity to finish.
    fragment.getActivity().finish();
  }
}
