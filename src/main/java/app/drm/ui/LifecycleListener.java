/*
 * Lifecycle callbacks registered with the whole application that dismiss one given dialog when one
 * given activity pauses; all other events are ignored or only logged. Since the registration
 * covers the application, every activity's events arrive here and are checked against the stored
 * activity.
 */
package app.drm.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import licensing.response.DrmLog;

/**
 * Dismisses the dialog when its activity is paused.
 */

public class LifecycleListener implements Application.ActivityLifecycleCallbacks
{
    public final Activity activity;
    public final Dialog dialog;

    public LifecycleListener( final DialogManager dialogManager,
                       final Activity activity,
                       final Dialog dialog )
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onActivityCreated( Activity act, Bundle savedInstanceState )
    {
        // nothing to do
    }

    @Override
    public void onActivityStarted( Activity activity )
    {
        // nothing to do
    }

    @Override
    public void onActivityResumed( Activity activity )
    {
        // nothing to do
    }

    @Override
    public void onActivityPaused( Activity activity )
    {
        DrmLog.debug( DialogManager.TAG + ": onActivityPaused: activity: " + activity.getClass().getName() );
        // The stored activity is compared with equals, so pausing any other activity leaves the
        // dialog open; when the dialog is dismissed here, its dismiss listener runs if one is set.
        if( this.activity.equals( activity ) )
        {
            if( null != this.dialog )
            {
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityStopped( Activity activity )
    {
        DrmLog.debug( DialogManager.TAG + ": onActivityStopped: activity: " + activity.getClass().getName() );
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState )
    {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed( Activity activity )
    {
        DrmLog.debug( DialogManager.TAG + ": onActivityDestroyed: activity: " + activity.getClass().getName() );
    }
}
