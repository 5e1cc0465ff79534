/*
 * Loads three button looks (a drawable plus a text colour) from app resources once, in the
 * constructor, and maps a download status to one of them. After construction getStyle only reads
 * the preloaded fields and hands out the same shared instances, so a caller that changes a
 * returned ButtonStyle changes it for every later lookup.
 */
package app.ads.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.ads.download.DownloadStatus;

import pl.weldevo.drumloops.R;

import java.util.Locale;

public class ButtonStyleSet {
	
	public ButtonStyle normalStyle;

	public ButtonStyle processingStyle;
	
	public ButtonStyle installingStyle;

	public ButtonStyleSet(Context context) {
		normalStyle = new ButtonStyle();
		processingStyle = new ButtonStyle();
		installingStyle = new ButtonStyle();
		normalStyle.drawable = context.getResources().getDrawable(R.drawable.hiad_app_down_btn_normal);
		normalStyle.textColor = context.getResources().getColor(R.color.hiad_down_normal_text);
		// Only the processing drawable goes through loadDrawable, so only it is mirrored for
		// right-to-left locales; the other two are used as loaded.
		processingStyle.drawable = loadDrawable(context, R.drawable.hiad_app_down_btn_processing);
		processingStyle.textColor = context.getResources().getColor(R.color.hiad_app_down_processing_text);
		installingStyle.drawable = context.getResources().getDrawable(R.drawable.hiad_app_down_btn_installing);
		installingStyle.textColor = context.getResources().getColor(R.color.hiad_app_down_installing_text);
	}
	
	public Drawable loadDrawable(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// The direction comes from the default locale at load time, not from any view; below API
		// 23 the drawable keeps its default direction.
		if (Build.VERSION.SDK_INT >= 23 && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
			drawable.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		return drawable;
	}
	
	public ButtonStyle getNormalStyle() {
		return normalStyle;
	}
	
	public ButtonStyle getStyle(Context context, DownloadStatus downloadStatus) {
		// DOWNLOADING and PAUSE pick the processing style, INSTALLING the installing style, and all
		// others the normal one.
		ButtonStyle style;
		switch (downloadStatus) {
		case PAUSE:
		case DOWNLOADING:
			style = processingStyle;
			break;
		case INSTALLING:
			style = installingStyle;
			break;
		default :
			style = getNormalStyle();
			break;
		}
		return style;
	}

	public ButtonStyle getProcessingStyle() {
		return processingStyle;
	}
	
	/**
	 * A holder with public mutable fields; a new instance has a null drawable and a text colour of
	 * 0 until the fields are set.
	 */
	public static class ButtonStyle {
		
		public Drawable drawable;
		
		public int textColor;
		
	}

}
