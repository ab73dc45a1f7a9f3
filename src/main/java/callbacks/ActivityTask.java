package callbacks;

import android.hardware.camera2.CameraAccessException;
import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.LorvoTia.PrankCam.ActivityMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

/**
 * The PrankCam screen's tasks: 0 puts the torch out, 1 starts the ads SDK and loads the banner once
 * it is ready, 2 takes the camera provider once it is ready, 4 plays the shutter sound and shows a
 * snapshot, 5 lights the torch for a moment.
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
            case 5:
                try {
                    activity.cameraManager.setTorchMode(activity.flashCameraId, task == 5);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    return;
                }
                if (task == 5) activity.uiHandler.postDelayed(activity.flashRunnable, new Random().nextInt(200) + 200);
                break;
            case 1:
                MobileAds.initialize(activity, () -> activity.adView.loadAd(new AdRequest.Builder().build()));
                break;
            case 2:
                try {
                    activity.cameraProvider = (ProcessCameraProvider) activity.cameraFuture.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // A preview that was on before recreation comes back once the provider is ready.
                if (activity.cameraStatus) activity.startCamera();
                break;
            case 4:
                // Started on a worker thread: the sound and the views are handled on the UI thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    activity.runOnUiThread(this);
                    return;
                }
                if (activity.isSoundEnabled) {
                    listeners.ActivityTask.playShutterSound(activity.shutterSoundPlayer, activity.shutterSoundPlayer2,
                            activity.shutterSoundPlayer3);
                }
                activity.modeIndex = listeners.ActivityTask.showSnapshot(activity.binding.controls,
                        activity.modeIndex);
                break;
        }
    }
}
