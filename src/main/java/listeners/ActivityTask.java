package listeners;

import android.hardware.camera2.CameraAccessException;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.LorvoTia.FakeCamera.ActivityMain;
import com.LorvoTia.FakeCamera.R;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import views.ControlsBinding;

/**
 * The screen's tasks: 0 starts the ads SDK off the main thread, 1 takes the camera provider once it
 * is ready, 2 starts the camera, 4 plays the shutter sound and shows a snapshot, 5 lights the torch
 * for a moment.
 */
public final class ActivityTask implements Runnable {
    public final ActivityMain activity;
    public final int task;

    public ActivityTask(ActivityMain activity, int task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        switch (task) {
            case 0:
                MobileAds.initialize(activity);
                break;
            case 1:
                try {
                    activity.cameraProvider = (ProcessCameraProvider) activity.cameraFuture.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // A preview that was on before recreation comes back once the provider is ready.
                if (activity.cameraActive) activity.startCamera();
                break;
            case 2:
                activity.startCamera();
                break;
            case 4:
                // Started on a worker thread: the sound and the views are handled on the UI thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    activity.runOnUiThread(this);
                    return;
                }
                if (activity.soundEnabled) {
                    playShutterSound(activity.shutterSoundPrimary, activity.shutterSoundSecondary,
                            activity.shutterSoundTertiary);
                }
                activity.defaultModeIndex = showSnapshot(activity.viewBinding.controls,
                        activity.defaultModeIndex);
                break;
            case 5:
                try {
                    activity.cameraManager.setTorchMode(activity.cameraId, true);
                    activity.flashHandler.postDelayed(new ActivityRunnable(activity, 2), new Random().nextInt(200) + 200);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /** Three players let quick shots overlap: the first idle one of the first two, else the third. */
    public static void playShutterSound(MediaPlayer primary, MediaPlayer secondary, MediaPlayer tertiary) {
        MediaPlayer player = primary;
        if (player != null && player.isPlaying()) player = secondary;
        if (player != null && player.isPlaying()) player = tertiary;
        if (player != null) player.start();
    }

    /**
     * A snapshot other than the last one, at a random size, place and rotation, that fades out.
     * Answers the index of the snapshot shown.
     */
    public static int showSnapshot(ControlsBinding controls, int lastIndex) {
        int width = controls.root.getWidth();
        int height = controls.root.getHeight();
        Random random = new Random();
        int index;
        do {
            index = random.nextInt(3) + 1;
        } while (index == lastIndex);
        final ImageView snap = controls.snapButton;
        snap.setImageResource(index == 1 ? R.drawable.snap_1 : index == 2 ? R.drawable.snap_2 : R.drawable.snap_3);

        // The side is in [width/2 - 150, width/2) and the snapshot stays inside the frame.
        int size = random.nextInt(150) + width / 2 - 150;
        snap.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        snap.setX(random.nextInt(width - size));
        snap.setY(random.nextInt(height - size));
        snap.setRotation(random.nextInt(40) - 20);
        snap.setVisibility(View.VISIBLE);

        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(random.nextInt(300) + 300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                snap.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        snap.startAnimation(fade);
        return index;
    }
}
