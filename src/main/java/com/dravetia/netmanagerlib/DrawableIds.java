/*
 * Fixed integer ids for drawables, held as public static final int literals. Being compile-time
 * constants, they are copied into every class that uses them and can serve as switch case labels,
 * so a changed value needs those classes recompiled. Each value here starts with 0x7f02, while
 * LayoutIds and ViewIds use 0x7f03 and 0x7f05, so ids from the three classes never coincide.
 */
package com.dravetia.netmanagerlib;

/**
 * An aggregation of all drawable ids of the app.
 */
public final class DrawableIds {

	public static final int start_stop_button_style = 0x7f02001b;

	/**
	 * The numbered entries _1_start_stop_service to _9_notification run consecutively from
	 * 0x7f020000 to 0x7f020008, one apart in name order.
	 */
	public static final int _1_start_stop_service = 0x7f020000;

	public static final int _2_wifi = 0x7f020001;

	public static final int _3_data = 0x7f020002;

	public static final int _4_screen_on = 0x7f020003;

	public static final int _5_screen_off = 0x7f020004;

	public static final int _6_sync = 0x7f020005;

	public static final int _7_airplane = 0x7f020006;

	public static final int _8_call = 0x7f020007;

	public static final int _9_notification = 0x7f020008;

	public static final int call = 0x7f02000f;

	public static final int notification = 0x7f020016;

	public static final int screen_on_states = 0x7f020019;

	public static final int wifi_data_states_2 = 0x7f020027;

	public static final int flight_mode_2 = 0x7f020011;

	public static final int data_2 = 0x7f020010;

	public static final int screen_off = 0x7f020018;

	public static final int bluetooth = 0x7f02000e;

	public static final int wifi_2 = 0x7f020026;

	public static final int screen_lock_2 = 0x7f020017;

	public static final int sync_2 = 0x7f02001e;

	public static final int start_2 = 0x7f02001a;

	public static final int main_background = 0x7f020014;

	public static final int net_manager_logo = 0x7f020015;

	public static final int start_stop_states = 0x7f02001c;

	public static final int stop_2 = 0x7f02001d;

	public static final int __gray = 0x7f020009;

	public static final int __kirmizi = 0x7f02000a;

	public static final int __kirmizi_secili = 0x7f02000b;

	public static final int __yesil = 0x7f02000c;

	public static final int __yesil_secili = 0x7f02000d;

	/**
	 * The seven vpi__tab_ entries form one unbroken run, 0x7f02001f to 0x7f020025; elsewhere the
	 * declaration order does not follow numeric order.
	 */
	public static final int vpi__tab_indicator = 0x7f02001f;

	public static final int vpi__tab_selected_focused_holo = 0x7f020020;

	public static final int vpi__tab_selected_holo = 0x7f020021;

	public static final int vpi__tab_selected_pressed_holo = 0x7f020022;

	public static final int vpi__tab_unselected_focused_holo = 0x7f020023;

	public static final int vpi__tab_unselected_holo = 0x7f020024;

	public static final int vpi__tab_unselected_pressed_holo = 0x7f020025;

	public static final int ic_launcher_appwidget = 0x7f020013;

	public static final int ic_launcher = 0x7f020012;
}
