package app.drm.ui;

import android.app.Service;

/**
 * Starts the license check for a service.
 */
public final class ServiceStarter
{
    /**
     * Checks the application license for the given service.
	 */

    public static void start( Service service )
    {
        // The shared notifier is created from the first service started here. Later calls reuse
        // it.
        if( LicenseNotifier.instance == null )
        {
            LicenseNotifier.instance = new LicenseNotifier( service );
        }

        LicenseNotifier.instance.licenseChecker.checkLicense( service,
                new ServiceCallback( LicenseNotifier.instance, service ) );
    }
}
