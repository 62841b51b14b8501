/*
 * Fixed integer ids for views as compile-time constants, copied into callers when compiled. The 71
 * values fill 0x7f050000 through 0x7f050046 with no gaps or repeats, though the declarations do
 * not follow numeric order.
 */
package com.dravetia.netmanagerlib;

/**
 * An aggregation of all view ids of the app.
 */
public final class ViewIds {

	public static final int startUsing = 0x7f05000d;

	public static final int maybeLaterButton = 0x7f05000a;

	public static final int sTextView62 = 0x7f05000c;

	public static final int sTextView61 = 0x7f05000b;

	public static final int sTextView2 = 0x7f050009;

	public static final int sTextView1 = 0x7f050007;

	public static final int bottom = 0x7f050003;

	public static final int top = 0x7f050004;

	public static final int underline = 0x7f050002;

	public static final int triangle = 0x7f050001;

	/**
	 * none, triangle, underline, bottom and top hold the five lowest values, 0x7f050000 to
	 * 0x7f050004, declared out of that order.
	 */
	public static final int none = 0x7f050000;

	public static final int startLayout = 0x7f05000e;

	public static final int textView1 = 0x7f05000f;

	public static final int imageView1 = 0x7f050008;

	public static final int frequencyRadio1 = 0x7f05003d;

	public static final int wifiLinearLayout = 0x7f050011;

	public static final int textView3 = 0x7f050013;

	public static final int textView4 = 0x7f050016;

	public static final int btLayout = 0x7f050017;

	public static final int textView39 = 0x7f050019;

	public static final int syncImageView = 0x7f050026;

	/**
	 * Sync entries span 0x7f050025 to 0x7f050029, directly followed by the airplane entries that
	 * start at airPlaneOnLayout, 0x7f05002a.
	 */
	public static final int syncLayout = 0x7f050025;

	public static final int airPlaneOnLayout = 0x7f05002a;

	public static final int airPlaneImageView = 0x7f05002c;

	public static final int airPlaneSettingsTextView = 0x7f05002e;

	public static final int airPlaneTextView = 0x7f05002d;

	public static final int textView41 = 0x7f050035;

	public static final int spinner1 = 0x7f05003a;

	public static final int frequencyRadio0 = 0x7f05003c;

	public static final int frequencyRadio2 = 0x7f05003e;

	public static final int frequencyRadio4 = 0x7f050040;

	public static final int endTimePicker = 0x7f050039;

	/**
	 * startTimePicker at 0x7f050037 and endTimePicker at 0x7f050039 are two apart, with textView2
	 * at 0x7f050038 between them.
	 */
	public static final int startTimePicker = 0x7f050037;

	public static final int linearLayout41 = 0x7f05002f;

	/**
	 * LinearLayout1 is a separate constant from linearLayout4, linearLayout41 and linearLayout5
	 * because Java names are case-sensitive; its value is 0x7f050036.
	 */
	public static final int LinearLayout1 = 0x7f050036;

	public static final int textView2 = 0x7f050038;

	public static final int callLinearLayout = 0x7f050030;

	public static final int imageView71 = 0x7f050022;

	public static final int notificationLinearLayout = 0x7f050033;

	public static final int imageView5 = 0x7f050027;

	public static final int linearLayout5 = 0x7f05001a;

	public static final int textView31 = 0x7f050032;

	public static final int imageView31 = 0x7f050034;

	public static final int durationRadio0 = 0x7f050042;

	public static final int imageView29 = 0x7f050018;

	public static final int screenOffTextView = 0x7f050023;

	public static final int imageView4 = 0x7f05002b;

	public static final int screenOffSettingsTextView = 0x7f050024;

	public static final int imageView2 = 0x7f050012;

	public static final int screenOnLayout = 0x7f05001b;

	public static final int durationRadio3 = 0x7f050045;

	public static final int screenOnSettingsTextView = 0x7f05001f;

	public static final int screenOnTextView = 0x7f05001e;

	public static final int imageView7 = 0x7f05001d;

	public static final int screenOnImageView = 0x7f05001c;

	public static final int durationRadio2 = 0x7f050044;

	/**
	 * Screen-on entries run from 0x7f05001b to 0x7f05001f. Screen-off entries run from
	 * screenOffLayout at 0x7f050020 to screenOffSettingsTextView at 0x7f050024, with imageView71
	 * at 0x7f050022 among them.
	 */
	public static final int screenOffLayout = 0x7f050020;

	public static final int syncTextView = 0x7f050028;

	/**
	 * frequencyGroup at 0x7f05003b is followed by frequencyRadio0 to frequencyRadio4 at 0x7f05003c
	 * to 0x7f050040, then durationGroup at 0x7f050041 and durationRadio0 to durationRadio4 at
	 * 0x7f050042 to 0x7f050046, so each group sits right before its buttons.
	 */
	public static final int frequencyGroup = 0x7f05003b;

	public static final int syncSettingsTextView = 0x7f050029;

	public static final int screenOffImageView = 0x7f050021;

	public static final int durationRadio1 = 0x7f050043;

	public static final int durationGroup = 0x7f050041;

	public static final int durationRadio4 = 0x7f050046;

	public static final int frequencyRadio3 = 0x7f05003f;

	public static final int guide_pager = 0x7f050006;

	public static final int guide_indicator = 0x7f050005;

	public static final int dataLinearLayout = 0x7f050014;

	public static final int imageView21 = 0x7f050031;

	public static final int imageView3 = 0x7f050015;

	public static final int linearLayout4 = 0x7f050010;
}
