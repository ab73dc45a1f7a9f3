/*
 * Maps each tap on the FakeCamera screen to one of five actions, chosen by the button code given
 * at construction. Each action changes flags on the activity and the matching icon, and sound and
 * flash choices go straight to preferences. In auto mode the shutter case first hands the tap to
 * ActionClickListener, which stops the shot chain on messageHandler, and then runs its own shot.
 * The mode text has its own listener, so there is no case for it here.
 */
package listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.LorvoTia.FakeCamera.ActivityMain;
import com.LorvoTia.FakeCamera.R;

import base.ActionClickListener;

import resources.DrawableLoader;

import views.ControlsBinding;

/** The screen's buttons: 0 camera, 1 sound, 2 flash, 3 shutter, 4 background. */
public final class ActivityClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final int button;

    public ActivityClickListener(ActivityMain activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        ControlsBinding controls = activity.viewBinding.controls;
        switch (button) {
            case 0:
                // If true, this tap stops the preview and clears both start flags. If false, it
                // starts the camera when permission is held, otherwise it asks, and
                // PermissionCallback starts the camera on a grant.
                if (activity.cameraActive) {
                    // Back to the fake picture: the preview stops and the flash works again.
                    activity.cameraActive = false;
                    activity.previewStarted = false;
                    activity.cameraStarting = false;
                    // Null until the provider future completes.
                    if (activity.cameraProvider != null) activity.cameraProvider.unbindAll();
                    activity.viewBinding.cameraPreview.setVisibility(View.GONE);
                    controls.changeCameraButton.setImageDrawable(drawable(R.drawable.ic_camera_off));
                    activity.viewBinding.flashButton.setImageDrawable(
                            drawable(activity.flashEnabled ? R.drawable.ic_flash_on : R.drawable.ic_flash_off));
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    activity.startCamera();
                } else {
                    activity.permissionLauncher.launch(Manifest.permission.CAMERA);
                }
                break;
            case 1:
                activity.soundEnabled = !activity.soundEnabled;
                activity.viewBinding.soundButton.setImageDrawable(
                        drawable(activity.soundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off));
                activity.prefs.edit().putBoolean("sound_enabled", activity.soundEnabled).apply();
                break;
            case 2:
                // Without a flash unit the flash stays off, and the stored false keeps it off.
                activity.flashEnabled = activity.hasFlash && !activity.flashEnabled;
                // Traced: with hasFlash true, flashEnabled true becomes false and the next tap
                // makes it true; with hasFlash false the result is false both times.
                activity.viewBinding.flashButton.setImageDrawable(
                        drawable(activity.flashEnabled ? R.drawable.ic_flash_on : R.drawable.ic_flash_off));
                activity.prefs.edit().putBoolean("flash_enabled", activity.flashEnabled).apply();
                if (!activity.hasFlash) {
                    Toast.makeText(activity, activity.getString(R.string.flash_not_detected), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // A press in auto mode returns to manual before its own shot.
                if (!activity.modeAuto) new ActionClickListener(activity, 3).onClick(controls.modeText);
                activity.runStartupTasks();
                break;
            case 4:
                activity.setRandomBackground(activity.viewBinding.backgroundImage);
                break;
        }
    }

    /**
     * Loads an icon through DrawableLoader with a null theme.
     */
    private Drawable drawable(int id) {
        return DrawableLoader.getDrawable(activity.getResources(), id, null);
    }
}
