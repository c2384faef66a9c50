// Stand-in for the StartApp SDK's ads, which no registry here serves: it shows nothing and logs each call.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	static final String TAG = "StartApp";

	public static void showAd(Context context) {
		Log.i(TAG, "showAd");
	}

	public static void onBackPressed(Context context) {
		Log.i(TAG, "onBackPressed");
	}
}
