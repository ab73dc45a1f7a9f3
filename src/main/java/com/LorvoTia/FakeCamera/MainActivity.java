/*
 * Runs a pretend camera screen: a random background picture, a recording dot that blinks every 500
 * ms, and a shutter that plays a click, can light the torch briefly and drops a random tilted
 * snapshot picture that fades out. Every shot goes through takeShot, from a shutter tap or from
 * the auto mode loop. The auto loop runs on modeHandler. Flash support is worked out again in each
 * onResume, through CameraManager torch mode on API 23 and above or through the old Camera flash
 * modes below that. onPause stops all three handlers and frees the camera, and onDestroy releases
 * the players and the ad banner. Sound and flash choices persist in default SharedPreferences
 * under "sound_enabled" and "flash_enabled".
 */
package com.LorvoTia.FakeCamera;

import base.CompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Random;

public class MainActivity extends CompatActivity {

    //Init Sounds
    public MediaPlayer shutterSound1, shutterSound2, shutterSound3;

    //Init MonetizationAds
    public FrameLayout adContainer;
    /**
     * One banner is kept across resumes: each onResume takes out and destroys the previous one
     * before building a new one, and onDestroy destroys the last.
     */
    public AdView adView;
    public AdRequest adRequest;

    //Init SharedPreferences
    public SharedPreferences preferences;

    //Init Camera
    public Camera camera;
    public FrameLayout cameraLayout;
    /**
     * Read from the camera opened on API below 23; every shot path passes this same object to
     * takeShot, and flash modes are set on it in place.
     */
    public Camera.Parameters cameraParameters;
    /**
     * Fetched again in each onResume on API 23 and above and set to null in onPause, so torch
     * calls only work while the activity is resumed.
     */
    public CameraManager cameraManager;
    /**
     * Id of the first camera in the system list; the torch is switched on this camera.
     */
    public String cameraId;
    /**
     * Boxed because it stays null until onResume reads it, and the characteristic lookup can
     * itself return null, so every check tests for null before the value.
     */
    public Boolean flashAvailable;
    /**
     * Filled only on the API below 23 path in onResume; takeShot picks torch or on from it.
     */
    public List<String> supportedFlashModes;

    //Init ImageViews
    public ImageView backgroundView, recordingCircle, snapView, soundButton, flashButton, shutterButton;

    //Init TextView
    public TextView modeText;

    //Init Handlers
    public Handler blinkHandler, modeHandler, flashHandler;

    //Init Booleans
    public boolean isManualMode = true, flashSupported = false, soundEnabled = true, flashEnabled = false, cameraPermissionGranted = false;

    //Init Integers
    public int lastShotIndex = 1, lastBackgroundIndex = 1;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initializable SharedPreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);

        //Initializable Views
        cameraLayout = findViewById(R.id.frameLayoutUI);
        backgroundView = findViewById(R.id.imageViewBackground);
        recordingCircle = findViewById(R.id.imageViewRecordingCircle);
        snapView = findViewById(R.id.imageViewSnap);
        modeText = findViewById(R.id.textViewMode);
        soundButton = findViewById(R.id.imageViewSound);
        flashButton = findViewById(R.id.imageViewFlash);
        shutterButton = findViewById(R.id.imageViewShutter);

        //Initializable Sound
        if (preferences.getBoolean("sound_enabled", true)) {
            // The preference defaults to true, so a first run has sound on; the icon is set to
            // match the stored state.
            soundEnabled = true;
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on));
        } else {
            soundEnabled = false;
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off));
        }

        // lastBackgroundIndex starts at 1, so the first picture shown is one of background_2 to
        // background_12.
        changeBackground(backgroundView);

        // Three players over the same clip let shots that come faster than the clip's length each
        // make a sound; takeShot starts the first idle one, and onDestroy releases all three.
        shutterSound1 = MediaPlayer.create(this, R.raw.sound_shutter);
        shutterSound2 = MediaPlayer.create(this, R.raw.sound_shutter);
        shutterSound3 = MediaPlayer.create(this, R.raw.sound_shutter);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and stores it under "sound_enabled", which onCreate reads back on
                // the next launch.
                if (soundEnabled) {
                    soundEnabled = false;
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off));
                    Log.i("Sound", "Off");
                    preferences.edit().putBoolean("sound_enabled", false).apply();
                } else {
                    soundEnabled = true;
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on));
                    Log.i("Sound", "On");
                    preferences.edit().putBoolean("sound_enabled", true).apply();
                }
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice of path matches onResume, which sets flashAvailable on API 23 and
                // above and flashSupported below it.
                if(Build.VERSION.SDK_INT >= 23) {

                    // The toggle works only if onResume found flash hardware; otherwise flash is
                    // forced off, stored as false, and a toast explains.
                    if (flashAvailable != null && flashAvailable) {

                        if (flashEnabled) {
                            flashEnabled = false;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off, null));
                            Log.i("Flash", "Off");
                            preferences.edit().putBoolean("flash_enabled", false).apply();
                        } else {
                            flashEnabled = true;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on, null));
                            Log.i("Flash", "On");
                            preferences.edit().putBoolean("flash_enabled", true).apply();
                        }
                    } else {
                        flashEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off, null));
                        preferences.edit().putBoolean("flash_enabled", false).apply();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.flashNotDetected), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if (flashSupported) {

                        // Below API 23 the CAMERA permission is needed; if onResume could not open
                        // the camera it is opened here, and a failure is only printed while the
                        // toggle still flips.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            cameraPermissionGranted = true;

                            if (camera == null) {
                                try {
                                    camera = Camera.open();
                                    cameraParameters = camera.getParameters();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (flashEnabled) {
                                flashEnabled = false;
                                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                                Log.i("Flash", "Off");
                                preferences.edit().putBoolean("flash_enabled", false).apply();
                            } else {
                                flashEnabled = true;
                                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                                Log.i("Flash", "On");
                                preferences.edit().putBoolean("flash_enabled", true).apply();
                            }
                        } else {
                            cameraPermissionGranted = false;
                            // Request code 1; flashEnabled is left unchanged, so the flash stays
                            // off until permission is granted and the button is tapped again.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.flashPermission), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        flashEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                        preferences.edit().putBoolean("flash_enabled", false).apply();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.flashNotDetected), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work is posted straight back to the main thread, so takeShot and every view
                // change run on the UI thread, the same as in the auto loop.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Start Shot
                                if (!isManualMode) {
                                    // A manual tap ends auto mode first, cancelling the pending
                                    // auto shot so the loop and the tap do not both keep firing.
                                    isManualMode = true;
                                    if (modeHandler != null) {
                                        //Stop Auto Shutter
                                        modeHandler.removeCallbacksAndMessages(null);
                                    }
                                    modeText.setText(getResources().getString(R.string.modeManual));
                                }
                                //Manual Shutter
                                takeShot(cameraParameters);
                            }
                        });
                    }
                }).start();
            }
        });

        shutterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button to 0.84 alpha while pressed; returning false leaves the event
                // unconsumed, so the click listener still receives the tap.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha((float)0.84);
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha((float)1.0);
                }
                return false;
            }
        });

        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap picks a picture different from the current one.
                changeBackground(backgroundView);
            }
        });

        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting auto mode fires the first shot after 50 ms, and the runnable then
                // reposts itself with a delay of 200 to 399 ms. The loop stops here, on a shutter
                // tap, or in onPause.
                if (isManualMode) {
                    isManualMode = false;
                    modeText.setText(getResources().getString(R.string.modeAuto));
                    // A new handler is made each time auto mode starts; created on the main
                    // thread, it posts to the main looper.
                    modeHandler = new Handler();
                    modeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Start Shot
                            takeShot(cameraParameters);

                            Random modeTime = new Random();
                            modeHandler.postDelayed(this, modeTime.nextInt(200) + 200);
                        }
                    }, 50);
                } else {
                    isManualMode = true;
                    modeHandler.removeCallbacksAndMessages(null);
                    modeText.setText(getResources().getString(R.string.modeManual));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Detection is repeated on every resume because onPause clears cameraManager and releases
        // the old-API camera.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager != null) {
                    // Uses the first listed camera; an empty list throws here and lands in the
                    // catch, which turns flash off.
                    cameraId = cameraManager.getCameraIdList()[0];
                    flashAvailable = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flashAvailable != null && flashAvailable) {
                        // The preference defaults to true, so flash starts on whenever the
                        // hardware has it and the user has not turned it off.
                        if (preferences.getBoolean("flash_enabled", true)) {
                            flashEnabled = true;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on, null));
                        } else {
                            flashEnabled = false;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off, null));
                        }
                    } else {
                        flashEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off, null));
                        Log.i("Flash", "Not detected!");
                    }
                }
            } catch (Exception e) {
                // Any failure to query the camera service leaves the flash off for this session.
                e.printStackTrace();
                flashEnabled = false;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off, null));
                Log.i("Flash", "Not detected!");
            }
        } else {
            // Below API 23 flash needs three things in turn: the system flash feature, the CAMERA
            // permission, and a torch or on mode in the camera's supported list.
            if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                flashSupported = true;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionGranted = true;
                    // Camera.open throws when another app holds the camera and returns null when
                    // there is no back camera: either way there is no flash.
                    try {
                        camera = Camera.open();
                        cameraParameters = camera.getParameters();
                        // getSupportedFlashModes returns null when the camera has no flash; the
                        // contains call then throws, and the catch marks flash as unsupported.
                        supportedFlashModes = cameraParameters.getSupportedFlashModes();
                        if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                            if (preferences.getBoolean("flash_enabled", true)) {
                                flashEnabled = true;
                                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                            } else {
                                flashEnabled = false;
                                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                            }
                        } else {
                            flashSupported = false;
                            flashEnabled = false;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                            Log.i("Flash", "Not detected!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        flashSupported = false;
                        flashEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                        Log.i("Flash", "Not detected!");
                    }
                } else {
                    // Without permission flash is shown off, but flashSupported stays true so the
                    // flash button can ask for permission.
                    cameraPermissionGranted = false;
                    flashEnabled = false;
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                }
            } else {
                flashSupported = false;
                flashEnabled = false;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                Log.i("Flash", "Not detected!");
            }
        }

        //Recording circle Blink
        blinkHandler = new Handler();
        // Toggles visibility every 500 ms, so one full blink takes a second; the runnable reposts
        // itself until onPause clears the handler.
        blinkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordingCircle.getVisibility() == View.VISIBLE) {
                    recordingCircle.setVisibility(View.INVISIBLE);
                } else {
                    recordingCircle.setVisibility(View.VISIBLE);
                }
                blinkHandler.postDelayed(this, 500);
            }
        }, 500);

        try {
            adContainer = findViewById(R.id.frameLayoutAdContainerView);
            // The banner of an earlier resume is taken out and destroyed before a new one is made.
            if (adView != null) {
                adContainer.removeView(adView);
                adView.destroy();
            }
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.mainAd));
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The adaptive banner width is given in dp, so the pixel width is divided by density:
            // for example 1080 px at density 2.625 gives 411 dp. Any failure here is only printed
            // and the screen works without the ad.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
            adContainer.addView(adView);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs cameraLayout to be laid out, as the snapshot's size and position come from its width
     * and height.
     */
    public void takeShot(final Camera.Parameters parameters) {

        if (Build.VERSION.SDK_INT >= 23) {
            if(flashEnabled) {
                try {
                    // The torch goes on now and is switched off after 200 to 399 ms; if switching
                    // it fails, a toast is shown and the shot still goes ahead with sound and
                    // picture.
                    cameraManager.setTorchMode(cameraId, true);
                    Random flashDuration = new Random();
                    // One handler serves every shot, so onPause drops every pending torch-off.
                    if (flashHandler == null) {
                        flashHandler = new Handler();
                    }
                    //Turn off flash after 200 - 400ms
                    flashHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                cameraManager.setTorchMode(cameraId, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, flashDuration.nextInt(200) + 200);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.flashProblem), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Below API 23 the flash fires only when onResume or the flash button opened the
            // camera with permission granted.
            if (flashSupported && cameraPermissionGranted && camera != null) {
                if (flashEnabled) {
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        // Torch mode is preferred over on; startPreview is what makes the flash
                        // light.
                        if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        }
                        camera.setParameters(cameraParameters);
                        camera.startPreview();
                        Random flashDuration = new Random();
                        if (flashHandler == null) {
                            flashHandler = new Handler();
                        }
                        //Turn off flash after 200 - 400ms
                        flashHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Turns the flash off on the parameters object passed in, which
                                // every caller gives as cameraParameters, then stops the preview.
                                parameters.setFlashMode("off");
                                camera.setParameters(parameters);
                                camera.stopPreview();
                            }
                        }, flashDuration.nextInt(200) + 200);
                    } else {
                        Log.i("Flash", "Not detected!");
                        // When flash is enabled but neither mode is supported, the shot ends here,
                        // with no sound and no snapshot.
                        return;
                    }
                }
            }
        }

        if (soundEnabled) {
            // The first idle player is started; if all three are busy, the third is started
            // anyway.
            if (!shutterSound1.isPlaying()) {
                shutterSound1.start();
            } else if (!shutterSound2.isPlaying()) {
                shutterSound2.start();
            } else {
                shutterSound3.start();
            }
        }

        //Get camera layout width and height
        int width = cameraLayout.getWidth();
        int height = cameraLayout.getHeight();

        //Snapshot Bitmap
        int flagRand;
        // Draws 1 to 3 again until it differs from the previous shot, so two shots in a row never
        // show the same picture; the first shot shows 2 or 3.
        do {
            flagRand = new Random().nextInt(3) + 1;
        } while (flagRand == lastShotIndex);
        if (flagRand == 1) {
            snapView.setImageDrawable(getResources().getDrawable(R.drawable.snap_1));
        } else if (flagRand == 2) {
            snapView.setImageDrawable(getResources().getDrawable(R.drawable.snap_2));
        } else {
            snapView.setImageDrawable(getResources().getDrawable(R.drawable.snap_3));
        }
        lastShotIndex = flagRand;

        //Snapshot size
        Random flagSizeRand = new Random();
        // The range is always 150 wide whatever the width: a width of 1080 gives sizes from 390 to
        // 539.
        int flagSizeMin = ((width / 2) - 150);
        int flagSizeMax = (width / 2);
        int flagSize = flagSizeRand.nextInt(flagSizeMax - flagSizeMin) + flagSizeMin;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(flagSize, flagSize);
        snapView.setLayoutParams(params);

        //Snapshot pos
        Random snapPosRand = new Random();
        // Keeps the square's left and top edges inside the layout: with width 1080 and size 400, x
        // is drawn from 0 to 679.
        snapView.setX(snapPosRand.nextInt(width - flagSize));
        snapView.setY(snapPosRand.nextInt(height - flagSize));

        //Snapshot rotate
        Random snapRotRand = new Random();
        // Tilts the snapshot by -20 to 19 degrees.
        snapView.setRotation(snapRotRand.nextInt(40) - 20);

        //Make Snapshot visible
        snapView.setVisibility(View.VISIBLE);

        //Random time for each Snapshot
        Random timeRand = new Random();
        final ImageView v = snapView;
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        // Fades out over 300 to 599 ms, speeding up toward the end; the end listener hides the
        // view so it does not come back at full alpha.
        anim.setDuration(timeRand.nextInt(300) + 300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(anim);
    }

    /**
     * The new index is drawn from 1 to 12, redrawn while it equals the last one, and turned into
     * the drawable "background_N" by name; if anything throws, the old picture and index stay.
     */
    public void changeBackground(ImageView backgroundView) {

        try {
            //Select background index
            int backgroundIndex;
            do {
                backgroundIndex = new Random().nextInt(12) + 1;
            } while (backgroundIndex == lastBackgroundIndex);

            //Set new background
            int imageResource = getResources().getIdentifier("background_" + backgroundIndex, "drawable", getPackageName());
            backgroundView.setImageResource(imageResource);

            //Save last index
            lastBackgroundIndex = backgroundIndex;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and all three players, which were built in onResume and onCreate.
        adRequest = null;
        if (adView != null) {
            adView.destroy();
        }
        for (MediaPlayer player : new MediaPlayer[] {shutterSound1, shutterSound2, shutterSound3}) {
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flashHandler != null) {
            // A torch lit by a shot is put out now, as its pending torch-off is dropped here.
            // cameraManager is only set on API 23 and above.
            if (flashHandler.hasMessages(0) && cameraManager != null) {
                try {
                    cameraManager.setTorchMode(cameraId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops every pending torch-off, after the check above has already put the torch out
            // on API 23 and above.
            flashHandler.removeCallbacksAndMessages(null);
        }
        if (modeHandler != null) {
            modeHandler.removeCallbacksAndMessages(null);
        }
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        // Below API 23 the camera is released so other apps can use it; onResume opens it again.
        if (Build.VERSION.SDK_INT < 23) {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
            }
        } else {
            if (cameraManager != null) {
                // Cleared so the next onResume fetches the service again and reads the flash state
                // afresh.
                cameraManager = null;
            }
        }
        // The auto loop's callbacks were removed above, so the mode flag and label are reset to
        // manual to match.
        if (!isManualMode) {
            isManualMode = true;
            modeText.setText(getResources().getString(R.string.modeManual));
        }
    }

}
