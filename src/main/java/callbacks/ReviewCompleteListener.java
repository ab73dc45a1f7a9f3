package callbacks;

import android.util.Log;

import com.LorvoTia.PrankCam.ActivityMain;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The end of the PrankCam screen's in-app review request; a failure (no Play Store) is logged. */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final ActivityMain activity;

    /** @param variant 0, the one case: the review request has ended. */
    public ReviewCompleteListener(ActivityMain activity, int variant) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        activity.isReviewRequested = true;
        if (!task.isSuccessful()) Log.w("Review", task.getException().getMessage());
    }
}
