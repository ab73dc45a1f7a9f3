/*
 * Routes each tap on the PrankCam screen to one of six actions, chosen by the button code fixed at
 * construction. Each action changes shared flags on the activity and refreshes the matching icon.
 * Sound and flash choices are written to preferences at once, so a later start reads them. The
 * shutter case may run case 5 first, and case 5 owns the repeating auto shot posted on
 * activity.handler.
 */
package callbacks;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.LorvoTia.FakeCamera.R;
import com.LorvoTia.PrankCam.ActivityMain;

import resources.DrawableLoader;

import views.ControlsBinding;

/**
 * The PrankCam screen's controls: 0 camera, 1 sound, 2 flash, 3 shutter, 4 background, 5 the mode
 * text (isAutoMode is true while the text says manual).
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    /**
     * Selects the switch case; a code outside 0 to 5 makes a click do nothing.
     */
    public final int button;

    public ActivityClickListener(ActivityMain activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        ControlsBinding controls = activity.binding.controls;
        switch (button) {
            case 0:
                // True means the preview is running, so this tap turns it off. Otherwise the
                // camera starts at once when permission is already held, or the permission request
                // is launched and its answer decides.
                if (activity.cameraStatus) {
                    // Back to the fake picture: the preview stops and the flash works again.
                    activity.cameraStatus = false;
                    activity.isCapturing = false;
                    activity.isRecording = false;
                    // The provider stays null until its future completes, so unbinding is skipped
                    // before then.
                    if (activity.cameraProvider != null) activity.cameraProvider.unbindAll();
                    activity.binding.cameraPreview.setVisibility(View.GONE);
                    controls.changeCameraButton.setImageDrawable(drawable(R.drawable.ic_camera_off));
                    activity.binding.flashButton.setImageDrawable(
                            drawable(activity.isFlashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off));
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    activity.startCamera();
                } else {
                    activity.activityResultLauncher.launch(Manifest.permission.CAMERA);
                }
                break;
            case 1:
                activity.isSoundEnabled = !activity.isSoundEnabled;
                activity.binding.soundButton.setImageDrawable(
                        drawable(activity.isSoundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off));
                // apply writes the preference in the background, while the field and the icon
                // change immediately.
                activity.preferences.edit().putBoolean("sound_enabled", activity.isSoundEnabled).apply();
                break;
            case 2:
                // Without a flash unit the flash stays off, and the stored false keeps it off.
                activity.isFlashOn = activity.hasFlash && !activity.isFlashOn;
                activity.binding.flashButton.setImageDrawable(
                        drawable(activity.isFlashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off));
                activity.preferences.edit().putBoolean("flash_enabled", activity.isFlashOn).apply();
                // The toast appears on every tap without a flash unit, not only the first.
                if (!activity.hasFlash) {
                    Toast.makeText(activity, activity.getString(R.string.flash_not_detected), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // A press in auto mode returns to manual before its own shot.
                if (!activity.isAutoMode) new ActivityClickListener(activity, 5).onClick(controls.modeText);
                activity.startFlashAndAds();
                break;
            case 4:
                activity.randomizeBackground(activity.binding.backgroundImage);
                break;
            case 5:
                // True means the text shows manual, so this branch switches to auto. A fresh
                // main-looper handler gets the first shot 50 ms out, and ScheduledTask case 2 then
                // reposts itself. The else branch clears every callback on that handler, which
                // ends the chain.
                if (activity.isAutoMode) {
                    activity.isAutoMode = false;
                    controls.modeText.setText(activity.getString(R.string.mode_auto));
                    activity.handler = new Handler(Looper.getMainLooper());
                    activity.handler.postDelayed(new ScheduledTask(activity, 2), 50);
                } else {
                    activity.isAutoMode = true;
                    activity.handler.removeCallbacksAndMessages(null);
                    controls.modeText.setText(activity.getString(R.string.mode_manual));
                }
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
