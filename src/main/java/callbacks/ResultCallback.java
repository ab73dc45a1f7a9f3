package callbacks;

import androidx.activity.result.ActivityResultCallback;

import com.LorvoTia.PrankCam.ActivityMain;

/** The camera-permission answer of the PrankCam screen: once granted, the camera starts. */
public final class ResultCallback implements ActivityResultCallback<Boolean> {
    public final ActivityMain activity;

    public ResultCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (granted) activity.startCamera();
    }
}
