/*
 * Holds the process-wide Context and offers logging and toasts that appear only when
 * ControlSettings.debugEnabled is set, plus the shared preferences named by
 * ControlSettings.controlConnections. Until setContext runs, toast does nothing and getPrefs
 * returns null.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

public class AppLog {

	private static Context appContext;

	public static Context getContext()
	{
		return appContext;
	}
	
	public static  void setContext(Context mContext)
	{
		appContext = mContext;
	}
	
	public static void toast(String message)
	{
		if(appContext != null)
			if (ControlSettings.debugEnabled)
				Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	public static void log(String tag, String message)
	{
		if (ControlSettings.debugEnabled)
			Log.i(tag, message);
	}

	public static SharedPreferences getPrefs(){

		return appContext!=null?appContext.getSharedPreferences(ControlSettings.controlConnections, 0):null;

	}
}
