/*
 * Drives the FakeCamera main screen under Robolectric and checks what a user sees and what gets
 * stored. Each test starts with a fresh preferences file and registered shutter-sound data, adds
 * fake cameras where flash matters, launches through the package's launch intent and idles the
 * main looper. Static helpers record torch changes, read which resource an image was made from,
 * and spin the looper with short sleeps so that work handed over from worker threads finishes
 * before the asserts.
 */
package com.LorvoTia.FakeCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import views.ControlsBinding;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private Application app;
    private SharedPreferences prefs;
    private CameraManager cameras;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is the same file the activity reads, the package name plus _preferences, the
        // default preferences name.
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addShutterSound(app);
    }

    /** Lets MediaPlayer.create prepare the shutter sound, 5 s long. */
    public static void addShutterSound(Application app) {
        // The shadow player cannot prepare without registered media info. The 5000 ms length and 0
        // ms preparation delay keep the sound playing through the asserts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.sound_shutter), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** The torch states that the cameras go through, in order. */
    public static List<Boolean> recordTorch(CameraManager cameras) {
        List<Boolean> torch = new ArrayList<>();
        // Registered after launch, so only changes caused by the test's own actions are recorded;
        // the null handler delivers callbacks on the calling thread's looper.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch.add(enabled);
            }
        }, null);
        return torch;
    }

    public static void addCamera(CameraManager cameras, String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // FLASH_INFO_AVAILABLE decides whether the activity sees a flash unit on this camera;
        // every added camera faces back.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera(id, characteristics);
    }

    /** Runs the main looper until the condition holds; worker threads hand work to it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of a 5 ms sleep plus an idle, about two seconds, before the final
        // assert fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static int resId(ImageView view) {
        // Gives the resource id the drawable was created from, so icons are compared by id and not
        // by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private ActivityController<ActivityMain> launch() {
        // setup runs create, start and resume, and the extra idle runs whatever those steps
        // posted.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startShowsSavedStateAndCountsTheVisit() {
        addCamera(cameras, "0", true);
        ActivityMain activity = launch().get();
        assertTrue(((ImageView) activity.viewBinding.backgroundImage).getDrawable() != null);
        assertEquals(R.drawable.ic_sound_on, resId(activity.viewBinding.soundButton));
        assertEquals(R.drawable.ic_flash_on, resId(activity.viewBinding.flashButton));
        // With the preferences empty, the visit count goes from the default 0 to 1 on the first
        // start.
        assertEquals(1, prefs.getInt("visits", 0));
        assertTrue(activity.viewBinding.adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backgroundTapShowsAnotherPicture() {
        ActivityMain activity = launch().get();
        // Five taps in a row must each change the id, so every tap has to pick a picture other
        // than the current one.
        for (int i = 0; i < 5; i++) {
            int before = resId(activity.viewBinding.backgroundImage);
            activity.viewBinding.backgroundImage.performClick();
            assertNotEquals(before, resId(activity.viewBinding.backgroundImage));
        }
    }

    @Test
    public void soundButtonTogglesIconAndPref() {
        ActivityMain activity = launch().get();
        activity.viewBinding.soundButton.performClick();
        assertEquals(R.drawable.ic_sound_off, resId(activity.viewBinding.soundButton));
        assertFalse(prefs.getBoolean("sound_enabled", true));
        activity.viewBinding.soundButton.performClick();
        assertEquals(R.drawable.ic_sound_on, resId(activity.viewBinding.soundButton));
        assertTrue(prefs.getBoolean("sound_enabled", false));
    }

    @Test
    public void flashButtonTogglesWithAFlashUnit() {
        addCamera(cameras, "0", false);
        addCamera(cameras, "1", true);
        ActivityMain activity = launch().get();
        // Camera 1 is picked because only it has a flash. The flash starts on, so the first tap
        // turns it off.
        assertEquals("1", activity.cameraId);
        activity.viewBinding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.viewBinding.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        activity.viewBinding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_on, resId(activity.viewBinding.flashButton));
        assertTrue(prefs.getBoolean("flash_enabled", false));
    }

    @Test
    public void flashStaysOffWithoutAFlashUnit() {
        addCamera(cameras, "0", false);
        // commit stores this value before launch. The launch must overwrite the stored true with
        // false, because no camera has a flash.
        prefs.edit().putBoolean("flash_enabled", true).commit();
        ActivityMain activity = launch().get();
        assertFalse(prefs.getBoolean("flash_enabled", true));
        activity.viewBinding.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, resId(activity.viewBinding.flashButton));
        assertFalse(prefs.getBoolean("flash_enabled", true));
        assertEquals(app.getString(R.string.flash_not_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shutterLightsTorchPlaysSoundAndShowsAFadingSnapshot() throws Exception {
        addCamera(cameras, "0", true);
        ActivityMain activity = launch().get();
        List<Boolean> torch = recordTorch(cameras);
        View shutter = activity.viewBinding.shutterButton;
        // Down dims the shutter and up restores it. The touch listener returns false, so the up
        // also produces the click that starts the shot.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.84f, shutter.getAlpha(), 0.001f);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, shutter.getAlpha(), 0.001f);

        // The release clicks the shutter; the fade runs to its end within the looper's idle.
        await(() -> !torch.isEmpty() && activity.defaultModeIndex != 1);
        // The 50 ms sleep and 400 ms of looper time let the torch go out after its lit span and
        // let the fade finish.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Exactly one light-up and then one put-out, in that order.
        assertEquals(Arrays.asList(true, false), torch);
        assertFalse(activity.flashRestorePending);
        assertTrue(activity.shutterSoundPrimary.isPlaying());
        ImageView snap = ((ControlsBinding) activity.viewBinding.controls).snapButton;
        // Treats snap_1, snap_2 and snap_3 as consecutive ids, so index n maps to snap_1 + n - 1.
        assertEquals(R.drawable.snap_1 + activity.defaultModeIndex - 1, resId(snap));
        assertEquals(View.INVISIBLE, snap.getVisibility());
        assertTrue(Math.abs(snap.getRotation()) <= 20);
        // The size and position rules keep the snapshot inside its parent's width.
        assertTrue(snap.getX() + snap.getLayoutParams().width <= ((View) snap.getParent()).getWidth());
    }

    @Test
    public void noTorchOrSoundWhenSwitchedOff() throws Exception {
        addCamera(cameras, "0", true);
        prefs.edit().putBoolean("flash_enabled", false).putBoolean("sound_enabled", false).commit();
        ActivityMain activity = launch().get();
        activity.viewBinding.shutterButton.performClick();
        // The wait ends once the snapshot step sets defaultModeIndex to something other than 1.
        // With flash and sound stored off, no torch is lit and no sound plays.
        await(() -> activity.defaultModeIndex != 1);
        assertFalse(activity.flashRestorePending);
        assertFalse(activity.shutterSoundPrimary.isPlaying());
    }

    @Test
    public void modeTextTakesAutoShotsUntilSwitchedBack() throws Exception {
        ActivityMain activity = launch().get();
        ControlsBinding controls = (ControlsBinding) activity.viewBinding.controls;
        controls.modeText.performClick();
        assertEquals(app.getString(R.string.mode_auto), controls.modeText.getText().toString());
        assertFalse(activity.modeAuto);
        // 60 ms passes the first 50 ms delay, so the first auto shot runs. A posted Runnable is
        // queued as a message with what 0, so hasMessages(0) sees the next repost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        await(() -> controls.snapButton.getDrawable() != null);
        assertTrue(activity.messageHandler.hasMessages(0));

        // A shutter press in auto mode returns to manual.
        activity.viewBinding.shutterButton.performClick();
        assertEquals(app.getString(R.string.mode_manual), controls.modeText.getText().toString());
        assertTrue(activity.modeAuto);
        // Removing every callback leaves no auto shot queued.
        assertFalse(activity.messageHandler.hasMessages(0));
    }

    @Test
    public void recordingDotBlinksWhileResumedAndPauseStopsIt() {
        prefs.edit().putBoolean("flash_enabled", false).commit();
        ActivityController<ActivityMain> controller = launch();
        ActivityMain activity = controller.get();
        View dot = ((ControlsBinding) activity.viewBinding.controls).recordingCircle;
        // Two 500 ms idles flip the dot twice, from visible to invisible and back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, dot.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, dot.getVisibility());

        ((ControlsBinding) activity.viewBinding.controls).modeText.performClick();
        // After switching to auto, pausing must stop both the blink and the auto shots and bring
        // the mode back to manual (modeAuto true). The flash icon is off only because the stored
        // flash setting is false.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(activity.modeAuto);
        assertEquals(R.drawable.ic_flash_off, resId(activity.viewBinding.flashButton));
    }

    @Test
    public void bannerLoadsOnceTheAdsSdkIsReady() {
        ActivityMain activity = launch().get();
        // The banner shows one child once the ad load has run.
        assertEquals(1, activity.adView.getChildCount());
    }

    @Test
    public void cameraButtonAsksPermissionThenShowsPreviewAndSurvivesRecreation() {
        addCamera(cameras, "0", true);
        ActivityController<ActivityMain> controller = launch();
        ActivityMain activity = controller.get();
        ImageView cameraButton = ((ControlsBinding) activity.viewBinding.controls).changeCameraButton;
        cameraButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Denied: the camera stays off.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(activity.cameraActive);

        // Granting first makes the activity's later permission checks pass; the granted result
        // then starts the camera, and the flash icon turns off while the preview shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.cameraActive);
        assertEquals(View.VISIBLE, activity.viewBinding.cameraPreview.getVisibility());
        assertEquals(R.drawable.ic_camera_on, resId(cameraButton));
        assertEquals(R.drawable.ic_flash_off, resId(activity.viewBinding.flashButton));

        // Recreation releases the old activity's shutter player, which is left in the END state.
        // The new activity comes back with cameraActive true and the preview visible.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.shutterSoundPrimary).getState());
        ActivityMain recreated = controller.get();
        assertTrue(recreated.cameraActive);
        assertEquals(View.VISIBLE, recreated.viewBinding.cameraPreview.getVisibility());

        ((ControlsBinding) recreated.viewBinding.controls).changeCameraButton.performClick();
        // Turning the camera off hides the preview, and the flash icon shows the stored flash
        // setting again.
        assertFalse(recreated.cameraActive);
        assertEquals(View.GONE, recreated.viewBinding.cameraPreview.getVisibility());
        assertEquals(R.drawable.ic_flash_on, resId(recreated.viewBinding.flashButton));
    }

    @Test
    public void reviewIsRequestedFromTheFourthStartUnlessLocked() {
        // Starting from 2, the first launch makes the count 3 and requests no review; the second
        // makes it 4 and requests one. The request fails here and logs a Review Error(-1) message.
        prefs.edit().putInt("visits", 2).commit();
        assertFalse(launch().get().reviewRequested);
        assertTrue(launch().get().reviewRequested);
        assertTrue(ShadowLog.getLogsForTag("Review").get(0).msg.contains("Review Error(-1): "));

        // locked_rating true stops the request even after the fourth start.
        prefs.edit().putBoolean("locked_rating", true).commit();
        assertFalse(launch().get().reviewRequested);
    }

    @Test
    public void backClosesTheScreen() {
        ActivityMain activity = launch().get();
        // The back dispatch must end with the activity finishing, as a back callback of variant 1
        // does.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
