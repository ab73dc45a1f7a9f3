package listeners;

import android.hardware.camera2.CameraManager;

import com.LorvoTia.FakeCamera.ActivityMain;

/** Keeps flashRestorePending true while the flash camera's torch is lit, so shots do not overlap it. */
public final class TorchStateCallback extends CameraManager.TorchCallback {
    public final ActivityMain activity;

    public TorchStateCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        if (cameraId.equals(activity.cameraId)) activity.flashRestorePending = enabled;
    }
}
