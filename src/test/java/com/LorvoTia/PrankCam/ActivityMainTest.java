/*
 * Exercises the PrankCam ActivityMain through its view binding, launched with an explicit intent.
 * It reuses the FakeCamera test helpers to add cameras, record torch states, wait on conditions
 * and read drawable ids. setUp runs before every test and captures the application, the preference
 * file the screen uses and the camera service, and it adds a shutter sound. Tests launch the
 * screen, act on binding views or call permission callbacks directly, then check the binding, the
 * preferences and the handler queues. The review test launches the screen more than once against
 * the same preferences.
 */
package com.LorvoTia.PrankCam;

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
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.LorvoTia.FakeCamera.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import views.ControlsBinding;

/** The PrankCam build of the main screen, started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private Application app;
    private SharedPreferences prefs;
    private CameraManager cameras;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The package name plus "_preferences" in private mode is the file that
        // getDefaultSharedPreferences opens, so this is the screen's default store.
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addShutterSound(app);
    }

    private ActivityController<ActivityMain> launch() {
        ActivityController<ActivityMain> controller =
                Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ControlsBinding controls(ActivityMain activity) {
        // The controls field is cast to ControlsBinding; a layout that inflates a different type
        // there makes this throw ClassCastException.
        return (ControlsBinding) activity.binding.controls;
    }

    @Test
    public void startShowsSavedStateCountsTheVisitAndLoadsTheBanner() throws Exception {
        addCamera(cameras, "0", true);
        ActivityMain activity = launch().get();
        assertTrue(activity.binding.backgroundImage.getDrawable() != null);
        // No sound preference is written in this test, so the icon shows the screen's default of
        // sound on.
        assertEquals(R.drawable.ic_sound_on, resId(activity.binding.soundButton));
        assertEquals(R.drawable.ic_flash_on, resId(activity.binding.flashButton));
        // Starting from empty preferences, a single launch raises the visit count from 0 to 1.
        assertEquals(1, prefs.getInt("visits", 0));
        assertTrue(activity.binding.adContainer.getChildAt(0) instanceof AdView);
        // The banner loads through the screen's own startup task, on its worker thread.
        await(() -> activity.adView.getChildCount() == 1);
    }

    @Test
    public void backgroundSoundAndFlashButtons() {
        // With no flash unit, the flash tap must turn the icon off, store false and show the
        // toast.
        addCamera(cameras, "0", false);
        ActivityMain activity = launch().get();
        int before = resId(activity.binding.backgroundImage);
        activity.binding.backgroundImage.performClick();
        assertNotEquals(before, resId(activity.binding.backgroundImage));

        activity.binding.soundButton.performClick();
        assertEquals(R.drawable.ic_sound_off, resId(activity.binding.soundButton));
        assertFalse(prefs.getBoolean("sound_enabled", true));

        activity.binding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.binding.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        assertEquals(app.getString(R.string.flash_not_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashButtonTogglesWithAFlashUnit() {
        addCamera(cameras, "0", true);
        ActivityMain activity = launch().get();
        activity.binding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.binding.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        activity.binding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_on, resId(activity.binding.flashButton));
        assertTrue(prefs.getBoolean("flash_enabled", false));
    }

    @Test
    public void shutterLightsTorchPlaysSoundAndShowsAFadingSnapshot() throws Exception {
        addCamera(cameras, "0", true);
        ActivityMain activity = launch().get();
        List<Boolean> torch = recordTorch(cameras);
        View shutter = activity.binding.shutterButton;
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.84f, shutter.getAlpha(), 0.001f);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        await(() -> !torch.isEmpty() && activity.modeIndex != 1);
        // idleFor advances only the looper's simulated clock, so a real 50 ms wait gives work
        // started off the main thread time to post before the 400 ms advance.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList(true, false), torch);
        assertFalse(activity.isPaused);
        assertTrue(activity.shutterSoundPlayer.isPlaying());
        ImageView snap = controls(activity).snapButton;
        // Uses the same consecutive-id mapping as the FakeCamera test, with modeIndex picking the
        // snapshot.
        assertEquals(R.drawable.snap_1 + activity.modeIndex - 1, resId(snap));
        assertEquals(View.INVISIBLE, snap.getVisibility());
    }

    @Test
    public void modeTextTakesAutoShotsAndPauseStopsThemAndTheBlink() throws Exception {
        ActivityController<ActivityMain> controller = launch();
        ActivityMain activity = controller.get();
        View dot = controls(activity).recordingCircle;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, dot.getVisibility());

        controls(activity).modeText.performClick();
        assertEquals(app.getString(R.string.mode_auto), controls(activity).modeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // Polled rather than checked at once, because the snapshot may be set by work off the main
        // thread.
        await(() -> controls(activity).snapButton.getDrawable() != null);
        assertTrue(activity.handler.hasMessages(0));

        controller.pause();
        // After the pause the isAutoMode flag reads true while the label reads manual, and neither
        // handler keeps message 0.
        assertTrue(activity.isAutoMode);
        assertEquals(app.getString(R.string.mode_manual), controls(activity).modeText.getText().toString());
        assertFalse(activity.handler.hasMessages(0));
        assertFalse(activity.handler2.hasMessages(0));
    }

    @Test
    public void shutterInAutoModeReturnsToManual() {
        ActivityMain activity = launch().get();
        controls(activity).modeText.performClick();
        // A shutter click in auto mode leaves the same state as a pause: isAutoMode true, a manual
        // label and no queued message 0.
        activity.binding.shutterButton.performClick();
        assertTrue(activity.isAutoMode);
        assertEquals(app.getString(R.string.mode_manual), controls(activity).modeText.getText().toString());
        assertFalse(activity.handler.hasMessages(0));
    }

    @Test
    public void cameraButtonAsksPermissionThenShowsPreviewAndSurvivesRecreation() {
        addCamera(cameras, "0", true);
        ActivityController<ActivityMain> controller = launch();
        ActivityMain activity = controller.get();
        // The tap requests CAMERA; the test then answers the request itself by calling
        // onRequestPermissionsResult with the request's own code.
        controls(activity).changeCameraButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(activity.cameraStatus);

        // The permission is granted in the shadow before the granted result is delivered, so the
        // app's permission state matches the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.cameraStatus);
        assertTrue(activity.isCameraReady);
        assertEquals(View.VISIBLE, activity.binding.cameraPreview.getVisibility());
        assertEquals(R.drawable.ic_camera_on, resId(controls(activity).changeCameraButton));

        // cameraStatus must survive recreation, and the new instance must show the preview again;
        // tapping the button then hides the preview with GONE.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMain recreated = controller.get();
        assertTrue(recreated.cameraStatus);
        assertEquals(View.VISIBLE, recreated.binding.cameraPreview.getVisibility());

        controls(recreated).changeCameraButton.performClick();
        assertFalse(recreated.cameraStatus);
        assertEquals(View.GONE, recreated.binding.cameraPreview.getVisibility());
    }

    @Test
    public void reviewIsRequestedFromTheFourthStartUnlessLocked() {
        // Seeding visits at 2 means the first launch counts 3 and requests no review, while the
        // second counts 4 and requests one. The failed request is logged under the "Review" tag.
        prefs.edit().putInt("visits", 2).commit();
        assertFalse(launch().get().isReviewRequested);
        assertTrue(launch().get().isReviewRequested);
        assertTrue(ShadowLog.getLogsForTag("Review").get(0).msg.contains("Review Error(-1): "));

        // With locked_rating set, the next launch (visit 5) requests no review.
        prefs.edit().putBoolean("locked_rating", true).commit();
        assertFalse(launch().get().isReviewRequested);
    }

    @Test
    public void backClosesTheScreen() {
        ActivityMain activity = launch().get();
        // The back press goes through the dispatcher, and the screen must finish in response.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
