package callbacks;

import android.hardware.camera2.CameraManager;

import com.LorvoTia.PrankCam.ActivityMain;

/** Keeps isPaused true while the flash camera's torch is lit, so shots do not overlap it. */
public final class FlashTorchCallback extends CameraManager.TorchCallback {
    public final ActivityMain activity;

    public FlashTorchCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        if (cameraId.equals(activity.flashCameraId)) activity.isPaused = enabled;
    }
}
