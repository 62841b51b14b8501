/*
 * Fixed layout ids as compile-time constants, copied into callers at compile time. The sixteen
 * values fill 0x7f030000 to 0x7f03000f without gaps and are declared out of numeric order.
 */
package com.dravetia.netmanagerlib;

/**
 * An aggregation of all layout ids of the app.
 */
public final class LayoutIds {

	public static final int activity_guide = 0x7f030000;

	/**
	 * Numbering follows the text order of the names: activity_guide_10 and activity_guide_11 come
	 * right after activity_guide_1 and before activity_guide_2.
	 */
	public static final int activity_guide_1 = 0x7f030001;

	public static final int activity_guide_10 = 0x7f030002;

	public static final int activity_guide_11 = 0x7f030003;

	public static final int activity_guide_2 = 0x7f030004;

	public static final int activity_guide_3 = 0x7f030005;

	public static final int activity_guide_4 = 0x7f030006;

	public static final int activity_guide_5 = 0x7f030007;

	public static final int activity_guide_6 = 0x7f030008;

	public static final int activity_guide_7 = 0x7f030009;

	public static final int activity_guide_8 = 0x7f03000a;

	public static final int activity_guide_9 = 0x7f03000b;

	public static final int screen_on_settings = 0x7f03000e;

	public static final int airplane_settings = 0x7f03000d;

	public static final int activity_main = 0x7f03000c;

	public static final int sync_settings = 0x7f03000f;
}
