/*
 * When its dialog is shown, registers a LifecycleListener for the activity and dialog with the
 * application, under the manager's lock. The registration covers the whole application, so the new
 * listener receives callbacks for every activity and checks each one against its own activity.
 */
package app.drm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import licensing.response.DrmLog;

/**
 * Registers the lifecycle listener for the activity once its dialog is shown.
 */

public class DialogShowListener implements DialogInterface.OnShowListener
{
    public final DialogManager manager;

    public final Activity activity;
    public final Dialog dialog;

    public DialogShowListener( final DialogManager dialogManager,
                        final Activity activity,
                        final Dialog dialog )
    {
        this.manager = dialogManager;

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow( DialogInterface dialog1 )
    {
        final DialogManager manager = this.manager;
        final Activity activity = this.activity;
        final Dialog dialog = this.dialog;
        synchronized( manager )
        {
            DrmLog.debug( DialogManager.TAG + ": registerActivityLifecycleCallbacks: Activity: " + activity.getClass().getName() );
            // Each onShow call registers a new listener, so showing the same dialog twice adds a
            // second registration.
            activity.getApplication().registerActivityLifecycleCallbacks( new LifecycleListener( manager, activity, dialog ) );
        }
    }

}
