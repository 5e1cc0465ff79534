package app.rateus;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.zzc;

import f.d.b.f.a.i.m_2;
import f.d.b.f.a.i.p_2;

import j.p.c.Intrinsics;

public final class RateReviewFlowListener implements f.d.b.f.a.i.a {
    public final f.d.b.f.a.g.c manager;
    public final RateUsPrefs rateUsPrefs;

    public RateReviewFlowListener(f.d.b.f.a.g.c manager, RateUsPrefs rateUsPrefs) {
        this.manager = manager;
        this.rateUsPrefs = rateUsPrefs;
    }

    @Override
    public final void a(p_2 task) {
        f.d.b.f.a.g.c manager = this.manager;
        RateUsPrefs rateUsPrefs = this.rateUsPrefs;
        Intrinsics.e(manager, "$manager");
        Intrinsics.e(rateUsPrefs, "this$0");
        Intrinsics.e(task, "task");
        p.a.a.a("task = [" + task + "]");
        // Nothing is shown or launched unless task.c() is true.
        if (task.c()) {
            p.a.a.a("Show New Rate Us");
            Object result = task.b();
            Intrinsics.d(result, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) result;
            // The review flow is started from this Activity, so it must have a window.
            Activity activity = rateUsPrefs.context;
            // When reviewInfo.c() is true, the review screen is not started; a new p_2 is
            // completed with null and then dropped.
            if (reviewInfo.c()) {
                p_2 completedTask = new p_2();
                completedTask.e(null);
                return;
            }
            // Launches the in-app review flow through the Play Core wrapper activity
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.b());
            // Copies the caller's system UI visibility into the wrapper activity.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            m_2 completionSource = new m_2();
            // The wrapper reports back through this receiver, which is bound to manager.b.
            intent.putExtra("result_receiver", new zzc(manager.b, completionSource));
            activity.startActivity(intent);
        }
    }
}
