package callbacks;

import android.view.View;

import com.LorvoTia.PrankCam.ActivityMain;

import java.util.Random;

/**
 * The PrankCam screen's repeating work: 0 blinks the recording dot every 500 ms, 1 refreshes the
 * camera availability, 2 takes an auto shot every 200-399 ms.
 */
public final class ScheduledTask implements Runnable {
    public final ActivityMain activity;
    public final int task;

    public ScheduledTask(ActivityMain activity, int task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        switch (task) {
            case 0:
                View dot = activity.binding.controls.recordingCircle;
                dot.setVisibility(dot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                activity.handler2.postDelayed(this, 500);
                break;
            case 1:
                activity.stopCamera();
                break;
            case 2:
                activity.startFlashAndAds();
                activity.handler.postDelayed(this, new Random().nextInt(200) + 200);
                break;
        }
    }
}
