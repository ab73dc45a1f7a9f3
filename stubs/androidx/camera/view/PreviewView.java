package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for CameraX's preview view (no camera device here): a plain view the preview targets. */
public final class PreviewView extends FrameLayout {
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getSurfaceProvider() {
        return this;
    }
}
