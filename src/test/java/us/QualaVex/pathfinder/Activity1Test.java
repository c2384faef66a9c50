/*
 * Drives Activity1 under Robolectric through its three buttons, the camera permission result, the
 * about dialog, the ad fallback order, the wait set by Activity1.t, closing on back and the rating
 * prompt. Ads are seen only as the log lines the ad classes write. Activity2Test reuses ads() and
 * prefs() the same way. The static t is put back after each test.
 */
package us.QualaVex.pathfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test {

	/**
	 * Activity1.t is static, so its value at construction is kept and restored after each test
	 * that moves it.
	 */
	private final long t = Activity1.t;

	@After
	public void restoreT() {
		Activity1.t = t;
	}

	/**
	 * setup() runs the activity through create, start and resume, as a real launch would.
	 */
	static Activity1 launch() {
		return Robolectric.buildActivity(Activity1.class).setup().get();
	}

	/**
	 * This is the package-named preferences file that MyRatingRequest writes "rating" to, and
	 * where Activity1's "one" flag is expected.
	 */
	static SharedPreferences prefs() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	// The ads asked for since the last call, as the stand-ins log them.
	static List<String> ads() {
		List<String> asked = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Matches UnityAds "show <placement>", StartApp "showAd" and "onBackPressed", but not
			// the initialize, load and setUserConsent lines, so setting ads up never counts as
			// showing one.
			if (item.msg.startsWith("show") || item.msg.equals("onBackPressed")) {
				asked.add(item.tag + " " + item.msg);
			}
		}
		ShadowLog.clear();
		return asked;
	}

	@Test
	public void firstLaunchShowsTheButtonsLoadsTheAdsAndOnlyRecordsOne() {
		Activity1 activity = launch();

		assertNotNull(activity.findViewById(R.id.imageView1));
		assertNotNull(activity.findViewById(R.id.imageView2));
		assertNotNull(activity.findViewById(R.id.imageView3));
		// Both Unity placements are expected to be ready right after launch, since the UnityAds
		// class at once reports each load as done.
		assertTrue(activity.unityReady && activity.unityReady2);
		assertTrue(prefs().getBoolean("one", false));
		// A first launch sets "one" and does not prompt for a rating.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pathButtonWithThePermissionOpensThePathScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity1 activity = launch();

		activity.findViewById(R.id.imageView1).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity2.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void pathButtonWithoutThePermissionAsksForIt() {
		Activity1 activity = launch();
		String[] camera = {Manifest.permission.CAMERA};

		activity.findViewById(R.id.imageView1).performClick();

		// Robolectric records request code 1 and starts its permission-request intent instead of
		// showing a system dialog.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		ads();
		// A denial opens no screen but still shows the Interstitial_Android ad.
		activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of("UnityAds show Interstitial_Android"), ads());
		// A dismissed request comes back with empty arrays.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The grant is made in the application shadow as well as in the result array.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(Activity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutDialogNamesThePolicyAndItsOkShowsAnAd() {
		Activity1 activity = launch();

		activity.findViewById(R.id.imageView2).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Path finder", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains(Activity1.urlPOLICY));
		ads();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks reach their listeners through a handler message, so the main looper
		// must run before the ad shows up in the log.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("UnityAds show Interstitial_Android"), ads());
	}

	@Test
	public void adButtonFallsBackFromTheFirstPlacementToTheSecondToStartApp() {
		Activity1 activity = launch();
		ads();

		// Clearing unityReady, then unityReady2, should move the shown ad from
		// Interstitial_Android to Android_Interstitial to StartApp's showAd.
		activity.findViewById(R.id.imageView3).performClick();
		activity.unityReady = false;
		activity.findViewById(R.id.imageView3).performClick();
		activity.unityReady2 = false;
		activity.findViewById(R.id.imageView3).performClick();

		assertEquals(List.of("UnityAds show Interstitial_Android", "UnityAds show Android_Interstitial",
				"StartApp showAd"), ads());
	}

	@Test
	public void adsWaitForT() {
		// A t one minute ahead holds back every ad, while back still finishes the activity.
		Activity1.t = System.currentTimeMillis() + 60_000;
		Activity1 activity = launch();
		ads();

		activity.findViewById(R.id.imageView3).performClick();
		activity.onBackPressed();

		assertEquals(List.of(), ads());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAfterTClosesThroughTheUnityAdOrStartApp() {
		Activity1 withUnity = launch();
		ads();
		withUnity.onBackPressed();
		assertEquals(List.of("UnityAds show Interstitial_Android"), ads());
		assertTrue(withUnity.isFinishing());

		Activity1 withoutUnity = launch();
		// With neither Unity placement ready, back goes through StartApp's onBackPressed instead.
		withoutUnity.unityReady = false;
		withoutUnity.unityReady2 = false;
		ads();
		withoutUnity.onBackPressed();
		assertEquals(List.of("StartApp onBackPressed"), ads());
		assertTrue(withoutUnity.isFinishing());
	}

	@Test
	public void laterLaunchesMayAskForARatingUntilItIsGivenOrDeclined() {
		prefs().edit().putBoolean("one", true).commit();
		AlertDialog dialog = null;
		Activity1 activity = null;
		// The loop allows for a prompt that may not appear on every launch, and gives up after 50
		// launches.
		for (int i = 0; i < 50 && dialog == null; i++) {
			activity = launch();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(dialog);

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reading with a default of true checks that Later stored no false.
		assertTrue(prefs().getBoolean("rating", true));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the package name.
		assertEquals("market://details?id=us.QualaVex.pathfinder", store.getDataString());
		assertFalse(prefs().getBoolean("rating", true));

		// Reset clears the latest dialog, so any dialog found after the 20 launches would be a new
		// prompt.
		ShadowAlertDialog.reset();
		for (int i = 0; i < 20; i++) {
			launch();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
