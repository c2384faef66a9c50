// Stand-in for the Unity Ads SDK, which no registry here serves: it shows nothing and logs each
// call. initialize reports completion, load reports the placement loaded, and show reports start,
// then completion, to the listener it is given.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UnityAds {

	static final String TAG = "UnityAds";

	public enum UnityAdsInitializationError {}

	public enum UnityAdsLoadError {}

	public enum UnityAdsShowError {}

	public enum UnityAdsShowCompletionState { COMPLETED }

	public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
		Log.i(TAG, "initialize " + gameId);
		listener.onInitializationComplete();
	}

	public static void load(String placementId, IUnityAdsLoadListener listener) {
		Log.i(TAG, "load " + placementId);
		listener.onUnityAdsAdLoaded(placementId);
	}

	public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
		Log.i(TAG, "show " + placementId);
		if (listener != null) {
			listener.onUnityAdsShowStart(placementId);
			listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
		}
	}
}
