/*
 * Sends a click on one of the three standard dialog buttons to DialogManager.processAction, with
 * the URL of the matching action. Each action is optional: a null action turns its button click
 * into nothing but the log line. Any 'which' value other than the three button constants is
 * ignored.
 */
package app.drm.ui;

import android.app.Activity;
import android.content.DialogInterface;

import licensing.response.DialogOptions;
import licensing.response.DrmLog;

/**
 * Click event handler for the dialog's positive, negative and neutral buttons.
 */

public class DialogButtonListener implements DialogInterface.OnClickListener 
{

	public final Activity activity;

	public final DialogManager owner;

	public final DialogOptions.ActionButton positiveAction;

	public final DialogOptions.ActionButton neutralAction;

	public final DialogOptions.ActionButton negativeAction;

	/**
	 * The arguments come in the order positive, activity, neutral, negative, which differs from
	 * the field order, so callers must pass the actions in exactly this order.
	 */
	public DialogButtonListener( DialogManager dialogManager, final DialogOptions.ActionButton positiveAction,
			final Activity activity, final DialogOptions.ActionButton neutralAction,
			final DialogOptions.ActionButton negativeAction )
	{
		this.owner = dialogManager;

		this.positiveAction = positiveAction;
		this.activity = activity;
		this.neutralAction = neutralAction;
		this.negativeAction = negativeAction;
	}

	@Override public void onClick( final DialogInterface dialog, final int which )
	{
		switch( which )
		{
		case DialogInterface.BUTTON_POSITIVE:
			{
				DrmLog.info( DialogManager.TAG + ": DialogInterface.OnClickListener: which: BUTTON_POSITIVE: " + which );
				if( this.positiveAction != null )
				{
					// The activity serves as the Context for starting the view intent;
					// processAction rejects and logs an action whose url is null or blank.
					DialogManager.processAction( this.owner, this.activity, this.positiveAction.url );
				}
				break;
			}
		case DialogInterface.BUTTON_NEGATIVE:
			{
				DrmLog.info( DialogManager.TAG + ": DialogInterface.OnClickListener: which: BUTTON_NEGATIVE: " + which );
				if( this.negativeAction != null )
				{
					DialogManager.processAction( this.owner, this.activity, this.negativeAction.url );
				}
				break;
			}
		case DialogInterface.BUTTON_NEUTRAL:
			{
				DrmLog.info( DialogManager.TAG + ": DialogInterface.OnClickListener: which: BUTTON_NEUTRAL: " + which );
				if( this.neutralAction != null )
				{
					DialogManager.processAction( this.owner, this.activity, this.neutralAction.url );
				}
				break;
			}
		}
	}
}
