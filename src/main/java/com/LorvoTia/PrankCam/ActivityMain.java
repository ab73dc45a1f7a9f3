/*
 * Runs the main camera screen: onCreate binds the inflated layout to its views, detects a camera
 * with a flash unit, starts CameraX provider setup asynchronously, restores the sound and flash
 * choices from shared preferences, wires click handlers, sizes an adaptive banner ad and counts
 * visits. onResume posts a delayed task, registers the torch callback and, after four or more
 * visits with "locked_rating" unset, requests an in-app review. onPause cancels handler posts,
 * unregisters the torch callback and unbinds the camera. startCamera and stopCamera do nothing
 * while cameraProvider is null, and cameraStatus, kept in the saved instance state, decides
 * whether onResume restarts the preview.
 */
package com.LorvoTia.PrankCam;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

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
import androidx.core.content.ContextCompat;

import adapter.FutureAdapter;

import async.AdapterFuture;

import base.BackPressedCallback;
import base.StateProvider;

import callbacks.ProviderFunction;

import contract.ResultContract;

import core.CameraChooser;

import errors.ReviewErrorCodes;

import futures.AsyncFunctionAdapter;
import futures.FutureUtils;

import resources.DrawableLoader;

import futures.TransformFuture;

import com.LorvoTia.FakeCamera.R;
import com.google.android.gms.common.api.Status;
import binding.MainBinding;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.ContextListener;
import base.CompatActivity;

import logging.PlayLogger;

import threads.ExecutorProvider;

import selection.SelectorBuilder;

import wrappers.ReviewHolder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.ActivityClickListener;
import callbacks.ActivityTask;
import callbacks.FlashTorchCallback;
import callbacks.ResultCallback;
import callbacks.ReviewCompleteListener;
import callbacks.ScheduledTask;
import listeners.ShutterTouchListener;

import com.google.android.gms.tasks.Task;

import callbacks.FutureResolver;

import review.ReviewFailure;
import review.ReviewClient;

import service.ServiceConnector;
import service.ServiceTask;
import service.TaskRemover;

import util.TaskExecutor;
import util.ViewFinder;

import views.ControlsBinding;

import builders.ConfigBuilder;
import core.PreviewUseCase;
import core.ContextConfig;

import config.ConfigValidator;
import config.OptionsBundle;
import config.PreviewSettings;

/**
 * savedStateController, resultRegistry, nextRequestCode, getBackDispatcher and addContextListener
 * are not declared here, so they come from CompatActivity.
 */
public class ActivityMain extends CompatActivity {

	public static final int INITIAL_STATE;
	static {
	    INITIAL_STATE = 0;
	}

	public boolean isAutoMode;
	public boolean isCameraReady;
	public boolean hasFlash;
	/**
	 * Set to true by startCamera together with isCapturing and cameraStatus.
	 */
	public boolean isRecording;
	public boolean isSoundEnabled;
	/**
	 * Follows the "flash_enabled" preference when a flash camera exists, and is forced to false
	 * when none is found.
	 */
	public boolean isFlashOn;

	/**
	 * Stays null until assigned; startCamera and stopCamera return early while it is null.
	 */
	public ProcessCameraProvider cameraProvider;
	public Handler handler;
	/**
	 * Recreated on every onResume; onPause clears the pending posts of both handlers.
	 */
	public Handler handler2;
	/**
	 * All three players are created from the same raw resource in onCreate and released in
	 * onDestroy.
	 */
	public MediaPlayer shutterSoundPlayer;
	public MediaPlayer shutterSoundPlayer2;
	public MediaPlayer shutterSoundPlayer3;

	/**
	 * randomizeBackground picks one index from this array, so its length bounds the random draw.
	 */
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

	/**
	 * Saved under "CAMERA_STATUS" in onSaveInstanceState and restored in onCreate; when true,
	 * onResume calls startCamera.
	 */
	public boolean cameraStatus;
	public MainBinding binding;
	/**
	 * Provider initialization future after ProviderFunction's transform; ActivityTask variant 2
	 * runs on the main executor when it completes.
	 */
	public TransformFuture cameraFuture;
	public ReviewHolder reviewManager;

	public CameraManager cameraManager;
	public FlashTorchCallback torchCallback;
	/**
	 * The first id, in getCameraIdList order, whose characteristics report FLASH_INFO_AVAILABLE.
	 */
	public String flashCameraId;
	public AdView adView;

	public boolean isPaused;
	public boolean isCapturing;
	public int modeIndex;
	/**
	 * Starts at 1, so the first randomizeBackground call can never choose index 1.
	 */
	public int lastBackgroundIndex;
	/**
	 * Loaded from "visits" and incremented on each onCreate; onResume requests a review only when
	 * it is at least 4.
	 */
	public int visitCount;

	public boolean isReviewRequested;
	public long lastTimestamp;
	public SharedPreferences preferences;
	
	/**
	 * Added to the back dispatcher in onCreate, with this activity as the lifecycle owner.
	 */
	public final BackPressedCallback backPressedCallback;
	public final ActivityResultLauncher activityResultLauncher;

	/**
	 * Everything here runs before any lifecycle callback, so the state provider, context listener
	 * and result launcher already exist when onCreate runs.
	 */
	public ActivityMain() {
		savedStateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
		addContextListener(new ContextListener(this));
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

		this.backPressedCallback = new BackPressedCallback(1, this, true);

		ResultContract contract = new ResultContract(0);
		ResultCallback resultCallback = new ResultCallback(this);
		// The counter makes each key unique, e.g. "activity_rq#0" for the first registration and
		// "activity_rq#1" for the next.
		String requestKey = "activity_rq#" + nextRequestCode.getAndIncrement();
		this.activityResultLauncher = resultRegistry.register(requestKey, this, contract, resultCallback);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that views inflated afterwards use it.
		this.setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		// Inflates activity_main and looks up every required view, failing on the first missing one
		View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		ConstraintLayout rootLayout;
		// On success, break bindViews skips both throws; break findViews reaches the throw that
		// reports missingId, and break findChildViews reaches the throw that reports
		// missingChildId.
		bindViews: {
			int missingId = R.id.constraintLayoutAction;
			findViews: {
				ConstraintLayout constraintLayoutAction = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constraintLayoutAction, rootView);
				if (constraintLayoutAction == null) break findViews;
				missingId = R.id.constraintLayoutAds;
				ConstraintLayout constraintLayoutAds = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constraintLayoutAds, rootView);
				if (constraintLayoutAds == null) break findViews;
				missingId = R.id.frameLayoutAdContainerView;
				FrameLayout frameLayoutAdContainerView = (FrameLayout) ViewFinder.findChildViewById(R.id.frameLayoutAdContainerView, rootView);
				if (frameLayoutAdContainerView == null) break findViews;
				missingId = R.id.frameLayoutUI;
				View frameLayoutUI = ViewFinder.findChildViewById(R.id.frameLayoutUI, rootView);
				if (frameLayoutUI == null) break findViews;

				// These four views are searched inside frameLayoutUI, not rootView, and their
				// failures are reported through missingChildId.
				int missingChildId = R.id.imageViewChangeCamera;
				findChildViews: {
					ImageView imageViewChangeCamera = (ImageView) ViewFinder.findChildViewById(R.id.imageViewChangeCamera, frameLayoutUI);
					if (imageViewChangeCamera == null) break findChildViews;
					missingChildId = R.id.imageViewRecordingCircle;
					ImageView imageViewRecordingCircle = (ImageView) ViewFinder.findChildViewById(R.id.imageViewRecordingCircle, frameLayoutUI);
					if (imageViewRecordingCircle == null) break findChildViews;
					missingChildId = R.id.imageViewSnap;
					ImageView imageViewSnap = (ImageView) ViewFinder.findChildViewById(R.id.imageViewSnap, frameLayoutUI);
					if (imageViewSnap == null) break findChildViews;
					missingChildId = R.id.textViewMode;
					TextView textViewMode = (TextView) ViewFinder.findChildViewById(R.id.textViewMode, frameLayoutUI);
					if (textViewMode == null) break findChildViews;

					FrameLayout frameLayoutUIRoot = (FrameLayout) frameLayoutUI;
					ControlsBinding uiBinding = new ControlsBinding();
					uiBinding.root = frameLayoutUIRoot;
					uiBinding.changeCameraButton = imageViewChangeCamera;
					uiBinding.recordingCircle = imageViewRecordingCircle;
					uiBinding.snapButton = imageViewSnap;
					uiBinding.modeText = textViewMode;

					// These breaks target findViews although they sit inside findChildViews, so a
					// missing root-level view is reported through missingId.
					missingId = R.id.imageViewBackground;
					ImageView imageViewBackground = (ImageView) ViewFinder.findChildViewById(R.id.imageViewBackground, rootView);
					if (imageViewBackground == null) break findViews;
					missingId = R.id.imageViewFlash;
					ImageView imageViewFlash = (ImageView) ViewFinder.findChildViewById(R.id.imageViewFlash, rootView);
					if (imageViewFlash == null) break findViews;
					missingId = R.id.imageViewShutter;
					ImageView imageViewShutter = (ImageView) ViewFinder.findChildViewById(R.id.imageViewShutter, rootView);
					if (imageViewShutter == null) break findViews;
					missingId = R.id.imageViewSound;
					ImageView imageViewSound = (ImageView) ViewFinder.findChildViewById(R.id.imageViewSound, rootView);
					if (imageViewSound == null) break findViews;
					missingId = R.id.previewViewCameraPreview;
					PreviewView previewViewCameraPreview = (PreviewView) ViewFinder.findChildViewById(R.id.previewViewCameraPreview, rootView);
					if (previewViewCameraPreview == null) break findViews;

					rootLayout = (ConstraintLayout) rootView;
					MainBinding viewBinding = new MainBinding(rootLayout, constraintLayoutAction, constraintLayoutAds,
							frameLayoutAdContainerView, uiBinding, imageViewBackground, imageViewFlash, imageViewShutter,
							imageViewSound, previewViewCameraPreview);
					binding = viewBinding;
					break bindViews;
				}
				// Reached only when one of the four controls inside frameLayoutUI is missing.
				throw new NullPointerException("Missing required view with ID: "
						.concat(frameLayoutUI.getResources().getResourceName(missingChildId)));
			}
			throw new NullPointerException("Missing required view with ID: "
					.concat(rootView.getResources().getResourceName(missingId)));
		}
		// rootLayout is assigned only on the success path, and every other path throws, so it is
		// always set here.
		setContentView(rootLayout);
		getBackDispatcher().addCallback(this, this.backPressedCallback);

		// The executor's thread ends once the startup task is done.
		ExecutorService startupExecutor = Executors.newSingleThreadExecutor();
		startupExecutor.submit(new ActivityTask(this, 1));
		startupExecutor.shutdown();

		// Only a recreated activity restores the flag; a fresh start keeps it false.
		if (savedInstanceState != null) {
			cameraStatus = savedInstanceState.getBoolean("CAMERA_STATUS", false);
		}

		// The same file holds the "flash_enabled", "sound_enabled", "visits" and "locked_rating"
		// keys used across this activity.
		preferences = getSharedPreferences( getPackageName() + "_preferences", MODE_PRIVATE);

		// The torch callback and camera lookup are used only on API 23 and above; below that
		// cameraManager stays null, and onPause and onResume use the same version check before
		// touching it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			torchCallback = new FlashTorchCallback(this);
			cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			try {

				boolean flashFound = false;
				// The loop stops at the first camera with a flash, e.g. if "0" has none and "1"
				// has one, flashCameraId becomes "1".
				for (String id : cameraManager.getCameraIdList()) {
					CameraCharacteristics chars = cameraManager.getCameraCharacteristics(id);
					// Boolean.TRUE.equals treats a null characteristic value as no flash, with no
					// unboxing exception.
					if (Boolean.TRUE.equals(chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
						flashCameraId = id;
						hasFlash = true;

						// The default of true shows the flash as on the first time a flash camera
						// is found.
						if (preferences.getBoolean("flash_enabled", true)) {
							isFlashOn = true;
							binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_on, null));				
						} else {
							isFlashOn = false;
							binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
						}

						flashFound = true;
						break;
					}
				}

				// No camera reports a flash unit
				if (!flashFound) {
					hasFlash = false;
					isFlashOn = false;
					binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
					// Storing false makes the later preference read in onPause also show the
					// flash-off icon.
					preferences.edit().putBoolean("flash_enabled", false).apply();
				}
			} catch (CameraAccessException e) {
				// A camera access failure is handled exactly like a device without a flash.
				e.printStackTrace();
				hasFlash = false;
				isFlashOn = false;
				binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
				preferences.edit().putBoolean("flash_enabled", false).apply();
			}
		} else {

			// Below API 23 the flash is always treated as unavailable.
			hasFlash = false;
			isFlashOn = false;
			binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
			preferences.edit().putBoolean("flash_enabled", false).apply();
		}

		// Obtains the shared camera provider, creating its initialization future only once
		ProcessCameraProvider processCamera = ProcessCameraProvider.INSTANCE;
		AdapterFuture future;
		// INSTANCE is shared, so holding the lock makes concurrent callers and later activity
		// instances reuse one initFuture instead of starting initialization twice.
		synchronized (processCamera.lock) {
			future = processCamera.initFuture;
			if (future == null) {
				ContextConfig cameraX = new ContextConfig(this);
				future = FutureAdapter.getFuture(new FutureResolver(5, processCamera, cameraX));
				processCamera.initFuture = future;
			}
		}
		ProviderFunction addProvider = new ProviderFunction(this, 11);
		TaskExecutor executor = ExecutorProvider.getExecutor();
		// ProviderFunction's transform runs on ExecutorProvider's executor, while the completion
		// listener added next runs on the main thread.
		cameraFuture = FutureUtils.transform(future, new AsyncFunctionAdapter(addProvider), executor);
		cameraFuture.addListener(new ActivityTask(this, 2), ContextCompat.getMainExecutor(this));

		// The returned instance is discarded; the call only makes sure analytics is initialized.
		FirebaseAnalytics.getInstance(this);

		// Sound defaults to enabled when the preference has never been written.
		if (preferences.getBoolean("sound_enabled", true)) {
			isSoundEnabled = true;
			binding.soundButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_sound_on, null));
		} else {
			isSoundEnabled = false;
			binding.soundButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_sound_off, null));
		}

		randomizeBackground(binding.backgroundImage);

		// MediaPlayer.create returns null when creation fails, which is why onDestroy checks each
		// player before releasing it.
		shutterSoundPlayer = MediaPlayer.create(this, R.raw.sound_shutter);
		shutterSoundPlayer2 = MediaPlayer.create(this, R.raw.sound_shutter);
		shutterSoundPlayer3 = MediaPlayer.create(this, R.raw.sound_shutter);

		// The integer picks the behavior of the shared listener class for each view; the shutter
		// button also gets a separate touch listener.
		binding.controls.changeCameraButton.setOnClickListener(new ActivityClickListener(this, 0));
		binding.soundButton.setOnClickListener(new ActivityClickListener(this, 1));
		binding.flashButton.setOnClickListener(new ActivityClickListener(this, 2));
		binding.shutterButton.setOnClickListener(new ActivityClickListener(this, 3));
		binding.shutterButton.setOnTouchListener(new ShutterTouchListener());
		binding.backgroundImage.setOnClickListener(new ActivityClickListener(this, 4));
		binding.controls.modeText.setOnClickListener(new ActivityClickListener(this, 5));

		Context context = getApplicationContext();
		// Falls back to the activity itself when no application context is available.
		if (context == null) {
			context = this;
		}
		ReviewClient reviewManager = new ReviewClient(context);
		this.reviewManager = new ReviewHolder(reviewManager); 

		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admanager_main_ad));
		AdSize adSize;
		// From API 30 the width in dp comes straight from the configuration; older versions divide
		// pixels by density, e.g. 1080 px / 2.75 = 392 dp.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			int adWidth = (int) (getResources().getConfiguration().screenWidthDp);
			adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		} else {

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;

			int adWidth = (int) (widthPixels / density);

			adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);	
		}
		adView.setAdSize(adSize);
		binding.adContainer.addView(adView);

		// The current count, 0, is the default, e.g. a stored 3 becomes 4 and is written back.
		visitCount = preferences.getInt("visits", visitCount);
		visitCount++;
		preferences.edit().putInt("visits", visitCount).apply();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Each resource is released only if it was created, since creation can fail or be skipped.
		if(adView != null)
			adView.destroy();
		if(shutterSoundPlayer != null)
			shutterSoundPlayer.release();
		if(shutterSoundPlayer2 != null)
			shutterSoundPlayer2.release();
		if(shutterSoundPlayer3 != null)
			shutterSoundPlayer3.release();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Only refreshRunnable is removed from uiHandler, while the other handlers drop all their
		// pending callbacks and messages.
		if(uiHandler != null)
			uiHandler.removeCallbacks(refreshRunnable);

		if(handler != null)
			handler.removeCallbacksAndMessages(null);

		if(handler2 != null)
			handler2.removeCallbacksAndMessages(null);

		if(mainHandler != null)
			mainHandler.removeCallbacksAndMessages(null);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// cameraManager was set in onCreate on these versions, so it is non-null here.
			cameraManager.unregisterTorchCallback(torchCallback);
		}

		if (cameraProvider != null) {
			// Releases the camera use cases; startCamera unbinds again before rebinding the
			// preview.
			cameraProvider.unbindAll();
		}

		// Restores the flash icon from the preference, replacing the flash-off icon that
		// startCamera sets.
		if (preferences.getBoolean("flash_enabled", true)) {
			isFlashOn = true;
			binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_on, null));
		} else {
			isFlashOn = false;
			binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
		}

		// Runs only when manual mode was active; a pause in auto mode leaves modeText unchanged.
		if (!isAutoMode) {
			isAutoMode = true;
			binding.controls.modeText.setText(getString(R.string.mode_manual));
		}

	}

	@Override
	public final void onResume() {
		super.onResume();

		// A new handler on each resume; the previous one's queue was cleared in onPause, and the
		// ScheduledTask runs after 500 ms.
		handler2 = new Handler(Looper.getMainLooper());
		handler2.postDelayed(new ScheduledTask(this, 0), 500);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// With a null handler, torch callbacks are delivered on the calling thread's looper,
			// here the main thread.
			cameraManager.registerTorchCallback(torchCallback, null);
		}

		if (adView != null) 
			adView.resume();

		// Runs once immediately on the main thread; onPause removes any pending post of it from
		// uiHandler.
		refreshRunnable.run();

		// The review flow runs only while "locked_rating" is false and at least four visits have
		// been counted, e.g. on the fourth onCreate.
		if (!preferences.getBoolean("locked_rating", false)) {
			if (this.visitCount >= 4 && reviewManager != null) {
				ReviewClient reviewManagerImpl = (ReviewClient) reviewManager.client;
				PlayLogger logger = ReviewClient.LOGGER;
				logger.info("requestInAppReview (%s)", reviewManagerImpl.packageName);
				Task task;
				// Without a service connection, the result is an already-failed task carrying
				// error code -1, and the completion listener still receives it.
				if (reviewManagerImpl.service == null) {

					Object[] objArr = new Object[0];

					if (Log.isLoggable("PlayCore", Log.ERROR)) {
						Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", objArr));
					}

					Locale locale = Locale.getDefault();
					Integer errorCode = -1;

					Object[] args = new Object[2];
					args[0] = errorCode;

					HashMap errorStrings = ReviewErrorCodes.MESSAGES;
					HashMap constantNames = ReviewErrorCodes.CODE_NAMES;

					// When the code has no known message the detail is empty, giving "Review
					// Error(-1): ".
					if (!errorStrings.containsKey(errorCode)) {
						args[1] = "";
					} else {
						String errorMessage = (String) errorStrings.get(errorCode);
						String constantName = (String) constantNames.get(errorCode);
						args[1] = errorMessage + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + constantName + ")";
					}

					String formattedError = String.format(locale, "Review Error(%d): %s", args);
					Status status = new Status(-1, formattedError);
					task = Tasks.forException(new ReviewFailure(status));
				} else {
					// Otherwise the completion source is added to pendingTasks under the service
					// lock, and TaskRemover removes it once its task completes.
					TaskCompletionSource tcs = new TaskCompletionSource();
					ServiceConnector service = reviewManagerImpl.service;
					ServiceTask requestTask = new ServiceTask(reviewManagerImpl, tcs, tcs, 2);
					synchronized (service.lock) {
						service.pendingTasks.add(tcs);
						tcs.getTask().addOnCompleteListener(new TaskRemover(service, tcs));
					}
					synchronized (service.lock) {
						// A previous count above zero means an earlier request already counted a
						// connection; this only logs a debug message.
						if (service.connectionCount.getAndIncrement() > 0) {
							PlayLogger serviceLogger = service.logger;
							Object[] objArr = new Object[0];
							if (Log.isLoggable("PlayCore", Log.DEBUG)) {
								Log.d("PlayCore", PlayLogger.format(serviceLogger.tag, "Already connected to the service.", objArr));
							}
						}
					}

					// The request is wrapped and posted to the service's handler, and its outcome
					// reaches the caller through tcs.
					ServiceTask postTask = new ServiceTask(service, tcs, requestTask, 0);
					Handler handler = service.getHandler();
					handler.post(postTask);
					task = tcs.getTask();
				}

				// ReviewCompleteListener variant 0 handles both the failed task and the service
				// result.
				task.addOnCompleteListener(new ReviewCompleteListener(this, 0));
			}
		}

		// Restarts the preview only if the camera was running before the pause or recreation.
		if (cameraStatus)
			startCamera();	

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate restore whether the camera was running after the activity is recreated.
		outState.putBoolean("CAMERA_STATUS", cameraStatus);
	}

	public final void startCamera() {

		if (cameraProvider == null) return;

		// Unbinding first means that a repeated call replaces the preview use case instead of
		// adding a second one.
		cameraProvider.unbindAll();
		isRecording = true;
		isCapturing = true;
		cameraStatus = true;

		binding.flashButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));

		// The preview configuration is built from a default option set and validated before the
		// use case is created from it.
		OptionsBundle optionsBundle = OptionsBundle.from(new ConfigBuilder(0).options);
		PreviewSettings previewConfig = new PreviewSettings(optionsBundle);
		ConfigValidator.validate(previewConfig);
		PreviewUseCase preview = new PreviewUseCase(previewConfig);
		preview.option = PreviewUseCase.DEFAULT_OPTION;

		SelectorBuilder cameraSelectorBuilder = new SelectorBuilder(6);
		// The selector accepts only cameras whose lens facing matches the value 1.
		cameraSelectorBuilder.requireLensFacing(1);

		LinkedHashSet linkedHashSet = cameraSelectorBuilder.filters;
		CameraChooser currentCameraSelector = new CameraChooser();
		currentCameraSelector.filters=linkedHashSet;

		// The surface provider is set before binding, so frames go to cameraPreview once the
		// preview is bound.
		preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());
		cameraProvider.bindToLifecycle(this, currentCameraSelector, preview);

		// The selector throws when no available camera matches it
		try {
			// isCameraReady only records whether a matching camera exists; the bind above has
			// already run either way.
			currentCameraSelector.select(cameraProvider.config.repository.getCameras());
			isCameraReady = true;
		} catch (IllegalArgumentException e1) {
			isCameraReady = false;
		}

		binding.cameraPreview.setVisibility(View.VISIBLE);
		binding.controls.changeCameraButton.setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_camera_on, null));

	}

	/**
	 * Only unbinds and rechecks the camera; cameraStatus is left unchanged, so onResume still
	 * calls startCamera if it was true.
	 */
	public final void stopCamera() {

		if (cameraProvider == null) return;
		cameraProvider.unbindAll();

		SelectorBuilder cameraSelectorBuilder = new SelectorBuilder(6);
		cameraSelectorBuilder.requireLensFacing(1);
		LinkedHashSet linkedHashSet = cameraSelectorBuilder.filters;
		CameraChooser currentCameraSelector = new CameraChooser();
		currentCameraSelector.filters=linkedHashSet;

		try {
			currentCameraSelector.select(cameraProvider.config.repository.getCameras());
			isCameraReady = true;
		} catch (IllegalArgumentException e) {
			isCameraReady = false;
		}

	}

	public final void startFlashAndAds() {

		// The flash task needs a flash that is on, no capture running, the activity not paused and
		// API 23 or above; e.g. after startCamera sets isCapturing, only task 4 starts.
		if (hasFlash && isFlashOn && !isCapturing && !isPaused) {
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				new Thread(new ActivityTask(this, 5)).start();
			}
		}
		new Thread(new ActivityTask(this, 4)).start();
	}

	/**
	 * Field initializers run before the constructor body, so these runnables and handlers exist
	 * before onCreate.
	 */
	public final ActivityTask flashRunnable = new ActivityTask(this, 0);

	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public final void randomizeBackground(ImageView imageView) {

		try {
			int newRandomIndex;
			do {
				// Draws again until the index differs from the last one, e.g. with last 3, a draw
				// of 3 is repeated and a draw of 7 shows background_8.
				newRandomIndex = new Random().nextInt(backgroundIds.length);
			} while (newRandomIndex == lastBackgroundIndex);

			imageView.setImageResource(backgroundIds[newRandomIndex]);
			lastBackgroundIndex = newRandomIndex;
		} catch (Exception e) {
			// On failure the image and lastBackgroundIndex are left as they were.
			e.printStackTrace();
		}
	}

	/**
	 * Main-looper handler from which onPause removes pending refreshRunnable posts.
	 */
	public Handler uiHandler = new Handler(Looper.getMainLooper());

	public final ScheduledTask refreshRunnable = new ScheduledTask(this, 1);

}
