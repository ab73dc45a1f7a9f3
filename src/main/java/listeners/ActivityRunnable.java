/*
 * Runs the FakeCamera screen's posted jobs, chosen by a task code. The blink and auto-shot jobs
 * repost themselves on their own handler, so they go on until that handler is cleared; the others
 * run once. ActionClickListener starts and stops the auto-shot chain on messageHandler, and
 * ActivityTask case 5 posts the torch-off job after lighting the torch.
 */
package listeners;

import android.hardware.camera2.CameraAccessException;
import android.view.View;

import com.LorvoTia.FakeCamera.ActivityMain;

import java.util.Random;

/**
 * The screen's repeating work: 0 blinks the recording dot every 500 ms, 1 refreshes the camera
 * binding, 2 puts the torch out, 3 takes an auto shot every 200-399 ms.
 */
public final class ActivityRunnable implements Runnable {
    public final ActivityMain activity;
    public final int task;

    public ActivityRunnable(ActivityMain activity, int task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        switch (task) {
            case 0:
                View dot = activity.viewBinding.controls.recordingCircle;
                dot.setVisibility(dot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                // Reposting this same object keeps a single chain, so the dot flips every 500 ms
                // until delayedHandler drops it.
                activity.delayedHandler.postDelayed(this, 500);
                break;
            case 1:
                activity.checkCameraBinding();
                break;
            case 2:
                try {
                    activity.cameraManager.setTorchMode(activity.cameraId, false);
                } catch (CameraAccessException e) {
                    // A failed torch-off is only printed, and the run ends normally.
                    e.printStackTrace();
                }
                break;
            case 3:
                activity.runStartupTasks();
                // nextInt(200) gives 0 to 199, so the next shot comes 200 to 399 ms after this
                // one.
                activity.messageHandler.postDelayed(this, new Random().nextInt(200) + 200);
                break;
        }
    }
}
