/*
 * Shows the Viewing view fullscreen. While the activity is resumed, it runs a one-second tick
 * cycle: vibration speeds up, a random sound plays, the view's stage advances, and every 30 ticks
 * an ad is shown. Ad setup matches Activity1, including its time threshold Activity1.t. onResume
 * sets running and starts a worker thread that sleeps and posts each tick to the main thread.
 * onPause clears running, interrupts the thread, and stops sound and vibration. The tick counter
 * persists across pauses, so a cycle continues where it stopped.
 */
package us.QualaVex.pathfinder;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Random;

public class Activity2 extends Activity {

	private Vibrator vibrator;

	Activity activity = this;

	private Viewing ghostPreview;

	/**
	 * Uses Activity1's threshold, so both screens begin showing ads at the same moment.
	 */
	private void ads() {

		if (System.currentTimeMillis() > Activity1.t) {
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
	 * Written only by this activity's load callbacks in onCreate. They become true once a
	 * placement loads and are never reset.
	 */
	boolean unityReady = false;
	boolean unityReady2 = false;

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() > Activity1.t) {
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
		else {
			super.onBackPressed();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, which is called at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Created early so the tick callbacks can set its stage. They also check it for null.
		ghostPreview = new Viewing(this);

		StartAppSDK.setUserConsent (this, 
									"pas", 
									System.currentTimeMillis(),
									true);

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

		setContentView(ghostPreview);

		// Every vibrator call below is wrapped in try/catch, so a missing or failing vibrator does
		// not stop the cycle.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

	private MediaPlayer mPlayer;

	/**
	 * With repeat index 0 each pattern loops: 0 ms delay, then vibrate/pause 500/500, 300/300 or
	 * 100/100 ms, so the buzzing gets faster.
	 */
	private long[] pattern1 = {0, 500, 500};
	private long[] pattern2 = {0, 300, 300};
	private long[] pattern3 = {0, 100, 100};

	/**
	 * Volatile because onResume and onPause write it on the main thread while the worker thread
	 * reads it in its loop.
	 */
	private volatile boolean running = true;

	private Thread thread;

	// Ticks once a second: vibration speeds up, then a sound plays and the view changes, repeating every 30 ticks.
	private void startTicking() {
		// The Handler is bound to the thread that calls startTicking, which is the main thread
		// from onResume, so every posted tick runs there.
		final Handler mHandler = new Handler();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {

				while (running) {

					try {

						// Sleeping off the main thread and posting each tick keeps vibrator,
						// player and view calls on the main thread. An interrupt from onPause ends
						// this loop, even if a quick resume has set running again.
						Thread.sleep(1000);

						mHandler.post(new Runnable() {
							@Override
							public void run() {

								// Timeline of one 30-second cycle: tick 1 stops vibration, 9
								// starts the slow pattern, 14 the medium one, 22 the fast one and
								// plays a sound with stage 1, 25 sets stage 2, and 30 sets stage
								// 3, resets to 0 and shows an ad.
								tick = tick + 1;

								if (tick == 1)
								{
									try {
										vibrator.cancel();
									} catch (Exception e) {
									}
								}
								else
									if (tick == 9) {
										try {
											vibrator.vibrate(pattern1, 0);
										} catch (Exception e) {
										}
									}
									else
										if (tick == 14) {
											try {
												vibrator.cancel();
												vibrator.vibrate(pattern2, 0);
											} catch (Exception e) {
											}
										}
										else
											if (tick == 22) {
												try {
													vibrator.cancel();
													vibrator.vibrate(pattern3, 0);
												} catch (Exception e) {
												}

												final Random mRand = new Random();

												// nextInt(3) + 1 is 1, 2 or 3, and % 3 maps these to
												// 1, 2 or 0, each equally likely. 0 plays R.raw.a.
												int sound = (mRand.nextInt(3)+1)%3;

												// Releases the previous player before it is
												// replaced, so only one MediaPlayer is held at a
												// time.
												if (mPlayer != null)
													mPlayer.release();

												if (sound == 1)
													mPlayer = MediaPlayer.create(Activity2.this, R.raw.c);
												else
													if (sound == 2)
														mPlayer = MediaPlayer.create(Activity2.this, R.raw.b);
													else
														mPlayer = MediaPlayer.create(Activity2.this, R.raw.a);
												mPlayer.start();

												if (ghostPreview != null)
													ghostPreview.setStage(1);
											}
											else
												if (tick == 25) {
													if (ghostPreview != null)
														ghostPreview.setStage(2);
												}
												else
													if (tick == 30) {
														if (ghostPreview != null)
															ghostPreview.setStage(3);
														// The reset comes before ads(), so the next cycle
														// starts from tick 1 whether or not an ad is shown.
														tick = 0;
														ads();
													}
							}});

					}
					catch (InterruptedException e)
					{
						// An interrupt, whether during sleep or while posting, ends this thread.
						// Other exceptions are swallowed and the loop continues.
						return;
					}
					catch (Exception e)
					{
					}
				}
			}
		});
		thread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before the thread starts, so the new loop does not exit on its first check.
		running = true;

		try {
			// Each resume starts a new thread. The previous one was interrupted by onPause.
			startTicking();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing running and interrupting ends the tick loop. mPlayer stays null until the first
		// sound, so stop() may throw and is caught.
		running = false;
		try{
			// Stopping and releasing here, then nulling the field, means the next tick-22 sound
			// builds a fresh player.
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		catch (Exception e)
		{
		}

		if (thread != null) {
			// The interrupt wakes the worker from its sleep at once rather than after up to a
			// second.
			thread.interrupt();
		}

		try {
			// Cancels any repeating pattern, which would otherwise keep vibrating after the screen
			// is left.
			vibrator.cancel();
		} catch (Exception e) {
		}
	}

/**
 * Changed only inside runnables posted to the main thread. It is not reset in onPause, so the
 * cycle resumes from where it stopped.
 */
private int tick = 0;
}
