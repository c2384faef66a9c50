/*
 * Main screen: sets the window to fullscreen, starts the Unity Ads, StartApp and Flurry SDKs, and
 * sometimes offers a rating dialog. Three images handle taps: one opens Activity2 once the camera
 * permission is held, one shows an about dialog, and one shows an ad. ads() and onBackPressed show
 * nothing until time t has passed. After that they prefer the first Unity placement, then the
 * second, then StartApp. The Unity readiness flags are set by load callbacks started in onCreate,
 * so until those callbacks run, StartApp is used.
 */
package us.QualaVex.pathfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.flurry.android.FlurryAgent;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Random;

public class Activity1 extends Activity {

	Activity activity = this;

	// Ads are shown only after this moment (epoch milliseconds).
	public static long t = 1695909600000L;

	public static final String startapp = "YOUR_STARTAPP_APP_ID";
	public static final String appnext = "YOUR_APPNEXT_PLACEMENT_ID";

	public static final String urlPOLICY = "https://privacy-policy.example/pathfinder";

	/**
	 * Shows the ad without a listener, so the activity stays open after the ad.
	 */
	private void ads() {

		if (System.currentTimeMillis() > t) {
			if (unityReady) {
				UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), null);
			} else if (unityReady2) {
				UnityAds.show(activity, "Android_Interstitial", new UnityAdsShowOptions(), null);
			} else {
				StartAppAd.showAd(activity);
			}
		}
	}

	/**
	 * Set to true only by the load callbacks in onCreate and never reset here. Once a placement
	 * has loaded, it keeps being chosen.
	 */
	boolean unityReady = false;
	boolean unityReady2 = false;

	SharedPreferences prefs;

	Context context = this;

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() > t) {
			if (unityReady) {
				UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
					@Override
					public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
						finish();
					}

					@Override
					public void onUnityAdsShowStart(String placementId) {
					}

					@Override
					public void onUnityAdsShowClick(String placementId) {
					}

					@Override
					public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
						finish();
					}
				});
			} 
			else if (unityReady2) {
				UnityAds.show(activity, "Android_Interstitial", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
					@Override
					public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
						finish();
					}

					@Override
					public void onUnityAdsShowStart(String placementId) {
					}

					@Override
					public void onUnityAdsShowClick(String placementId) {
					}

					@Override
					public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
						finish();
					}
				});
			}
			else
			{
				StartAppAd.onBackPressed(this);
				super.onBackPressed();
			}

		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Returns true below Android M, or when context or permissions is null. Otherwise it returns
	 * true only if every listed permission is granted. An empty list also gives true.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 matches the camera request below. A denied or dismissed (empty) request may show
		// an ad instead of opening the camera screen.
		if (requestCode == 1 && grantResults.length > 0 && hasPermissions(context, permissions)) {
			startActivity(new Intent(getApplicationContext(), Activity2.class));
		}

		else
			ads();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Fullscreen hides the status bar, and keeping the screen on stops it from dimming while
		// the app is in use.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Records consent as given (true) for StartApp, timestamped with the current time.
		StartAppSDK.setUserConsent (this, 
			"pas", 
			System.currentTimeMillis(),
			true);

		// Loads both interstitial placements only after initialization completes. If loading or
		// initialization fails, the flags stay false and ads fall back to StartApp.
		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
			@Override
			public void onInitializationComplete() {
				UnityAds.load("Interstitial_Android", new IUnityAdsLoadListener() {
					@Override
					public void onUnityAdsAdLoaded(String placementId) {
						unityReady = true;
					}

					@Override
					public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

					}
				});
				UnityAds.load("Android_Interstitial", new IUnityAdsLoadListener() {
					@Override
					public void onUnityAdsAdLoaded(String placementId) {
						unityReady2 = true;
					}

					@Override
					public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

					}
				});
			}

			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

			}
		});

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.build(this, "YOUR_FLURRY_API_KEY");

		// Preferences file named after the package, private to the app.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        setContentView(R.layout.activity12);

		// "one" marks that the app has launched before. On later launches, if "rating" is true
		// (the default), the rating dialog appears on about half the launches, decided by
		// nextBoolean.
		if (prefs.getBoolean("one", false)) {

			boolean rating = prefs.getBoolean("rating", true);

			final Random mRand = new Random();

			if (mRand.nextBoolean() && rating) {

				MyRatingRequest myRequester = new MyRatingRequest();
				myRequester.showDialog(Activity1.this);
			}
		} else {
			// commit writes synchronously, so the flag is stored before the layout loads.
			prefs.edit().putBoolean("one", true).commit();
		}

		ImageView imageView1 = findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {

					// Above Lollipop MR1 (API 23 and later) the camera permission is requested at
					// runtime. The result arrives in onRequestPermissionsResult with code 1.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						final String[] requiredPermissions = new String[]{android.Manifest.permission.CAMERA};
						if (hasPermissions(context, requiredPermissions)) {
							startActivity(new Intent(getApplicationContext(), Activity2.class));
						}
						else
							requestPermissions(requiredPermissions, 1);
					}
					else
						startActivity(new Intent(getApplicationContext(), Activity2.class));

				}});

		ImageView imageView2 = findViewById(R.id.imageView2);
		imageView2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					// About dialog with the privacy-policy URL. Its only button shows an ad when
					// tapped.
					new AlertDialog.Builder(context)
						.setTitle("Path finder")
						.setMessage("App pretends to find a path where someone has been walking before you."
										+ "\n\nPrivacy policy: " 
										+ Activity1.urlPOLICY)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ads();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
				}});


		ImageView imageView3 = findViewById(R.id.imageView3);
		imageView3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					// Taps an ad directly, subject to the same time check and placement order as
					// other ads.
					ads();
				}});
		
    }
}
