/*
 * Receives the answer to the camera-permission request. A grant runs the activity's camera start
 * task, and a denial changes nothing, so the camera stays off.
 */
package listeners;

import androidx.activity.result.ActivityResultCallback;

import com.LorvoTia.FakeCamera.ActivityMain;

/** The camera-permission answer: once granted, the camera starts. */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final ActivityMain activity;

    public PermissionCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (granted) activity.cameraInitTask.run();
    }
}
