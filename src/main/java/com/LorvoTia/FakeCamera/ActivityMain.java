/*
 * Drives a single camera-styled screen: onCreate inflates and checks every required view, restores
 * flash and sound state from a private SharedPreferences file, starts the shared camera-provider
 * future, and wires button listeners, ads and the in-app review client. The lifecycle methods
 * share state through public fields. cameraActive survives recreation through the saved-instance
 * bundle and decides whether onResume calls startCamera. cameraProvider must be non-null before
 * startCamera or checkCameraBinding do anything. onPause tears down handler callbacks, the torch
 * callback and all bound use cases, onResume rebuilds them, and a visit counter raised once per
 * onCreate gates the in-app review request made in onResume.
 */
package com.LorvoTia.FakeCamera;

import adapter.FutureAdapter;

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

import async.AdapterFuture;

import base.ActionClickListener;
import base.BackPressedCallback;
import base.CompatActivity;
import base.ContextListener;
import base.StateProvider;

import binding.MainBinding;

import builders.ConfigBuilder;

import callbacks.FutureResolver;
import callbacks.ProviderFunction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.consent_sdk.zzl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import config.ConfigValidator;
import config.OptionsBundle;
import config.PreviewSettings;

import contract.ResultContract;

import core.CameraChooser;
import core.ContextConfig;
import core.PreviewUseCase;

import errors.ReviewErrorCodes;

import futures.AsyncFunctionAdapter;
import futures.FutureUtils;
import futures.TransformFuture;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.ActivityClickListener;
import listeners.ActivityRunnable;
import listeners.ActivityTask;
import listeners.AdsInitListener;
import listeners.PermissionCallback;
import listeners.ReviewCompleteListener;
import listeners.ShutterTouchListener;
import listeners.TorchStateCallback;

import logging.PlayLogger;

import resources.DrawableLoader;

import review.ReviewClient;
import review.ReviewFailure;

import selection.SelectorBuilder;

import service.ServiceConnector;
import service.ServiceTask;
import service.TaskRemover;

import threads.ExecutorProvider;

import util.TaskExecutor;
import util.ViewFinder;

import views.ControlsBinding;

import wrappers.ReviewHolder;

/**
 * The listener, task and runnable objects built here each receive this activity, and its fields
 * are public; the final handlers and callbacks are assigned in the constructor, the rest in
 * onCreate or later.
 */
public class ActivityMain extends CompatActivity {

    //region STATIC
    public static final int MODE_DEFAULT = 0;
    //endregion STATIC

    //region FIELDS
    public SharedPreferences prefs;
    /**
     * Null until assigned; startCamera, checkCameraBinding and onPause all check it before use.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Camera-provider future transformed in onCreate; its completion listener runs on the main
     * executor.
     */
    public TransformFuture cameraFuture;
    public zzl consentForm;
    /**
     * soundEnabled and flashEnabled are overwritten in onCreate from stored preferences, and
     * modeAuto is reset to true on every pause.
     */
    public boolean modeAuto = true, cameraBound = false, hasFlash = false, cameraStarting = false, soundEnabled = true, flashEnabled = false;
    /**
     * Only assigned on API 23 and above, so every use of it sits behind the same SDK check.
     */
    public CameraManager cameraManager;
    /**
     * Id of the first camera that reports a flash unit; stays null when none does or below API 23.
     */
    public String cameraId;
    public TorchStateCallback torchCallback;
    /**
     * Twelve backgrounds, indexed 0 to 11, that setRandomBackground picks from.
     */
    public final int[] backgroundResIds = {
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
     * Three players created from the same raw sound in onCreate; each may be null and each is
     * released only in onDestroy.
     */
    public MediaPlayer shutterSoundPrimary;
    public MediaPlayer shutterSoundSecondary;
    public MediaPlayer shutterSoundTertiary;
    /**
     * delayedHandler is recreated on each onResume; onPause null-checks both handlers because
     * either may still be null.
     */
    public Handler messageHandler, delayedHandler;
    public final Handler mainThreadHandler;
    public Handler flashHandler;
    /**
     * cameraActive is written to the saved-instance bundle and read back in onCreate;
     * previewStarted and flashRestorePending gate the flash thread in runStartupTasks.
     */
    public boolean cameraActive = false, flashRestorePending = false, previewStarted = false;
    /**
     * lastBackgroundIndex starts at 1, so the first random background is never index 1; visitCount
     * is loaded from preferences in onCreate.
     */
    public int defaultModeIndex = 1, lastBackgroundIndex = 1, visitCount = 0;
    /**
     * Created in onCreate; onResume skips the in-app review request while it is null.
     */
    public ReviewHolder reviewManager;
    public boolean reviewRequested = false;
    public long lastActionTime = 0;
    public final BackPressedCallback backPressedCallback;
    //endregion FIELDS

    //region SERVICES
    public AdView adView;
    //endregion SERVICES

    //region VIEWS
    public MainBinding viewBinding;
    //endregion VIEWS

    //region CONSTRUCTORS
    public ActivityMain() {

        // Registration happens in the constructor, ahead of onCreate, so the provider is in place
        // before the first state save or restore.
        savedStateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
        addContextListener(new ContextListener(this));

        // Built once per activity and added to the back dispatcher in onCreate with this activity
        // as lifecycle owner.
        backPressedCallback = new BackPressedCallback(1, this, true);

        // Result launchers have to be registered before the lifecycle reaches STARTED, so this is
        // done in the constructor; the key appends an incrementing counter so each registration
        // gets a distinct key, e.g. activity_rq#0 then activity_rq#1.
        permissionLauncher = resultRegistry.register(("activity_rq#" + nextRequestCode.getAndIncrement()), this,
                new ResultContract(0), new PermissionCallback(this));

        // Both handlers post to the main looper, so their runnables run on the UI thread;
        // refreshRunnable is the one onPause removes from flashHandler.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        cameraInitTask = new ActivityTask(this, 2);
        flashHandler = new Handler(Looper.getMainLooper());
        refreshRunnable = new ActivityRunnable(this, 1);
    }
    //endregion CONSTRUCTORS

    //region LIFECYCLE
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before inflation so the inflated views pick
        // up its attributes.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        //<editor-fold desc="BIND VIEWS">
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // Each required view is looked up, and a missing one fails at once with a
        // NullPointerException naming its resource, e.g. ending in id/constraintLayoutAction.
        ConstraintLayout actionLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constraintLayoutAction, root);
        if (actionLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.constraintLayoutAction)));
        }
        ConstraintLayout adsLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constraintLayoutAds, root);
        if (adsLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.constraintLayoutAds)));
        }
        FrameLayout adContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.frameLayoutAdContainerView, root);
        if (adContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.frameLayoutAdContainerView)));
        }
        View uiView = ViewFinder.findChildViewById(R.id.frameLayoutUI, root);
        if (uiView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.frameLayoutUI)));
        }

        // The control views are searched inside the UI frame, not the whole root, so they must be
        // its descendants.
        ImageView changeCamera = (ImageView) ViewFinder.findChildViewById(R.id.imageViewChangeCamera, uiView);
        if (changeCamera == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(uiView.getResources().getResourceName(R.id.imageViewChangeCamera)));
        }
        ImageView recordingCircle = (ImageView) ViewFinder.findChildViewById(R.id.imageViewRecordingCircle, uiView);
        if (recordingCircle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(uiView.getResources().getResourceName(R.id.imageViewRecordingCircle)));
        }
        ImageView snap = (ImageView) ViewFinder.findChildViewById(R.id.imageViewSnap, uiView);
        if (snap == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(uiView.getResources().getResourceName(R.id.imageViewSnap)));
        }
        TextView modeText = (TextView) ViewFinder.findChildViewById(R.id.textViewMode, uiView);
        if (modeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(uiView.getResources().getResourceName(R.id.textViewMode)));
        }
        // The UI frame must be declared as a FrameLayout in the layout or this cast throws.
        FrameLayout uiLayout = (FrameLayout) uiView;
        ControlsBinding controls = new ControlsBinding();
        controls.root = uiLayout;
        controls.changeCameraButton = changeCamera;
        controls.recordingCircle = recordingCircle;
        controls.snapButton = snap;
        controls.modeText = modeText;

        ImageView background = (ImageView) ViewFinder.findChildViewById(R.id.imageViewBackground, root);
        if (background == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.imageViewBackground)));
        }
        ImageView flash = (ImageView) ViewFinder.findChildViewById(R.id.imageViewFlash, root);
        if (flash == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.imageViewFlash)));
        }
        ImageView shutter = (ImageView) ViewFinder.findChildViewById(R.id.imageViewShutter, root);
        if (shutter == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.imageViewShutter)));
        }
        ImageView sound = (ImageView) ViewFinder.findChildViewById(R.id.imageViewSound, root);
        if (sound == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.imageViewSound)));
        }
        PreviewView preview = (PreviewView) ViewFinder.findChildViewById(R.id.previewViewCameraPreview, root);
        if (preview == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.previewViewCameraPreview)));
        }

        // The inflated root must be a ConstraintLayout; it becomes both the binding root and the
        // content view.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        viewBinding = new MainBinding(rootLayout, actionLayout, adsLayout, adContainer, controls,
                background, flash, shutter, sound, preview);
        setContentView(rootLayout);
        //</editor-fold>

        getBackDispatcher().addCallback(this, backPressedCallback);

        // The startup task runs on a single-thread executor. Calling shutdown right after submit
        // still lets the task finish but refuses further work, so the thread ends once the task is
        // done.
        ActivityTask startupTask = new ActivityTask(this, 0);
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(startupTask);
        es.shutdown();

        // Only a recreated activity receives a bundle; a fresh start keeps cameraActive false.
        if (savedInstanceState != null) {
            cameraActive = savedInstanceState.getBoolean("CAMERA_STATUS", false);
        }

        // This one preferences file holds flash_enabled, sound_enabled, visits and locked_rating.
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        //<editor-fold desc="FLASH LISTENER">
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // Below API 23 there is no torch API, so flash is forced off and the off value is
            // persisted.
            hasFlash = false;
            flashEnabled = false;
            ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));

            prefs.edit().putBoolean("flash_enabled", false).apply();

        } else {

            // The torch callback is built here but registered only in onResume and unregistered in
            // onPause.
            torchCallback = new TorchStateCallback(ActivityMain.this);
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            try {
                for (String id : cameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    // Boolean.TRUE.equals treats a missing characteristic (null) as no flash; the
                    // loop stops at the first camera that has one.
                    if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        cameraId = id;
                        hasFlash = true;

                        // Restore saved flash state, default on
                        boolean savedFlashState = prefs.getBoolean("flash_enabled", true);
                        // The stored preference defaults to true, so a first run on a device with
                        // a flash unit shows flash on.
                        if (savedFlashState) {
                            flashEnabled = true;
                            ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_on, null));
                        } else {
                            flashEnabled = false;
                            ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
                        }
                        break;
                    }
                }
                // No camera reported a flash, so the off state is forced and false is stored so
                // later reads agree.
                if (!hasFlash) {
                    hasFlash = false;
                    flashEnabled = false;
                    ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));

                    prefs.edit().putBoolean("flash_enabled", false).apply();
                }
            } catch (CameraAccessException e) {
                // A failure to query the cameras is handled the same way as having no flash.
                e.printStackTrace();
                hasFlash = false;
                flashEnabled = false;
                ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));

                prefs.edit().putBoolean("flash_enabled", false).apply();
            }

        }
        //</editor-fold>

        //<editor-fold desc="PROCESS CAMERA FUTURE">
        ProcessCameraProvider provider = ProcessCameraProvider.INSTANCE;
        Object lock = provider.lock;
        AdapterFuture initFuture;
        // The provider's init future is created at most once under its lock and reused on later
        // calls, so repeated creations of this activity share one initialization.
        synchronized (lock) {
            initFuture = provider.initFuture;
            if (initFuture == null) {
                ContextConfig config = new ContextConfig(this);
                initFuture = FutureAdapter.getFuture(new FutureResolver(5, provider, config));
                provider.initFuture = initFuture;
            }
        }
        ProviderFunction providerFunction = new ProviderFunction(this, 11);
        TaskExecutor executor = ExecutorProvider.getExecutor();
        // Once initialization completes, the transform runs ProviderFunction on the provider's
        // executor; the ActivityTask listener then runs on the main thread.
        cameraFuture = FutureUtils.transform(initFuture, new AsyncFunctionAdapter(providerFunction), executor);
        cameraFuture.addListener(
                new ActivityTask(this, 1),
                ContextCompat.getMainExecutor(this));
        //</editor-fold>

        //<editor-fold desc="ANALYTICS">
        FirebaseAnalytics.getInstance(this);
        //</editor-fold>

        //<editor-fold desc="APPLY SAVED SETTINGS">
        boolean savedSound = prefs.getBoolean("sound_enabled", true);
        // Sound defaults to on when no preference is stored, and the icon is set to match.
        if (savedSound) {
            soundEnabled = true;
            ((ImageView) viewBinding.soundButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_sound_on, null));
        } else {
            soundEnabled = false;
            ((ImageView) viewBinding.soundButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_sound_off, null));
        }
        //</editor-fold>

        setRandomBackground((ImageView) viewBinding.backgroundImage);

        // MediaPlayer.create returns null when the sound can't be prepared, which is why onDestroy
        // checks each player.
        shutterSoundPrimary = MediaPlayer.create(this, R.raw.sound_shutter);
        shutterSoundSecondary = MediaPlayer.create(this, R.raw.sound_shutter);
        shutterSoundTertiary = MediaPlayer.create(this, R.raw.sound_shutter);

        //<editor-fold desc="CHANGE CAMERA">
        ((ImageView) ((ControlsBinding) viewBinding.controls).changeCameraButton).setOnClickListener(new ActivityClickListener(this, 0));
        //</editor-fold>

        //<editor-fold desc="TOGGLE SOUND">
        ((ImageView) viewBinding.soundButton).setOnClickListener(new ActivityClickListener(this, 1));
        //</editor-fold>

        //<editor-fold desc="TOGGLE FLASH">
        ((ImageView) viewBinding.flashButton).setOnClickListener(new ActivityClickListener(this, 2));
        //</editor-fold>

        //<editor-fold desc="TAKE PHOTO">
        ((ImageView) viewBinding.shutterButton).setOnClickListener(new ActivityClickListener(this, 3));
        ((ImageView) viewBinding.shutterButton).setOnTouchListener(new ShutterTouchListener());
        //</editor-fold>

        //<editor-fold desc="CHANGE BACKGROUND">
        ((ImageView) viewBinding.backgroundImage).setOnClickListener(new ActivityClickListener(this, 4));
        //</editor-fold>

        //<editor-fold desc="TOGGLE MODE">
        ((TextView) ((ControlsBinding) viewBinding.controls).modeText).setOnClickListener(new ActionClickListener(this, 3));
        //</editor-fold>

        Context context = getApplicationContext();
        // Falls back to the activity when no application context is available; the review client
        // is built from whichever context is used.
        if (context == null) context = this;
        ReviewClient manager = new ReviewClient(context);
        reviewManager = new ReviewHolder(manager);

        // Ad initialization reports to AdsInitListener; the banner below is created and attached
        // without waiting for it.
        MobileAds.initialize(this, new AdsInitListener(this));

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_main_ad));

        // The size is computed from the current screen width; see getAdSize.
        adView.setAdSize(getAdSize());

        ((FrameLayout) viewBinding.adContainer).addView(adView);

        // The stored count defaults to the field's current value (0 on a new activity), then is
        // raised and saved. The first launch stores 1 and the fourth stores 4, which is when
        // onResume starts requesting an in-app review.
        visitCount = prefs.getInt("visits", visitCount);
        visitCount++;
        prefs.edit().putInt("visits", visitCount).apply();

    }

    @Override
    public final void onDestroy() {
        // Resources are released after the superclass call; adView and each player are
        // null-checked because creation may not have happened or may have failed.
        super.onDestroy();

        if (adView != null) {
            ((BaseAdView) adView).destroy();
        }

        if (null != shutterSoundPrimary) shutterSoundPrimary.release();
        if (null != shutterSoundSecondary) shutterSoundSecondary.release();
        if (null != shutterSoundTertiary) shutterSoundTertiary.release();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Removes the refresh runnable so it can't fire while paused; the other handlers drop
        // every pending callback and message, since a null token matches all of them.
        if (null != flashHandler)
            flashHandler.removeCallbacks(refreshRunnable);

        if (null != messageHandler) messageHandler.removeCallbacksAndMessages(null);
        if (null != delayedHandler) delayedHandler.removeCallbacksAndMessages(null);
        if (null != mainThreadHandler) mainThreadHandler.removeCallbacksAndMessages(null);

        // cameraManager is only set on API 23 and above, so this guard keeps older devices from
        // touching a null manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraManager.unregisterTorchCallback(torchCallback);
        }

        // Unbinding all use cases releases the camera while paused; onResume restarts it only when
        // cameraActive is set.
        if (null != cameraProvider) {
            cameraProvider.unbindAll();
        }

        // Always restore flash state to user's saved preference when leaving camera view
        boolean savedFlashState = prefs.getBoolean("flash_enabled", true);
        // Drops any temporary flash state and reapplies the stored preference, which defaults to
        // true.
        if (savedFlashState) {
            flashEnabled = true;
            ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_on, null));
        } else {
            flashEnabled = false;
            ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
        }

        // Manual mode never survives a pause: modeAuto goes back to true and the label is reset.
        if (!modeAuto) {
            modeAuto = true;
            ((TextView) ((ControlsBinding) viewBinding.controls).modeText).setText(getString(R.string.mode_manual));
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // A fresh handler is made on each resume; its runnable fires 500 ms later on the main
        // thread unless onPause clears it first.
        delayedHandler = new Handler(Looper.getMainLooper());
        delayedHandler.postDelayed(
                new ActivityRunnable(this, 0),
                500);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null handler makes the torch callback run on the calling thread's looper, here the
            // main thread.
            cameraManager.registerTorchCallback(torchCallback, null);
        }

        if (adView != null) ((BaseAdView) adView).resume();

        // Runs synchronously on the calling thread rather than being posted.
        refreshRunnable.run();

        // The in-app review request is attempted on every resume while locked_rating is false and
        // at least four visits are counted.
        final boolean lockedRating = prefs.getBoolean("locked_rating", false);
        if (!lockedRating) {
            if (visitCount >= 4) {
                if (null != reviewManager) {
                    final ReviewHolder holder = reviewManager;
                    ReviewClient client = (ReviewClient) holder.client;
                    PlayLogger logger = ReviewClient.LOGGER;
                    logger.info("requestInAppReview (%s)", client.packageName);
                    Task task;
                    // Without a service connection, the request fails at once with an error task
                    // and no connection is attempted.
                    if (client.service == null) {
                        Object[] args = new Object[0];
                        if (Log.isLoggable("PlayCore", Log.ERROR)) {
                            Log.e("PlayCore",
                                    PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", args));
                        }
                        Locale locale = Locale.getDefault();
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = -1;
                        HashMap messages = ReviewErrorCodes.MESSAGES;
                        Integer errorCode = -1;
                        // The detail text is used only when the error-code map has an entry for
                        // -1; otherwise the message ends right after "Review Error(-1): ".
                        formatArgs[1] = !messages.containsKey(errorCode) ? ""
                                : (String) messages.get(errorCode)
                                + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                + (String) ReviewErrorCodes.CODE_NAMES.get(errorCode) + ")";
                        String message = String.format(locale, "Review Error(%d): %s", formatArgs);
                        // Status code -1 matches the code in the message, and the task is already
                        // failed when the listener is attached.
                        Status status = new Status(-1, message);
                        task = Tasks.forException(new ReviewFailure(status));
                    } else {
                        TaskCompletionSource source = new TaskCompletionSource();
                        ServiceConnector connector = client.service;
                        ServiceTask requestTask = new ServiceTask(client, source, source, 2);
                        // The completion source is tracked as pending under the connector lock,
                        // and a TaskRemover is attached to its completion.
                        synchronized (connector.lock) {
                            connector.pendingTasks.add(source);
                            source.getTask().addOnCompleteListener(new TaskRemover(connector, source));
                        }
                        synchronized (connector.lock) {
                            // getAndIncrement returns the previous count, so the debug line
                            // appears only when the count was already above zero before this
                            // request.
                            if (connector.connectionCount.getAndIncrement() > 0) {
                                PlayLogger connectorLogger = connector.logger;
                                Object[] args = new Object[0];
                                if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                    Log.d("PlayCore", PlayLogger.format(connectorLogger.tag, "Already connected to the service.", args));
                                }
                            }
                        }
                        // The request task is wrapped in a connect task and posted to the
                        // connector's handler, so the returned task completes later, not during
                        // onResume.
                        ServiceTask connectTask = new ServiceTask(connector, source, requestTask, 0);
                        connector.getHandler().post(connectTask);
                        task = source.getTask();
                    }
                    // Both branches end here, so ReviewCompleteListener receives either the
                    // immediate failure or the service result.
                    task.addOnCompleteListener(new ReviewCompleteListener(this, 0));
                }
            }
        }

        // cameraActive comes from the saved bundle or from an earlier start, so the preview is
        // restarted on return.
        if (cameraActive) {
            startCamera();
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putBoolean("CAMERA_STATUS", cameraActive);
    }
    //endregion LIFECYCLE

    //region PRIVATE METHODS
    public final void startCamera() {
        // Does nothing until the provider has been set.
        if (cameraProvider == null) return;

        // Previous use cases are unbound first, so the new preview is the only one bound.
        cameraProvider.unbindAll();
        boolean found = true;
        // These flags are set before binding, so they stay true even when no camera matches.
        cameraStarting = true;

        previewStarted = true;

        cameraActive = true;
        ((ImageView) viewBinding.flashButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_flash_off, null));
        // The preview config is built from a fresh options set and validated before the use case
        // is created.
        OptionsBundle options = OptionsBundle.from(new ConfigBuilder(2).options);

        // Preview use case
        PreviewSettings settings = new PreviewSettings(options);
        ConfigValidator.validate(settings);
        PreviewUseCase preview = new PreviewUseCase(settings);
        preview.option = PreviewUseCase.DEFAULT_OPTION;

        // The filter set that the selector builder collects after requireLensFacing(1) becomes the
        // chooser's filter set.
        SelectorBuilder selectorBuilder = new SelectorBuilder(9);
        selectorBuilder.requireLensFacing(1);
        Object defaultChooser = CameraChooser.DEFAULT;
        LinkedHashSet filters = (LinkedHashSet) selectorBuilder.filters;
        CameraChooser cameraChooser = new CameraChooser();
        cameraChooser.filters = filters;

        // The preview renders into the PreviewView's surface.
        preview.setSurfaceProvider(((PreviewView) viewBinding.cameraPreview).getSurfaceProvider());

        // Bind the preview to this activity's lifecycle
        cameraProvider.bindToLifecycle(this, cameraChooser, preview);

        try {
            // An IllegalArgumentException from select is taken to mean no camera matched, and
            // cameraBound records false.
            cameraChooser.select(cameraProvider.config.repository.getCameras());
        } catch (IllegalArgumentException e) {
            found = false;
        }
        cameraBound = found;

        ((PreviewView) viewBinding.cameraPreview).setVisibility(View.VISIBLE);
        ((ImageView) ((ControlsBinding) viewBinding.controls).changeCameraButton).setImageDrawable(DrawableLoader.getDrawable(getResources(), R.drawable.ic_camera_on, null));

    }

    /**
     * Draws an index from 0 to 11 and redraws until it differs from lastBackgroundIndex, so a
     * background never repeats twice in a row. For example, with lastBackgroundIndex 5 a draw of 5
     * is discarded, and a draw of 8 shows background_9 and stores 8. Any exception is printed and
     * the stored index stays unchanged.
     */
    public final void setRandomBackground(ImageView imageView) {
        int randomBackgroundIndex;

        try {
            do {
                randomBackgroundIndex = new Random().nextInt(backgroundResIds.length);
            } while (randomBackgroundIndex == lastBackgroundIndex);

            imageView.setImageResource(backgroundResIds[randomBackgroundIndex]);
            lastBackgroundIndex = randomBackgroundIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both are assigned in the constructor; refreshRunnable runs directly in onResume and is
     * removed from flashHandler in onPause.
     */
    public final ActivityTask cameraInitTask;
    public final ActivityRunnable refreshRunnable;

    /**
     * Repeats the camera-matching step of startCamera without binding anything: it unbinds all use
     * cases and then sets cameraBound to whether a matching camera was found. Returns early while
     * the provider is null.
     */
    public final void checkCameraBinding() {
        if (null == cameraProvider) return;

        cameraProvider.unbindAll();

        SelectorBuilder selectorBuilder = new SelectorBuilder(9);
        boolean found = true;
        selectorBuilder.requireLensFacing(1);
        Object defaultChooser = CameraChooser.DEFAULT;
        LinkedHashSet filters = (LinkedHashSet) selectorBuilder.filters;
        CameraChooser cameraChooser = new CameraChooser();
        cameraChooser.filters = filters;

        try {
            cameraChooser.select(cameraProvider.config.repository.getCameras());
        } catch (IllegalArgumentException e) {
            found = false;
        }
        cameraBound = found;
    }

    /**
     * Returns an adaptive banner sized to the screen width in dp. On API 30 and above the width
     * comes from the configuration's screenWidthDp; below that it comes from display metrics, e.g.
     * 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        AdSize adSize;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    this,
                    getResources().getConfiguration().screenWidthDp
            );
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        return adSize;
    }

    // Runs startup tasks on background threads
    public final void runStartupTasks() {
        // The selector-5 task starts only with a flash unit, flash enabled, no preview started, no
        // restore pending and API 23 or above; the selector-4 task always starts. Each gets its
        // own thread, with no ordering between them.
        if (hasFlash && flashEnabled && !previewStarted && !flashRestorePending &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            new Thread(
                    new ActivityTask(this, 5)
            ).start();
        }

        new Thread(
                new ActivityTask(this, 4)
        ).start();
    }
    //endregion PRIVATE METHODS

    public final ActivityResultLauncher permissionLauncher;
}
