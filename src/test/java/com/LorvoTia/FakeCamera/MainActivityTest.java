/*
 * Exercises MainActivity by launching it with an explicit intent. setUp runs before every test and
 * fills the shared fields: the application, its default preferences and the camera service, and it
 * adds a shutter sound. Each test may seed cameras or preferences, calls launch(), then taps views
 * or sends touch events and advances the main looper. It then checks icons, stored flags, recorded
 * torch states, toasts and handler queues. A nested camera shadow makes the legacy camera fail
 * when it is busy or already released.
 */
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

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older screen, started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * The activity stores "sound_enabled" and "flash_enabled" here, as the assertions show, so the
     * tests read its choices back from this store.
     */
    private SharedPreferences prefs;
    private CameraManager cameras;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Done before any launch, because the shutter test later checks that shutterSound1 is
        // playing.
        addShutterSound(app);
    }

    /**
     * setup() alone leaves posted work unrun; the idle lets anything queued during resume finish
     * before the test asserts.
     */
    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startShowsPictureIconsAndBanner() {
        addCamera(cameras, "0", true);
        // commit writes synchronously, so the stored false is already there when the screen starts
        // and picks the sound-off icon.
        prefs.edit().putBoolean("sound_enabled", false).commit();
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertTrue(activity.backgroundView.getDrawable() != null);
        assertEquals(R.drawable.ic_sound_off, resId(activity.soundButton));
        assertEquals(R.drawable.ic_flash_on, resId(activity.flashButton));
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(1, activity.adView.getChildCount());

        // Each resume builds a banner: the one before it is taken out and destroyed.
        AdView first = activity.adView;
        // The pause followed by resume builds a second banner; the container must still hold one
        // child, and the first AdView must be emptied.
        controller.pause().resume();
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(0, first.getChildCount());
    }

    @Test
    public void backgroundTapShowsAnotherPicture() {
        MainActivity activity = launch().get();
        // Five taps in a row, and every tap must land on a picture different from the one just
        // shown.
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
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the assertion too.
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
        // With the third argument false, the icon starts off, a tap keeps it off and shows the
        // flash-not-detected toast.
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
        // Recording starts after launch, so only torch changes caused by the shutter are captured.
        List<Boolean> torch = recordTorch(cameras);
        // The obtain arguments are downTime, eventTime, action, x, y and metaState; a press dims
        // the button to 0.84 alpha and a release restores 1.
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.84f, activity.shutterButton.getAlpha(), 0.001f);
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, activity.shutterButton.getAlpha(), 0.001f);

        // The release clicks the shutter; the fade runs to its end within the looper's idle.
        await(() -> !torch.isEmpty() && activity.lastShotIndex != 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList(true, false), torch);
        assertTrue(activity.shutterSound1.isPlaying());
        // Snap drawables are taken as consecutive ids starting at snap_1, so index n maps to
        // snap_1 + n - 1; for example, index 3 maps to snap_1 + 2.
        assertEquals(R.drawable.snap_1 + activity.lastShotIndex - 1, resId(activity.snapView));
        assertEquals(View.INVISIBLE, activity.snapView.getVisibility());
    }

    @Test
    public void pauseRightAfterAFlashShotPutsTheTorchOut() {
        addCamera(cameras, "0", true);
        ActivityController<MainActivity> controller = launch();
        List<Boolean> torch = recordTorch(cameras);
        // The shot is taken and the screen paused before the looper runs. The pending torch-off
        // must still run, so the recording ends as true then false.
        controller.get().takeShot(controller.get().cameraParameters);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false), torch);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void oldDeviceFlashShotsEndWithThePauseAndABusyCameraMeansNoFlash() {
        // The permission and the flash feature let the legacy path open a camera and report a
        // flash unit.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Resumed as API 22, the screen takes the legacy camera path.
        ActivityController<MainActivity> controller = launch().pause();
        // The screen was first resumed at the default SDK; SDK_INT is set to 22 only between the
        // pause and the next resume.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        MainActivity activity = controller.resume().get();
        assertEquals(R.drawable.ic_flash_on, resId(activity.flashButton));
        // Two torch-offs pending at the pause: neither may reach the released camera.
        activity.takeShot(activity.cameraParameters);
        activity.takeShot(activity.cameraParameters);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // busy is raised only around this resume, so this reopen is the only one that fails; the
        // screen then reports no flash and shows the toast on a tap.
        DeviceCamera.busy = true;
        controller.resume();
        DeviceCamera.busy = false;
        assertEquals(R.drawable.ic_flash_off, resId(activity.flashButton));
        activity.flashButton.performClick();
        assertEquals(app.getString(R.string.flash_not_detected), ShadowToast.getTextOfLatestToast());
    }

    /** The legacy camera as a device has it: busy, it does not open; released, it throws. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, so it is read by the static open() shadow and must be set back to false after
         * use.
         */
        static boolean busy;

        @Implementation
        protected static Camera open() {
            if (busy) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open();
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // isReleased comes from ShadowCamera and turns any parameter change after release into
            // an exception.
            if (isReleased()) throw new RuntimeException("Camera is being used after Camera.release() was called");
            super.setParameters(parameters);
        }
    }

    @Test
    public void modeTextTakesAutoShotsAndShutterReturnsToManual() throws Exception {
        MainActivity activity = launch().get();
        activity.modeText.performClick();
        assertEquals(app.getString(R.string.mode_auto), activity.modeText.getText().toString());
        // 60 ms is enough for the first automatic shot to set a snapshot, and message 0 stays
        // queued for the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(activity.snapView.getDrawable() != null);
        assertTrue(activity.modeHandler.hasMessages(0));

        // The shutter click ends auto mode: the flag returns to manual and message 0 is removed.
        activity.shutterButton.performClick();
        await(() -> activity.isManualMode);
        assertEquals(app.getString(R.string.mode_manual), activity.modeText.getText().toString());
        assertFalse(activity.modeHandler.hasMessages(0));
    }

    @Test
    public void recordingDotBlinksAndPauseStopsItAll() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The dot toggles every 500 ms: hidden after the first half second, shown again after the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, activity.recordingCircle.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.recordingCircle.getVisibility());

        activity.modeText.performClick();
        controller.pause();
        assertTrue(activity.isManualMode);
        assertEquals(app.getString(R.string.mode_manual), activity.modeText.getText().toString());
        assertFalse(activity.modeHandler.hasMessages(0));
        // Were the blink still running, three more 500 ms toggles would leave the dot hidden;
        // VISIBLE shows that the pause stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.recordingCircle.getVisibility());
    }
}
