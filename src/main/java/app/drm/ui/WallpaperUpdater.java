/*
 * When run, replaces the device wallpaper with the bitmap that LicenseNotifier.createBlankBitmap
 * builds for this service.
 */
package app.drm.ui;

import android.app.WallpaperManager;
import android.service.wallpaper.WallpaperService;

import java.io.IOException;

import licensing.response.DrmLog;

/**
 * Sets the wallpaper to the bitmap built by the license notifier.
 */
public class WallpaperUpdater implements Runnable
{
    public final LicenseNotifier notifier;
    public final WallpaperService service;

    public WallpaperUpdater( final LicenseNotifier licenseNotifier, final WallpaperService service )
    {
        this.notifier = licenseNotifier;
        this.service = service;
    }

    public void run()
    {
        try
        {
            // Only IOException is caught and printed; anything else thrown while building or
            // setting the bitmap reaches whoever calls run.
            WallpaperManager wm = WallpaperManager.getInstance( this.service );

            wm.setBitmap( LicenseNotifier.createBlankBitmap( this.notifier, this.service ) );

        }
        catch( final IOException e )
        {
            e.printStackTrace();
            DrmLog.error( e.getStackTrace().toString() );
        }
    }
}
