/*
 * Groups the overlay views that both screens' listeners use; its fields are mutable and set after
 * construction, unlike the main binding.
 */
package views;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** The views inside frameLayoutUI of layout activity_main. */
public final class ControlsBinding {
    public FrameLayout root;
    public ImageView changeCameraButton;
    public ImageView recordingCircle;
    public ImageView snapButton;
    public TextView modeText;
}
