/*
 * Turns an action string into an ACTION_VIEW intent that carries the caller's package name, and
 * starts it from any context, logging instead of throwing when that fails.
 */
package app.drm.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import licensing.response.DrmLog;

/**
 * Builds and starts view intents for action URIs.
 */
public class ActionUtils
{
    public static final String TAG = "g";


    public static Intent getActionViewIntent( Context context, String action )
    {
        DrmLog.debug( TAG + ": getActionViewIntent: " + action );
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.putExtra( "PackageName", context.getPackageName() );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // Uri.parse does not validate its input, so a malformed action only shows up when
        // startActivity finds no activity to handle it.
        intent.setData( Uri.parse( action ) );
        return intent;
    }

    public static void startActionViewIntent( Context context, String action )
    {
        DrmLog.debug( TAG + ": startActionViewIntent: " + action );
        // Any exception, such as no activity able to handle the URI, is logged and swallowed, so
        // callers get no signal that nothing was opened.
        try
        {
            Intent intent = getActionViewIntent( context, action );

            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );

            intent.putExtra( "PackageName", context.getPackageName() );
            context.startActivity( intent );
        }
        catch( final Exception e )
        {
            DrmLog.logException( e );
        }
    }

}
