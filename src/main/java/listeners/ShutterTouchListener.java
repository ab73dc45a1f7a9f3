package listeners;

import android.view.MotionEvent;
import android.view.View;

/** Dims the shutter while it is pressed. */
public final class ShutterTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha((float) 0.84);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha((float) 1.0);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
