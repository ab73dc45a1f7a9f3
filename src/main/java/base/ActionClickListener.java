package base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorvoTia.FakeCamera.ActivityMain;
import com.LorvoTia.FakeCamera.R;

import listeners.ActivityRunnable;

/**
 * Case 3, the mode text: manual to auto takes a shot 50 ms later and then every 200-399 ms; auto
 * to manual stops it. modeAuto is true while the text says manual.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    /** @param action 3, the one case: the mode toggle. */
    public ActionClickListener(ActivityMain activity, int action) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView modeText = activity.viewBinding.controls.modeText;
        if (activity.modeAuto) {
            activity.modeAuto = false;
            modeText.setText(activity.getString(R.string.mode_auto));
            activity.messageHandler = new Handler(Looper.getMainLooper());
            activity.messageHandler.postDelayed(new ActivityRunnable(activity, 3), 50);
        } else {
            activity.modeAuto = true;
            activity.messageHandler.removeCallbacksAndMessages(null);
            modeText.setText(activity.getString(R.string.mode_manual));
        }
    }
}
