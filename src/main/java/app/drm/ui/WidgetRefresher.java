/*
 * Redraws the app's home-screen widgets with a watermark. It finds a widget provider from this
 * package, inflates each widget's initial layout locally and collects its ImageViews. It then
 * draws the message over each image and sends the bitmaps back through RemoteViews. The static
 * imageViews list is filled by collectImageViews and read by drawWatermark. updateWidgetsById
 * clears it once per call rather than per widget, so images from earlier widgets in the same call
 * remain in it.
 */
package app.drm.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import licensing.response.DrmLog;

public class WidgetRefresher {
    /**
     * Because the list is static, it keeps its contents between calls until updateWidgetsById
     * clears it.
     */
    public static ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Depth-first walk: ImageViews are added, other ViewGroups are recursed into, and all other
     * views are ignored. The argument must be a ViewGroup or the cast throws.
     */
    public static void collectImageViews(View v) {
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            Class<?> childClass = vg.getChildAt(i).getClass();
            DrmLog.debug(childClass.getName());
            if (vg.getChildAt(i) instanceof ImageView) {
                imageViews.add((ImageView) vg.getChildAt(i));
            } else if (vg.getChildAt(i) instanceof ViewGroup) {
                collectImageViews(vg.getChildAt(i));
            }
        }
    }

    /**
     * Only the first installed provider that belongs to this app is processed; the return after it
     * skips every other provider. Any exception, including a missing package or an app with no
     * receivers, is logged and ends the method, so the declared NameNotFoundException never
     * escapes.
     */
    public static void updateWidgets(Context context, String message) throws PackageManager.NameNotFoundException {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            List<AppWidgetProviderInfo> appWidgetProviderInfoList = appWidgetManager.getInstalledProviders();
            if (appWidgetProviderInfoList != null) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
                ActivityInfo[] receivers = packageInfo.receivers;
                for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetProviderInfoList) {
                    ComponentName provider = appWidgetProviderInfo.provider;
                    DrmLog.debug("processWidgetFromAppContext:" + provider.getClassName());
                    for (int i = 0; i < receivers.length; i++) {
                        ActivityInfo receiver = receivers[i];
                        // Every receiver of this app carries the app's package name, so the first
                        // receiver matches whenever the provider belongs to this app.
                        if (receiver.packageName.equals(provider.getPackageName())) {
                            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
                            updateWidgetsById(context, message, appWidgetManager, appWidgetIds);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DrmLog.logException(e);
            return;
        }
    }

    /**
     * Starts from a copy of each collected ImageView's bitmap, or from a blank 200x200 bitmap when
     * the drawable is not a BitmapDrawable. It overlays a half-transparent blue fill and the
     * centered white message, then sets the result on the same view id in rv.
     */
    public static void drawWatermark(Context context, RemoteViews rv, String message, ArrayList<ImageView> allImages) {
        for (int i = 0; i < allImages.size(); i++) {
            int maxX = 200, maxY = 200;
            Bitmap bitmapWithWatermark = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
            Drawable drawable = allImages.get(i).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap originalBitmap = bitmapDrawable.getBitmap();
                if (originalBitmap != null) {
                    // Copying with mutable set to true gives an ARGB_8888 bitmap that the canvas
                    // can draw on.
                    bitmapWithWatermark = Bitmap.createBitmap(originalBitmap).copy(Bitmap.Config.ARGB_8888, true);
                }
            }
            // A null or blank message leaves the bitmap unchanged, but the bitmap is still set on
            // the view.
            if (message != null && message.trim().length() > 0) {
                Canvas canvas = new Canvas(bitmapWithWatermark);
                canvas.save();
                float scale = context.getResources().getDisplayMetrics().density;
                // Integer division sets the base size to the width over 32, rounded down, which is
                // then multiplied by density. For example, a 200 px wide bitmap at density 2.0
                // gives 6 * 2 = 12 px text.
                float fontScale = canvas.getWidth() / 32;
                DrmLog.debug("[width,height,scale]=(" + bitmapWithWatermark.getWidth() + ", " + bitmapWithWatermark.getHeight() + ", " + scale + ")");
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.WHITE);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setStrokeWidth(6);
                textPaint.setTextSize(fontScale * scale);
                textPaint.setShadowLayer(4f, 4f, 4f, Color.GRAY);
                // Wraps the message to the canvas width with a line spacing multiplier of 1 and no
                // extra spacing.
                StaticLayout staticLayout = new StaticLayout(message, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                canvas.restore();

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLUE);
                // Alpha 128 makes the blue fill about half opaque, so the image stays visible
                // under the text.
                paint.setAlpha(128);

                Rect rect = new Rect();
                rect.top = 0;
                rect.left = 0;
                rect.bottom = canvas.getHeight();
                rect.right = canvas.getWidth();
                canvas.drawRect(rect, paint);

                // The text is drawn after the overlay so it sits on top of the blue fill.
                staticLayout.draw(canvas);
            }
            int imageViewId = allImages.get(i).getId();
            // setImageBitmap is called by name on the target view when the RemoteViews is applied.
            rv.setBitmap(imageViewId, "setImageBitmap", bitmapWithWatermark);
        }
    }

    /**
     * For each id that has provider info, the initial layout is inflated to read its view tree,
     * the images are watermarked through rv, and that widget is updated with rv. A widget that
     * fails is logged, and the remaining widgets still run.
     */
    public static void updateWidgetsById(Context context, String message, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        imageViews.clear();
        for (int i = 0; i < appWidgetIds.length; i++) {
            try {
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetIds[i]);
                if (appWidgetInfo != null) {
                    int layoutID = appWidgetInfo.initialLayout;
                    RemoteViews rv = new RemoteViews(context.getPackageName(), layoutID);
                    // apply inflates the layout locally into a throwaway parent; the view is used
                    // only to find ImageViews and their ids.
                    View view = rv.apply(context, new LinearLayout(context));
                    // Do each widget's UI injection here via rv.
                    collectImageViews(view);
                    drawWatermark(context, rv, message, imageViews);
                    rv.reapply(context, view);
                    // The widget on screen changes only through this updateAppWidget call with rv.
                    appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
                }
            } catch (Exception e) {
                DrmLog.logException(e);
            }
        }
    }
}
