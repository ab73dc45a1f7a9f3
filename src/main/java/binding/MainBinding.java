/*
 * Holds the main screen's views as final fields filled once through the constructor, so handlers
 * reach the buttons, the camera preview and the ad frame without lookups. The overlay controls are
 * grouped in their own binding object.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ControlsBinding;

/** The views of layout activity_main. */
public final class MainBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout actionLayout;
    public final ConstraintLayout adsLayout;
    public final FrameLayout adContainer;
    /**
     * Groups the overlay views: the camera switch, the recording dot, the snapshot image and the
     * mode text.
     */
    public final ControlsBinding controls;
    public final ImageView backgroundImage;
    public final ImageView flashButton;
    public final ImageView shutterButton;
    public final ImageView soundButton;
    /**
     * Shown while the real camera runs, and set to GONE when the camera button returns to the fake
     * picture.
     */
    public final PreviewView cameraPreview;

    public MainBinding(ConstraintLayout root, ConstraintLayout actionLayout, ConstraintLayout adsLayout,
            FrameLayout adContainer, ControlsBinding controls, ImageView backgroundImage, ImageView flashButton,
            ImageView shutterButton, ImageView soundButton, PreviewView cameraPreview) {
        this.root = root;
        this.actionLayout = actionLayout;
        this.adsLayout = adsLayout;
        this.adContainer = adContainer;
        this.controls = controls;
        this.backgroundImage = backgroundImage;
        this.flashButton = flashButton;
        this.shutterButton = shutterButton;
        this.soundButton = soundButton;
        this.cameraPreview = cameraPreview;
    }
}
