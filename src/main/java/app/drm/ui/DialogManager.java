/*
 * Keeps a per-activity map of dialogs, which the listeners reach through a weak reference, and
 * offers two helpers that lock on the manager: one starts a view intent for a non-blank action,
 * the other tests whether an activity can still be used. Each new manager replaces the static
 * instance.
 */
package app.drm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import licensing.response.DrmLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the dialogs shown per activity and processes their button actions.
 */
public class DialogManager
{
	public static final String TAG = "f";

	public Map<Activity, Dialog> activeDialogs = new ConcurrentHashMap<Activity, Dialog>();

    public WeakReference<Map<Activity, Dialog>> activeDialogsRef = new WeakReference<Map<Activity, Dialog>>( activeDialogs );

    public static DialogManager instance;

    public DialogManager() {
        instance = this;
    }

    /**
	 * Opens the given action in a view intent.
	 */
	public static void processAction( DialogManager dialogManager, Context context, String action )
	{
        synchronized( dialogManager ) {
            DrmLog.info(TAG + ": processAction: action: " + action);
            // Because of the trim, an action made only of spaces is treated like null: for example
            // "  " trims to length 0, so it is logged rather than opened.
            if ( action != null && action.trim().length() > 0)
                ActionUtils.startActionViewIntent(context, action);
            else
                DrmLog.error(TAG + ": processAction: action: " + action + ", IS NULL or Empty");
        }
	}

    /**
     * Returns whether the activity is neither finishing nor destroyed.
     */
    public final synchronized boolean isActivityValid(  final Activity activity )
    {
        if( activity != null )
        {
            activity.isFinishing();
        }

        boolean validity = ( activity != null && !activity.isFinishing() && !activity.isDestroyed() );

        return validity;
    }
}
