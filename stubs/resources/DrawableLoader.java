package resources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Stand-in for AndroidX's drawable loader, handing on to androidx.core's ResourcesCompat. */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
