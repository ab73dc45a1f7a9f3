package com.LorvoTia.PrankCam;

import a4.a_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.d0_2;

import b1.i_2;

import c0.b_2;

import com.LorvoTia.FakeCamera.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.ads.wr0;
import com.google.firebase.analytics.FirebaseAnalytics;

import e.m_2;
import e.n_2;

import h4.f0_2;

import h5.c0_2;

import j.h_2;

import j5.b7_2;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;

import callbacks.ActivityClickListener;
import callbacks.ActivityTask;
import callbacks.FlashTorchCallback;
import callbacks.ResultCallback;
import callbacks.ReviewCompleteListener;
import callbacks.ScheduledTask;
import callbacks.ShutterTouchListener;

import m5.o_2;

import r.g0_2;

import t4.j_2;

import x.k0_2;
import x.n0_2;
import x.s_2;

import z.l0_2;
import z.v0_2;
import z.w0_2;

public class ActivityMain extends n_2 {

	public static final int INITIAL_STATE;
	static {
	    INITIAL_STATE = 0;
	}

	public boolean isAutoMode;
	public boolean isCameraReady;
	public boolean hasFlash;
	public boolean isRecording;
	public boolean isSoundEnabled;
	public boolean isFlashOn;

	public ProcessCameraProvider cameraProvider;
	public Handler handler;
	public Handler handler2;
	public MediaPlayer shutterSoundPlayer;
	public MediaPlayer shutterSoundPlayer2;
	public MediaPlayer shutterSoundPlayer3;

	public final int[] backgroundIds = {
	    R.drawable.background_1,
	    R.drawable.background_2,
	    R.drawable.background_3,
	    R.drawable.background_4,
	    R.drawable.background_5,
	    R.drawable.background_6,
	    R.drawable.background_7,
	    R.drawable.background_8,
	    R.drawable.background_9,
	    R.drawable.background_10,
	    R.drawable.background_11,
	    R.drawable.background_12
	};

	public boolean cameraStatus;
	public er binding;
	public b_2 cameraFuture;
	public b7_2 reviewManager;

	public CameraManager cameraManager;
	public FlashTorchCallback torchCallback;
	public String flashCameraId;
	public a_2 adView;

	public boolean isPaused;
	public boolean isCapturing;
	public int modeIndex;
	public int lastBackgroundIndex;
	public int visitCount;

	public boolean isReviewRequested;
	public long lastTimestamp;
	public SharedPreferences preferences;
	
	public final d0_2 permissionLauncher;
	public final ActivityResultLauncher activityResultLauncher;

	public ActivityMain() {
		Y.b.b("androidx:appcompat", new e.l_2(this));
		j(new m_2(this));
		this.isAutoMode = true;
		this.isCameraReady = false;
		this.hasFlash = false;
		this.isRecording = false;
		this.isSoundEnabled = true;
		this.isFlashOn = false;
		this.cameraStatus = false;
		this.isPaused = false;
		this.isCapturing = false;
		this.modeIndex = 1;
		this.lastBackgroundIndex = 1;
		this.visitCount = 0;
		this.isReviewRequested = false;
		this.lastTimestamp = 0;

		this.permissionLauncher = new d0_2(1, this, true);

		c.c_2 contract = new c.c_2(0);
		ResultCallback resultCallback = new ResultCallback(this);
		// Each registration takes a fresh key from the shared counter, so keys never repeat within
		// the process.
		String requestKey = "activity_rq#" + d0.getAndIncrement();
		this.activityResultLauncher = e0.c(requestKey, this, contract, resultCallback);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that the window and inflated views use
		// it.
		this.setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		// Inflates activity_main and looks up every required view, failing on the first missing one
		View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		ConstraintLayout rootLayout;
		bindViews: {
			// missingId is set before each lookup, so the exception names the first view that was
			// not found.
			int missingId = R.id.constraintLayoutAction;
			findViews: {
				ConstraintLayout constraintLayoutAction = (ConstraintLayout) b0.f_2.c(rootView, R.id.constraintLayoutAction);
				if (constraintLayoutAction == null) break findViews;
				missingId = R.id.constraintLayoutAds;
				ConstraintLayout constraintLayoutAds = (ConstraintLayout) b0.f_2.c(rootView, R.id.constraintLayoutAds);
				if (constraintLayoutAds == null) break findViews;
				missingId = R.id.frameLayoutAdContainerView;
				FrameLayout frameLayoutAdContainerView = (FrameLayout) b0.f_2.c(rootView, R.id.frameLayoutAdContainerView);
				if (frameLayoutAdContainerView == null) break findViews;
				missingId = R.id.frameLayoutUI;
				View frameLayoutUI = b0.f_2.c(rootView, R.id.frameLayoutUI);
				if (frameLayoutUI == null) break findViews;

				int missingChildId = R.id.imageViewChangeCamera;
				findChildViews: {
					ImageView imageViewChangeCamera = (ImageView) b0.f_2.c(frameLayoutUI, R.id.imageViewChangeCamera);
					if (imageViewChangeCamera == null) break findChildViews;
					missingChildId = R.id.imageViewRecordingCircle;
					ImageView imageViewRecordingCircle = (ImageView) b0.f_2.c(frameLayoutUI, R.id.imageViewRecordingCircle);
					if (imageViewRecordingCircle == null) break findChildViews;
					missingChildId = R.id.imageViewSnap;
					ImageView imageViewSnap = (ImageView) b0.f_2.c(frameLayoutUI, R.id.imageViewSnap);
					if (imageViewSnap == null) break findChildViews;
					missingChildId = R.id.textViewMode;
					TextView textViewMode = (TextView) b0.f_2.c(frameLayoutUI, R.id.textViewMode);
					if (textViewMode == null) break findChildViews;

					FrameLayout frameLayoutUIRoot = (FrameLayout) frameLayoutUI;
					o.b_2 uiBinding = new o.b_2();
					uiBinding.a = frameLayoutUIRoot;
					uiBinding.b = imageViewChangeCamera;
					uiBinding.c = imageViewRecordingCircle;
					uiBinding.d = imageViewSnap;
					uiBinding.e = textViewMode;

					missingId = R.id.imageViewBackground;
					ImageView imageViewBackground = (ImageView) b0.f_2.c(rootView, R.id.imageViewBackground);
					if (imageViewBackground == null) break findViews;
					missingId = R.id.imageViewFlash;
					ImageView imageViewFlash = (ImageView) b0.f_2.c(rootView, R.id.imageViewFlash);
					if (imageViewFlash == null) break findViews;
					missingId = R.id.imageViewShutter;
					ImageView imageViewShutter = (ImageView) b0.f_2.c(rootView, R.id.imageViewShutter);
					if (imageViewShutter == null) break findViews;
					missingId = R.id.imageViewSound;
					ImageView imageViewSound = (ImageView) b0.f_2.c(rootView, R.id.imageViewSound);
					if (imageViewSound == null) break findViews;
					missingId = R.id.previewViewCameraPreview;
					PreviewView previewViewCameraPreview = (PreviewView) b0.f_2.c(rootView, R.id.previewViewCameraPreview);
					if (previewViewCameraPreview == null) break findViews;

					rootLayout = (ConstraintLayout) rootView;
					er viewBinding = new er();
					viewBinding.U = rootLayout;
					viewBinding.V = constraintLayoutAction;
					viewBinding.W = constraintLayoutAds;
					viewBinding.X = frameLayoutAdContainerView;
					viewBinding.Y = uiBinding;
					viewBinding.Z = imageViewBackground;
					viewBinding.a0_3 = imageViewFlash;
					viewBinding.b0_3 = imageViewShutter;
					viewBinding.c0 = imageViewSound;
					viewBinding.d0 = previewViewCameraPreview;
					binding = viewBinding;
					break bindViews;
				}
				// A failure inside frameLayoutUI is reported with missingChildId. The root-level
				// lookups after that block break to findViews and report missingId instead.
				throw new NullPointerException("Missing required view with ID: "
						.concat(frameLayoutUI.getResources().getResourceName(missingChildId)));
			}
			throw new NullPointerException("Missing required view with ID: "
					.concat(rootView.getResources().getResourceName(missingId)));
		}
		setContentView(rootLayout);
		k().a(this, this.permissionLauncher);

		Executors.newSingleThreadExecutor().submit(new ActivityTask(this, 1));

		// Only present when the activity is being recreated. Otherwise cameraStatus keeps its
		// false default.
		if (savedInstanceState != null) {
			cameraStatus = savedInstanceState.getBoolean("CAMERA_STATUS", false);
		}

		// One private preferences file named after the package holds flash_enabled, sound_enabled,
		// visits and locked_rating.
		preferences = getSharedPreferences( getPackageName() + "_preferences", 0);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			torchCallback = new FlashTorchCallback(this);
			cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			try {

				boolean flashFound = false;
				// Stops at the first camera that reports a flash unit; that id is kept for torch
				// control.
				for (String id : cameraManager.getCameraIdList()) {
					CameraCharacteristics chars = cameraManager.getCameraCharacteristics(id);
					if (Boolean.TRUE.equals(chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
						flashCameraId = id;
						hasFlash = true;

						// With nothing stored yet, flash defaults to on.
						if (preferences.getBoolean("flash_enabled", true)) {
							isFlashOn = true;
							((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_on, null));				
						} else {
							isFlashOn = false;
							((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));
						}

						flashFound = true;
						break;
					}
				}

				// No camera reports a flash unit
				if (!flashFound) {
					hasFlash = false;
					isFlashOn = false;
					((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));
					// Storing false keeps later reads of flash_enabled, such as in onPause, from
					// turning the flash icon back on for a device without a flash unit.
					preferences.edit().putBoolean("flash_enabled", false).apply();
				}
			} catch (CameraAccessException e) {
				e.printStackTrace();
				hasFlash = false;
				isFlashOn = false;
				((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));
				preferences.edit().putBoolean("flash_enabled", false).apply();
			}
		} else {

			hasFlash = false;
			isFlashOn = false;
			((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));
			preferences.edit().putBoolean("flash_enabled", false).apply();
		}

		// Obtains the shared camera provider, creating its initialization future only once
		ProcessCameraProvider processCamera = ProcessCameraProvider.f;
		o0.l_2 future;
		// The lock makes sure only one initialization future is ever created, however many callers
		// reach this point at once. Later callers reuse the stored one.
		synchronized (processCamera.a) {
			future = processCamera.b;
			if (future == null) {
				s_2 cameraX = new s_2(this);
				future = ca.d_2.g(new g0_2(processCamera, 5, cameraX));
				processCamera.b = future;
			}
		}
		r.f_2 addProvider = new r.f_2(11, this);
		b0.a_2 executor = c0_2.c();
		cameraFuture = c0.f_2.g(future, new c0.e_2(addProvider), executor);
		cameraFuture.a(new ActivityTask(this, 2), z0.i_2.d(this));

		FirebaseAnalytics.getInstance(this);

		if (preferences.getBoolean("sound_enabled", true)) {
			isSoundEnabled = true;
			((ImageView) binding.c0).setImageDrawable(i_2.a(getResources(), R.drawable.ic_sound_on, null));
		} else {
			isSoundEnabled = false;
			((ImageView) binding.c0).setImageDrawable(i_2.a(getResources(), R.drawable.ic_sound_off, null));
		}

		randomizeBackground((ImageView) binding.Z);

		shutterSoundPlayer = MediaPlayer.create(this, R.raw.sound_shutter);
		shutterSoundPlayer2 = MediaPlayer.create(this, R.raw.sound_shutter);
		shutterSoundPlayer3 = MediaPlayer.create(this, R.raw.sound_shutter);

		((ImageView) ((o.b_2) binding.Y).b).setOnClickListener(new ActivityClickListener(this, 0));
		((ImageView) binding.c0).setOnClickListener(new ActivityClickListener(this, 1));
		((ImageView) binding.a0_3).setOnClickListener(new ActivityClickListener(this, 2));
		((ImageView) binding.b0_3).setOnClickListener(new ActivityClickListener(this, 3));
		((ImageView) binding.b0_3).setOnTouchListener(new ShutterTouchListener());
		((ImageView) binding.Z).setOnClickListener(new ActivityClickListener(this, 4));
		((TextView) ((o.b_2) binding.Y).e).setOnClickListener(new e.b_2(3, this));

		// Falls back to the activity itself when no application context is returned.
		Context context = getApplicationContext();
		if (context == null) {
			context = this;
		}
		l6.e_2 reviewManager = new l6.e_2(context);
		this.reviewManager = new b7_2(reviewManager); 

		adView = new a_2(this);
		adView.setAdUnitId(getString(R.string.admanager_main_ad));
		z3.f_2 adSize;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			int adWidth = (int) (getResources().getConfiguration().screenWidthDp);
			adSize = z3.f_2.a(this, adWidth);
		} else {

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;

			// Converts pixels to dp, for example 1080 px at density 2.75 gives 392 dp after
			// truncation. Newer APIs read screenWidthDp directly, which is already in dp.
			int adWidth = (int) (widthPixels / density);

			adSize = z3.f_2.a(this, adWidth);	
		}
		adView.setAdSize(adSize);
		((FrameLayout) binding.X).addView(adView);

		// Counts every onCreate, so a recreated activity also adds a visit. The value read from
		// preferences defaults to 0 on first launch.
		visitCount = preferences.getInt("visits", visitCount);
		visitCount++;
		preferences.edit().putInt("visits", visitCount).apply();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(adView != null)
			adView.a();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// refreshRunnable is removed from uiHandler only. The other handlers drop all their
		// callbacks and messages.
		if(uiHandler != null)
			uiHandler.removeCallbacks(refreshRunnable);

		if(handler != null)
			handler.removeCallbacksAndMessages(null);

		if(handler2 != null)
			handler2.removeCallbacksAndMessages(null);

		if(mainHandler != null)
			mainHandler.removeCallbacksAndMessages(null);

		// Same API check as in onCreate, where cameraManager and torchCallback are only assigned
		// on M and above. Registration in onResume uses the same check, so the calls stay paired.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			cameraManager.unregisterTorchCallback(torchCallback);
		}

		if (cameraProvider != null) {
			cameraProvider.unbindAll();
		}

		// startCamera always shows the flash icon as off. Pausing restores the icon and isFlashOn
		// from the stored preference.
		if (preferences.getBoolean("flash_enabled", true)) {
			isFlashOn = true;
			((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_on, null));
		} else {
			isFlashOn = false;
			((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));
		}

		// Leaving the screen always switches back to auto mode.
		if (!isAutoMode) {
			isAutoMode = true;
			((TextView) ((o.b_2) binding.Y).e).setText(getString(R.string.mode_manual));
		}

	}

	@Override
	public final void onResume() {
		super.onResume();

		// A new handler2 is created on every resume. onPause clears all pending work on the old
		// one, so no delayed task outlives the pause.
		handler2 = new Handler(Looper.getMainLooper());
		handler2.postDelayed(new ScheduledTask(this, 0), 500);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			cameraManager.registerTorchCallback(torchCallback, null);
		}

		if (adView != null) 
			adView.c();

		// Runs once right away. Anything it later posts on uiHandler is removed in onPause.
		refreshRunnable.run();

		if (!preferences.getBoolean("locked_rating", false)) {
			// Review is requested from the fourth counted visit onward, unless locked_rating has
			// been stored as true.
			if (this.visitCount >= 4 && reviewManager != null) {
				l6.e_2 reviewManagerImpl = (l6.e_2) reviewManager.V;
				f0_2 logger = l6.e_2.c;
				logger.a("requestInAppReview (%s)", new Object[] { reviewManagerImpl.b });
				o_2 task;
				// With no service connection, a task that has already failed is built instead,
				// with error code -1. The detail text is empty when that code has no entry in the
				// error map.
				if (reviewManagerImpl.a == null) {

					Object[] objArr = new Object[0];

					if (Log.isLoggable("PlayCore", 6)) {
						Log.e("PlayCore", f0_2.b(logger.a, "Play Store app is either not installed or not the official version", objArr));
					}

					Locale locale = Locale.getDefault();
					Integer errorCode = -1;

					Object[] args = new Object[2];
					args[0] = errorCode;

					HashMap errorStrings = n6.a_2.a;
					HashMap constantNames = n6.a_2.b;

					if (!errorStrings.containsKey(errorCode)) {
						args[1] = "";
					} else {
						String errorMessage = (String) errorStrings.get(errorCode);
						String constantName = (String) constantNames.get(errorCode);
						args[1] = errorMessage + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + constantName + ")";
					}

					String formattedError = String.format(locale, "Review Error(%d): %s", args);
					Status status = new Status(formattedError, -1);
					task = wr0.j(new j_2(status));
				} else {
					m5.i_2 tcs = new m5.i_2();
					m6.j_2 service = reviewManagerImpl.a;
					m6.h_2 requestTask = new m6.h_2(reviewManagerImpl, tcs, tcs, 2);
					synchronized (service.f) {
						service.e.add(tcs);
						tcs.a.k(new u4.k_2(service, tcs, 1));
					}
					synchronized (service.f) {
						// The counter tracks callers of the shared connection. A nonzero previous
						// value only leads to a debug log here.
						if (service.k.getAndIncrement() > 0) {
							f0_2 serviceLogger = service.b;
							Object[] objArr = new Object[0];
							if (Log.isLoggable("PlayCore", 3)) {
								Log.d("PlayCore", f0_2.b(serviceLogger.a, "Already connected to the service.", objArr));
							}
						}
					}

					m6.h_2 postTask = new m6.h_2(service, tcs, requestTask, 0);
					Handler handler = service.a();
					handler.post(postTask);
					task = tcs.a;
				}

				// The listener is attached in both branches, so it also runs for the failed task.
				task.k(new ReviewCompleteListener(this, 0));
			}
		}

		// The camera is restarted only if it was on, either restored from saved state or set by an
		// earlier startCamera.
		if (cameraStatus)
			startCamera();	

	}

	@Override
	public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Written under the same key that onCreate reads back.
		outState.putBoolean("CAMERA_STATUS", cameraStatus);
	}

	public final void startCamera() {

		// Does nothing until cameraProvider has been set.
		if (cameraProvider == null) return;

		// Unbinding first leaves the new preview as the only bound use case, even when the camera
		// was already started.
		cameraProvider.unbindAll();
		isRecording = true;
		isCapturing = true;
		cameraStatus = true;

		((ImageView) binding.a0_3).setImageDrawable(i_2.a(getResources(), R.drawable.ic_flash_off, null));

		v0_2 optionsBundle = v0_2.b(new k0_2(0).V);
		w0_2 previewConfig = new w0_2(optionsBundle);
		l0_2.b(previewConfig);
		n0_2 preview = new n0_2(previewConfig);
		preview.n = n0_2.t;

		h_2 cameraSelectorBuilder = new h_2(6);
		cameraSelectorBuilder.B(1);

		Object b = x.p_2.b;
		LinkedHashSet linkedHashSet = (LinkedHashSet) cameraSelectorBuilder.V;
		x.p_2 currentCameraSelector = new x.p_2();
		currentCameraSelector.a=linkedHashSet;

		preview.B(((PreviewView) binding.d0).getSurfaceProvider());
		cameraProvider.bindToLifecycle(this, currentCameraSelector, preview);

		// The selector throws when no available camera matches it
		try {
			currentCameraSelector.d(cameraProvider.e.a.o());
			isCameraReady = true;
		} catch (IllegalArgumentException e1) {
			isCameraReady = false;
		}

		((PreviewView) binding.d0).setVisibility(View.VISIBLE);
		((ImageView) ((o.b_2) binding.Y).b).setImageDrawable(i_2.a(getResources(), R.drawable.ic_camera_on, null));

	}

	/**
	 * Only unbinds and re-checks camera availability. cameraStatus, isRecording and isCapturing
	 * keep their current values.
	 */
	public final void stopCamera() {

		if (cameraProvider == null) return;
		cameraProvider.unbindAll();

		h_2 cameraSelectorBuilder = new h_2(6);
		cameraSelectorBuilder.B(1);
		Object b = x.p_2.b;
		LinkedHashSet linkedHashSet = (LinkedHashSet)cameraSelectorBuilder.V;
		x.p_2 currentCameraSelector = new x.p_2();
		currentCameraSelector.a=linkedHashSet;

		try {
			currentCameraSelector.d(cameraProvider.e.a.o());
			isCameraReady = true;
		} catch (IllegalArgumentException e) {
			isCameraReady = false;
		}

	}

	public final void startFlashAndAds() {

		// The flash task needs a flash unit, flash enabled, no capture in progress, not paused and
		// API 23 or above. Task 4 always starts.
		if (hasFlash && isFlashOn && !isCapturing && !isPaused) {
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				new Thread(new ActivityTask(this, 5)).start();
			}
		}
		new Thread(new ActivityTask(this, 4)).start();
	}

	public final ActivityTask flashRunnable = new ActivityTask(this, 0);

	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Picks any index except the previous one, so the same background never shows twice in a row.
	 * This needs at least two entries in backgroundIds, or the loop never ends. With the starting
	 * lastBackgroundIndex of 1, the first pick is never background_2.
	 */
	public final void randomizeBackground(ImageView imageView) {

		try {
			int newRandomIndex;
			do {
				newRandomIndex = new Random().nextInt(backgroundIds.length);
			} while (newRandomIndex == lastBackgroundIndex);

			imageView.setImageResource(backgroundIds[newRandomIndex]);
			lastBackgroundIndex = newRandomIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler uiHandler = new Handler(Looper.getMainLooper());

	public final ScheduledTask refreshRunnable = new ScheduledTask(this, 1);

}
