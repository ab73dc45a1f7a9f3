package util;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for AndroidX view binding's lookup: finds a view by id among the children of a view. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(int id, View view) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }
}
