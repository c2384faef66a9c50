/*
 * Runs Activity2 under Robolectric and waits on its timed sequence. The vibration gaps shrink from
 * 500 to 300 to 100 ms, then a sound plays and the path view reaches stage 1. Pausing stops both,
 * and resuming carries the view to stages 2 and 3 with one interstitial shown. The second test
 * fires the view's surface callbacks by hand to check that the camera preview starts and is
 * released.
 */
package us.QualaVex.pathfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Activity2Test {

	// The tick sleeps real seconds in its own thread and posts to the main looper.
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks the condition every 20 ms, running whatever the tick has posted in between, and
		// fails after 12 seconds.
		long end = System.currentTimeMillis() + 12_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Viewing viewing(Activity2 activity) {
		// The Viewing is expected as the first child of the content frame.
		return (Viewing) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void tickQuickensTheVibrationThenPlaysAndShowsThePathAndPauseStopsIt() throws Exception {
		// Robolectric's player prepares only data sources registered with media info, so each raw
		// sound is given a 400 ms length.
		for (int raw : new int[]{R.raw.a, R.raw.b, R.raw.c}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://us.QualaVex.pathfinder/" + raw),
					new ShadowMediaPlayer.MediaInfo(400, 0));
		}
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Each new player overwrites the slot, so it holds the most recently created one.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
		ActivityController<Activity2> controller = Robolectric.buildActivity(Activity2.class).setup();
		Activity2 activity = controller.get();
		Viewing view = viewing(activity);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

		waitFor(() -> vibrator.isVibrating());
		// The pattern starts with no delay, then 500 ms on and 500 ms off, and a repeat of 0 loops
		// it from its start.
		assertArrayEquals(new long[]{0, 500, 500}, vibrator.getPattern());
		waitFor(() -> vibrator.getPattern()[1] == 300);
		waitFor(() -> vibrator.getPattern()[1] == 100);
		assertEquals(0, vibrator.getRepeat());
		assertEquals(1, view.stage);
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

		controller.pause();
		assertFalse(vibrator.isVibrating());
		// Pausing stops the vibration and releases the player, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
		Thread.sleep(200);

		Activity1Test.ads();
		controller.resume();
		waitFor(() -> view.stage == 2);
		waitFor(() -> view.stage == 3);
		assertEquals(List.of("UnityAds show Interstitial_Android"), Activity1Test.ads());
		controller.pause();
	}

	@Test
	public void viewPreviewsTheCameraWhileItsSurfaceLives() {
		// Only create() runs, so the surface callbacks fire just where this test calls them.
		Viewing view = viewing(Robolectric.buildActivity(Activity2.class).create().get());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		List<SurfaceHolder.Callback> callbacks = List.copyOf(holder.getCallbacks());

		callbacks.forEach(callback -> callback.surfaceCreated(holder));
		// The camera is kept here because surfaceDestroyed sets view.camera back to null.
		android.hardware.Camera camera = view.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(holder, shadowOf(camera).getPreviewDisplay());

		callbacks.forEach(callback -> callback.surfaceDestroyed(holder));
		assertTrue(shadowOf(camera).isReleased());
	}
}
