package com.LorvoTia.FakeCamera;

import static com.LorvoTia.FakeCamera.ActivityMainTest.addCamera;
import static com.LorvoTia.FakeCamera.ActivityMainTest.addShutterSound;
import static com.LorvoTia.FakeCamera.ActivityMainTest.await;
import static com.LorvoTia.FakeCamera.ActivityMainTest.recordTorch;
import static com.LorvoTia.FakeCamera.ActivityMainTest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older screen, started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private CameraManager cameras;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addShutterSound(app);
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startShowsPictureIconsAndBanner() {
        addCamera(cameras, "0", true);
        prefs.edit().putBoolean("sound_enabled", false).commit();
        MainActivity activity = launch().get();
        assertTrue(activity.backgroundView.getDrawable() != null);
        assertEquals(R.drawable.ic_sound_off, resId(activity.soundButton));
        assertEquals(R.drawable.ic_flash_on, resId(activity.flashButton));
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(1, activity.adView.getChildCount());
    }

    @Test
    public void backgroundTapShowsAnotherPicture() {
        MainActivity activity = launch().get();
        for (int i = 0; i < 5; i++) {
            int before = resId(activity.backgroundView);
            activity.backgroundView.performClick();
            assertNotEquals(before, resId(activity.backgroundView));
        }
    }

    @Test
    public void soundButtonTogglesIconAndPref() {
        MainActivity activity = launch().get();
        activity.soundButton.performClick();
        assertEquals(R.drawable.ic_sound_off, resId(activity.soundButton));
        assertFalse(prefs.getBoolean("sound_enabled", true));
        activity.soundButton.performClick();
        assertEquals(R.drawable.ic_sound_on, resId(activity.soundButton));
        assertTrue(prefs.getBoolean("sound_enabled", false));
    }

    @Test
    public void flashButtonTogglesWithAFlashUnit() {
        addCamera(cameras, "0", true);
        MainActivity activity = launch().get();
        activity.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        activity.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_on, resId(activity.flashButton));
        assertTrue(prefs.getBoolean("flash_enabled", false));
    }

    @Test
    public void flashStaysOffWithoutAFlashUnit() {
        addCamera(cameras, "0", false);
        MainActivity activity = launch().get();
        assertEquals(R.drawable.ic_flash_off, resId(activity.flashButton));
        activity.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        assertEquals(app.getString(R.string.flash_not_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shutterLightsTorchPlaysSoundAndShowsAFadingSnapshot() throws Exception {
        addCamera(cameras, "0", true);
        MainActivity activity = launch().get();
        List<Boolean> torch = recordTorch(cameras);
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.84f, activity.shutterButton.getAlpha(), 0.001f);
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, activity.shutterButton.getAlpha(), 0.001f);

        // The release clicks the shutter; the fade runs to its end within the looper's idle.
        await(() -> !torch.isEmpty() && activity.lastShotIndex != 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList(true, false), torch);
        assertTrue(activity.shutterSound1.isPlaying());
        assertEquals(R.drawable.snap_1 + activity.lastShotIndex - 1, resId(activity.snapView));
        assertEquals(View.INVISIBLE, activity.snapView.getVisibility());
    }

    @Test
    public void modeTextTakesAutoShotsAndShutterReturnsToManual() throws Exception {
        MainActivity activity = launch().get();
        activity.modeText.performClick();
        assertEquals(app.getString(R.string.mode_auto), activity.modeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(activity.snapView.getDrawable() != null);
        assertTrue(activity.modeHandler.hasMessages(0));

        activity.shutterButton.performClick();
        await(() -> activity.isManualMode);
        assertEquals(app.getString(R.string.mode_manual), activity.modeText.getText().toString());
        assertFalse(activity.modeHandler.hasMessages(0));
    }

    @Test
    public void recordingDotBlinksAndPauseStopsItAll() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, activity.recordingCircle.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.recordingCircle.getVisibility());

        activity.modeText.performClick();
        controller.pause();
        assertTrue(activity.isManualMode);
        assertEquals(app.getString(R.string.mode_manual), activity.modeText.getText().toString());
        assertFalse(activity.modeHandler.hasMessages(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.recordingCircle.getVisibility());
    }
}
