/*
 * Receives license results for a service. An allowed result is only logged. A denied result and an
 * application error both pass their code and dialog options, together with the stored service, to
 * LicenseNotifier.handleLicenseResponse. Unlike the activity callback, this one forwards the code
 * instead of only logging it.
 */
package app.drm.ui;

import android.app.Service;

import licensing.response.DialogOptions;
import licensing.response.DrmLog;
import licensing.response.LicenseCallback;
import licensing.response.ResponseData;

/**
 * License check callback for a service; hands a denied or failed check to
 * the license notifier.
 */
public class ServiceCallback implements LicenseCallback
{
    public final LicenseNotifier notifier;

    public final Service service;

    public ServiceCallback( final LicenseNotifier licenseNotifier,
                     final Service service )
    {
        this.notifier = licenseNotifier;
        this.service = service;
    }

    @Override public void onAllow( int reason, ResponseData response, DialogOptions drmData )
    {
        DrmLog.debug( LicenseNotifier.TAG + ": isValidService: allow: reason: " + reason );
    }

    @Override public void onDontAllow( int reason, ResponseData response, DialogOptions drmData )
    {
        DrmLog.error( LicenseNotifier.TAG + ": isValidService: dontAllow: reason: " + reason );

        DrmLog.error( LicenseNotifier.TAG + ": isValidService: dontAllow: actionDialog: " + drmData );

        LicenseNotifier.handleLicenseResponse( this.notifier, this.service, reason, drmData );
    }

    @Override public void onApplicationError( int errorCode, ResponseData response, DialogOptions drmData )
    {
        DrmLog.error( LicenseNotifier.TAG + ": isValidService: applicationError: reason: " + errorCode );

        DrmLog.error( LicenseNotifier.TAG + ": isValidService: applicationError: actionDialog: " + drmData );

        // The error code goes into the same argument as a denial reason, so the arguments alone do
        // not tell the notifier which callback produced it.
        LicenseNotifier.handleLicenseResponse( this.notifier, this.service, errorCode, drmData );
    }
}
