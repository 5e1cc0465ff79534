/*
 * When the dialog is dismissed, removes the activity's entry from the manager's dialog map, then
 * finishes that activity if it is neither finishing nor destroyed. The finish step runs under the
 * manager's monitor, the same lock that isActivityValid and processAction take, so it cannot
 * overlap with action handling.
 */
package app.drm.ui;

import android.app.Activity;
import android.content.DialogInterface;

import licensing.response.DrmLog;

/**
 * Forgets the dismissed dialog and finishes its activity if it is still alive.
 */

public class DialogDismissListener implements DialogInterface.OnDismissListener
{

    public final DialogManager manager;
    public final Activity activity;

    public DialogDismissListener(  final DialogManager dialogManager,  final Activity activity )
    {
        this.manager = dialogManager;
        this.activity = activity;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        // The entry is removed before the validity check, so it goes even when the activity is not
        // finished.
        this.manager.activeDialogsRef.get().remove( this.activity );

        final DialogManager manager = this.manager;
        final Activity activity = this.activity;
        synchronized( manager )
        {
            try
            {
                if( manager.isActivityValid( activity ) )
                {
                    DrmLog.debug( DialogManager.TAG + ": finishTheActivity: activity: " + activity.getClass().getName() );
                    activity.finish();
                }
            }
            catch( final Exception e )
            {
                DrmLog.logException( e );
                DrmLog.error( DialogManager.TAG + ": finishTheActivity: Exception: " + e );
            }
        }
    }
}
