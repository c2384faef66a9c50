// Stand-in for the StartApp SDK, which no registry here serves: it records nothing and logs the call.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
		Log.i(StartAppAd.TAG, "setUserConsent " + consentType + " " + enabled);
	}
}
