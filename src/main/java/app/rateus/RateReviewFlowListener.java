/*
 * Handles the result of a Play in-app review info request. The task is always logged; only when it
 * succeeded is the returned ReviewInfo launched as a review flow on the activity that rateUsPrefs
 * supplies. A failed task leads to nothing beyond that log line.
 */
package app.rateus;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class RateReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final RateUsPrefs rateUsPrefs;

    public RateReviewFlowListener(ReviewManager manager, RateUsPrefs rateUsPrefs) {
        this.manager = manager;
        this.rateUsPrefs = rateUsPrefs;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // Fails at once with an exception if the Play library ever hands over a null task, rather
        // than failing later at isSuccessful.
        Intrinsics.checkNotNullParameter(task, "task");
        Timber.d("task = [" + task + "]");
        // Nothing is shown or launched unless task.isSuccessful() is true.
        if (task.isSuccessful()) {
            Timber.d("Show New Rate Us");
            ReviewInfo reviewInfo = task.getResult();
            // getResult is read only inside the success branch, because it is not meant to be read
            // from a failed task.
            Intrinsics.checkNotNullExpressionValue(reviewInfo, "task.result");
            // launchReviewFlow needs an Activity, so rateUsPrefs has to be holding one when this
            // callback fires.
            Activity activity = rateUsPrefs.getContext();
            // Launches the in-app review flow through Play Core, which shows its own wrapper activity.
            manager.launchReviewFlow(activity, reviewInfo);
        }
    }
}
