/*
 * Reacts to a license result. It either builds a non-cancelable alert dialog from server-supplied
 * options, or posts a notification, stores a new encrypted validity timestamp and then disables
 * the calling service. The constructor creates the LicenseChecker and publishes itself in the
 * static instance. Both entry points accept null options and fill in defaults. Dialog state is
 * shared through DialogManager.instance and the stored timestamp through DrmManager.instance, both
 * created lazily on first use.
 */
package app.drm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import licensing.response.AESObfuscator;
import licensing.response.Base64Util.Base64Encoder;
import licensing.response.DialogOptions;
import licensing.response.DialogOptions.ActionButton;
import licensing.response.DrmLog;
import licensing.response.LicenseChecker;
import licensing.response.PreferenceObfuscator;
import licensing.response.ResourceUtils;
import licensing.response.StrictPolicy;

public class LicenseNotifier {
    public static final String TAG = "m";

    /**
     * Holds the most recently constructed notifier; each new construction overwrites it.
     */
    public static LicenseNotifier instance;

    public LicenseChecker licenseChecker;

    public LicenseNotifier(Context context) {
        StrictPolicy policy = new StrictPolicy(false);
        // Prefers the application context, which outlives any single activity or service. The
        // given context is kept only when the application context is null.
        Context appContext = context;

        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        licenseChecker = new LicenseChecker(appContext, policy, "YOUR_LICENSE_PUBLIC_KEY");

        instance = this;
    }

    /**
     * Shows at most one dialog per activity. The title and message fall back to string resources
     * when the options leave them null. All buttons share one DialogButtonListener.
     */
    public static void showDialogAndExit(LicenseNotifier licenseNotifier, final Activity activity, DialogOptions dialogOptions) {
        String defTitle = ResourceUtils.getString(activity, "MOBIROO_TITLE");
        String defMessage = ResourceUtils.getString(activity, "MOBIROO_READ_ERROR");
        String defOkLabel = ResourceUtils.getString(activity, "MOBIROO_DIALOG_BUTTON_POSITIVE");
        // No dialog from the server (none sent, or it did not parse): the default title, message and button.
        if (dialogOptions == null) dialogOptions = new DialogOptions(null, null, null, null, null);

        // Created on first use and reused for later dialogs. Its lock guards the build-and-show
        // sequence below.
        if (DialogManager.instance == null) {
            DialogManager.instance = new DialogManager();
        }
        DialogManager instance = DialogManager.instance;

        final DialogManager finalInstance = instance;

        // Locking the shared manager stops two calls from both passing the containsKey check and
        // showing two dialogs for the same activity.
        synchronized (instance) {
            String title = dialogOptions.title != null ? dialogOptions.title : defTitle;
            String message = dialogOptions.message != null ? dialogOptions.message : defMessage;
            final ActionButton posActionButton = dialogOptions.positiveAction;
            final ActionButton negActionButton = dialogOptions.negativeAction;
            final ActionButton neuActionButton = dialogOptions.neutralAction;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            // Back and outside touches do not dismiss the dialog; only a button does.
            alertDialogBuilder.setCancelable(false);

            DialogButtonListener dbListener = new DialogButtonListener(finalInstance, posActionButton, activity, neuActionButton, negActionButton);

            // For example, options with only a negative action give a dialog with just a negative
            // button. Options with no actions give one positive button with the default label.
            if (posActionButton == null && negActionButton == null && neuActionButton == null) {
                alertDialogBuilder.setPositiveButton(defOkLabel, dbListener);
            } else {
                if (posActionButton != null) {
                    alertDialogBuilder.setPositiveButton(posActionButton.label, dbListener);
                }

                if (negActionButton != null) {
                    alertDialogBuilder.setNegativeButton(negActionButton.label, dbListener);
                }

                if (neuActionButton != null) {
                    alertDialogBuilder.setNeutralButton(neuActionButton.label, dbListener);
                }
            }
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnDismissListener(new DialogDismissListener(instance, activity));
            alertDialog.setOnShowListener(new DialogShowListener(instance, activity, alertDialog));

            try {
                // The dialog is recorded in the map before show, so a later call for the same
                // activity is skipped. Any exception here is logged, and the dialog is dropped.
                if (instance.isActivityValid(activity) && !alertDialog.isShowing() && !instance.activeDialogsRef.get().containsKey(activity)) {
                    instance.activeDialogsRef.get().put(activity, alertDialog);
                    alertDialog.show();
                }
            } catch (Exception e) {
                DrmLog.logException(e);
            }
        }
    }

    /**
     * Handles a license result for the given context. It clears this app's other notifications,
     * picks a URL, decides whether to notify and store a new timestamp, and finally blocks the
     * calling component according to its type.
     */
    public static void handleLicenseResponse(LicenseNotifier licenseNotifier, final Context context, int result, DialogOptions dialogOptions) {
        if (dialogOptions == null) dialogOptions = new DialogOptions(null, null, null, null, null);
        // Cancel every active notification except the license notification (id 1001)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getActiveNotifications exists only from Android M and returns only this app's
            // notifications, so older versions skip the clearing.
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            if (activeNotifications != null && activeNotifications.length > 0) {
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    int notificationId = statusBarNotification.getId();
                    if (notificationId != 1001) {
                        notificationManager.cancel(notificationId);
                    }
                }
            }
        }

        // The positive action's URL is used unless it is null or blank; then the negative action's
        // URL is used, which may itself be null or blank. For example, a positive URL of "  " with
        // a negative URL set picks the negative one.
        ActionButton posActionButton = dialogOptions.positiveAction;
        String url = null;
        if (posActionButton != null) {
            url = posActionButton.url;
        }
        if (url == null || url.trim().length() == 0) {
            ActionButton negActionButton = dialogOptions.negativeAction;
            if (negActionButton != null) {
                url = negActionButton.url;
            } else {
                url = null;
            }
        }

        // For result 261 the showNotification flag is overridden from the stored timestamp. Other
        // results keep the value supplied in the options.
        if (result == 261) {
            if (DrmManager.instance == null) {
                DrmManager.instance = new DrmManager(context);
            }
            DrmManager drmManager = DrmManager.instance;
            long currentTime = System.currentTimeMillis();
            // A missing preference defaults to "0", which counts as already expired.
            long validityTimestamp = Long.parseLong(drmManager.store.readPreference("validityTimestamp", "0"));
            // Expired means the current time has reached the timestamp and the timestamp is
            // non-negative. For example, a stored 0 is expired at any current time, so the
            // notification is shown. A negative stored value never counts as expired.
            boolean isExpireTimeStamp = currentTime >= validityTimestamp && validityTimestamp >= 0L;
            DrmLog.debug(DrmManager.TAG + ": isExpiredTimeStamp: currentTime: " + currentTime + ", validityTimestamp: "
                    + validityTimestamp);
            DrmLog.debug(DrmManager.TAG + ": isExpiredTimeStamp: isExpiredTimeStamp: " + isExpireTimeStamp);
            if (!isExpireTimeStamp) {
                dialogOptions.showNotification = false;
            } else {
                dialogOptions.showNotification = true;
            }
        }
        // Also created here for results other than 261, because the timestamp is written below.
        if (DrmManager.instance == null) {
            DrmManager.instance = new DrmManager(context);
        }
        DrmManager drmManager = DrmManager.instance;
        boolean showNotification = dialogOptions.showNotification;
        String title = ResourceUtils.getString(context, "MOBIROO_TITLE");
        // The dialog message becomes the notification's sub text and may be null.
        String subTitle = dialogOptions.message;
        DrmLog.debug(DrmManager.TAG + ": sendWebViewNotification: shouldShowNotification: " + showNotification
                + ",url: " + url + ", title: " + title + ", subTitle: " + subTitle);
        if (showNotification) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("PackageName", context.getPackageName());
                PendingIntent contentIntent;
                // A null or blank URL, or one that fails to parse, yields no content intent, so
                // the notification has no tap action.
                if (url != null) {
                    try {
                        if (url.trim().length() > 0) {
                            intent.setData(Uri.parse(url));
                            // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent
                            // that has the same request code, 0.
                            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        } else {
                            contentIntent = null;
                        }
                    } catch (Exception e) {
                        DrmLog.logException(e);
                        DrmLog.debug(NotificationHelper.TAG + ": sendWebViewNotification: FAILED TO PARSE URL Exception: " + e);
                        contentIntent = null;
                    }
                } else {
                    contentIntent = null;
                }
                // The fixed id 1001 replaces any earlier license notification and is the id that
                // the clearing step above spares.
                notificationManager.notify(1001, NotificationHelper.buildNotification(context, title, subTitle, contentIntent));
            } catch (Exception e) {
                DrmLog.logException(e);
                DrmLog.debug(NotificationHelper.TAG + ": sendWebViewNotification: Exception: " + e);
            }

            // Store the new validity timestamp obfuscated in the preferences
            String timestamp = Long.toString(drmManager.validityTimestamp = System.currentTimeMillis() + 3110400000000L);
            Long validity;
            try {
                validity = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                DrmLog.warn(DrmManager.TAG
                        + ": setValidityTimestamp: License validity timestamp (VT) missing, caching for a minute");
                validity = System.currentTimeMillis() + 3110400000000L;
                timestamp = Long.toString(validity.longValue());
            }
            drmManager.validityTimestamp = validity;
            PreferenceObfuscator preferenceObfuscator = drmManager.store;
            // The editor is opened lazily and cleared after commit, so a null editor means there
            // are no pending writes.
            if (preferenceObfuscator.editor == null) {
                preferenceObfuscator.editor = preferenceObfuscator.preferences.edit();
            }
            AESObfuscator obfuscator = (AESObfuscator) preferenceObfuscator.obfuscator;
            String obfuscated;
            if (timestamp == null) {
                obfuscated = null;
            } else {
                try {
                    // The stored value is the Base64 of the ciphertext of a fixed prefix, the key
                    // name and the timestamp string joined together, encrypted with the store's
                    // cipher.
                    obfuscated = Base64Encoder.encode(obfuscator.encryptor.doFinal(("com.android.vending.licensing.AESObfuscator-1|validityTimestamp"
                            + timestamp).getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // Encoding or cipher failures are rethrown unchecked. They escape this method
                    // because this block sits outside any try.
                    throw new RuntimeException("Invalid environment", e);
                } catch (GeneralSecurityException e) {
                    throw new RuntimeException("Invalid environment", e);
                }
            }
            preferenceObfuscator.editor.putString("validityTimestamp", obfuscated);
            PreferenceObfuscator committingObfuscator = drmManager.store;
            SharedPreferences.Editor editor = committingObfuscator.editor;
            if (editor != null) {
                // commit writes synchronously. The editor is then dropped so the next write opens
                // a fresh one.
                editor.commit();
                committingObfuscator.editor = null;
            }
        }

        try {
            DrmLog.debug(TAG + ": blockTheService: " + context.getClass().getName());
            // Branch order matters: WallpaperService and InputMethodService are both Services, so
            // they must be tested before the plain Service case.
            if (context instanceof WallpaperService) {
                DrmLog.debug(TAG + ": blockTheService: Instance if WallpaperService");

                WallpaperService wallpaperService = (WallpaperService) context;
                DrmLog.debug(TAG + ": clearWallpaper");
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(wallpaperService);
                    // The wallpaper is cleared first. A WallpaperUpdater then runs after 2000 ms
                    // on a new single-thread scheduler.
                    wm.clear();
                } catch (Exception e) {
                    DrmLog.logException(e);
                }
                WallpaperUpdater myRunnable = new WallpaperUpdater(licenseNotifier, wallpaperService);
                ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
                long delay = 2000L; //Milliseconds

                ses.schedule(myRunnable, delay, TimeUnit.MILLISECONDS);
            } else if (context instanceof InputMethodService) {
                DrmLog.debug(TAG + ": blockTheService: Instance if InputMethodService");

                InputMethodService imeService = (InputMethodService) context;
                String platformName = ResourceUtils.getString(context, "MOBIROO_CUSTOM_KEYBOARD_HOVER_TEXT");
                Handler handler;
                // Posting at the front of the main looper's queue builds the input view on the UI
                // thread ahead of other pending work.
                handler = new Handler(context.getMainLooper());
                handler.postAtFrontOfQueue(new InputViewBuilder(licenseNotifier, imeService, context, platformName, dialogOptions));
            } else if (context instanceof Service) {
                DrmLog.debug(TAG + ": blockTheService: Instance if Service");
                Service service = (Service) context;
                // A plain service stops itself, and then the app's widgets are redrawn with the
                // dialog message as a watermark.
                service.stopSelf();

                WidgetRefresher.updateWidgets(context, dialogOptions.message);
            }
        } catch (Exception e) {
            DrmLog.error(TAG + ": blockTheService: FAILED");
            DrmLog.logException(e);
        }
    }

    /**
     * Returns a screen-sized bitmap filled with black. RGB_565 uses 2 bytes per pixel, so
     * 1080x1920 takes about 4 MB.
     */
    public static Bitmap createBlankBitmap(LicenseNotifier licenseNotifier, Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // background
        final int colorBgres = Color.BLACK;
        canvas.drawColor(colorBgres);
        return bitmap;
    }
}
