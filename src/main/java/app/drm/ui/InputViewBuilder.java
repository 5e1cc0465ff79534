/*
 * When run, builds a scrolling notice view and installs it as the input method's input view in
 * place of the keyboard. The view stacks a centred title and message block, a settings button, and
 * a button bar whose primary and secondary buttons are filled in only when their labels are
 * usable. All inputs are fixed at construction and run does the whole build in one pass; because
 * it creates views and calls setInputView, it has to run on the thread that owns the service's
 * views.
 */
package app.drm.ui;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import licensing.response.DialogOptions;
import licensing.response.DrmLog;
import licensing.response.ResourceUtils;

/**
 * Replaces the input method's view with the DRM notice.
 */
public class InputViewBuilder implements Runnable
{
    public final Context context;

    public final InputMethodService service;

    public final DialogOptions drmData;

    public final String message;

    public InputViewBuilder( final LicenseNotifier licenseNotifier,
                      final InputMethodService service,
                      final Context context,
                      String message,
                      DialogOptions drmData )
    {
        this.service = service;
        this.context = context;
        this.message = message;
        this.drmData = drmData;
    }

    public void run()
    {
        final InputMethodService service = this.service;
        final Context context = this.context;
        final String message = this.message;
        final DialogOptions drmData = this.drmData;

        DrmLog.debug( DialogHelper.TAG + ": getDRMViewForInputMethod: message: " + message );

        // The scroll view is the root passed to setInputView, so a notice taller than the space it
        // gets can still be scrolled.
        ScrollView mainScrollView = new ScrollView( context );

        LinearLayout.LayoutParams scrollViewLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );

        mainScrollView.setLayoutParams( scrollViewLayout );

        LinearLayout inputMethodView = new LinearLayout( context );
        inputMethodView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT ) );

        inputMethodView.setOrientation( LinearLayout.VERTICAL );

        DialogOptions.ActionButton positiveAction = null;

        // drmData may be null; then there is no positive action and no title, and the notice shows
        // only the message, the settings button and, when its label is usable, the secondary
        // button.
        if( drmData != null )
        {
            positiveAction = drmData.positiveAction;
        }

        // The secondary label is looked up by resource name; when it is null or blank, this method
        // sets no text, listener or visibility on the secondary button.
        String negativeActionText = ResourceUtils.getString( context,
                "MOBIROO_INPUT_METHOD_HIDE_BTTN_LABEL" );

        DialogHelper.ButtonBar buttonBar = new DialogHelper.ButtonBar( context );

        // The primary button needs a non-blank label and a non-null url; a label of "   " fails
        // the trimmed-length test, so the button is not set up even when a url exists.
        if( positiveAction != null && positiveAction.label != null
                && positiveAction.label.trim().length() > 0 && positiveAction.url != null )
        {
            final String positiveActionText = positiveAction.label;
            final ActionClickListener clickListener = new ActionClickListener(
                    positiveAction, context );

            buttonBar.primaryButton.setText( positiveActionText );
            buttonBar.primaryButton.setOnClickListener( new PrimaryButtonListener(
                    buttonBar, clickListener ) );
            buttonBar.primaryButton.setVisibility( View.VISIBLE );
        }

        if( negativeActionText != null && negativeActionText.trim().length() > 0 )
        {
            final ImeHideClickListener clickListener = new ImeHideClickListener(
                    context );

            buttonBar.secondaryButton.setText( negativeActionText );
            buttonBar.secondaryButton.setOnClickListener( new SecondaryButtonListener(
                    buttonBar, clickListener ) );
            buttonBar.secondaryButton.setVisibility( View.VISIBLE );
        }

        // The minimum height is a quarter of the screen height in pixels, truncated: a display
        // 1920 pixels tall gives (int)(1920 × 0.25) = 480.
        final int minimumHeight = (int) ( context.getResources().getDisplayMetrics().heightPixels * 0.25 );
        final String title = drmData != null ? drmData.title : null;

        final LinearLayout linearLayout = new LinearLayout( context );
        final LinearLayout.LayoutParams mainViewParams =
                new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        mainViewParams.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams( mainViewParams );
        linearLayout.setGravity( Gravity.CENTER );
        linearLayout.setOrientation( LinearLayout.VERTICAL );

        final TextView titleView = new TextView( context );
        // A null title goes straight to setText, which shows an empty title line rather than
        // failing.
        titleView.setText( title );
        titleView.setTextAppearance( context, android.R.style.TextAppearance_Large );
        titleView.setGravity( Gravity.CENTER );
        titleView.setTextColor( Color.BLACK );

        final TextView bodyView = new TextView( context );
        bodyView.setText( message );
        bodyView.setTextAppearance( context, android.R.style.TextAppearance_Medium );
        bodyView.setGravity( Gravity.CENTER );
        bodyView.setTextColor( Color.BLACK );

        String labelInputSettings = ResourceUtils.getString( context,
                "MOBIROO_INPUT_METHOD_SETTINGS_BTTN_LABEL" );

        final Button inputSettingsBtt = new Button( context );
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        // The margins are converted from 10 dp to pixels so the spacing scales with screen
        // density.
        linearParams.bottomMargin = DialogHelper.dpToPx( context, 10 );
        linearParams.topMargin = DialogHelper.dpToPx( context, 10 );
        inputSettingsBtt.setLayoutParams( linearParams );
        // The colours are ARGB literals: 0xFF0099CC is fully opaque, while 0xCCFFFFFF below is
        // white at alpha 0xCC, about 80% opacity, so whatever lies behind shows faintly.
        inputSettingsBtt.setTextColor( 0xFF0099CC );
        inputSettingsBtt.setBackgroundResource( android.R.drawable.list_selector_background );
        inputSettingsBtt.setText( labelInputSettings );

        final ImePickerClickListener clickListener = new ImePickerClickListener(
                context );
        inputSettingsBtt.setOnClickListener( clickListener );

        // The order of the addView calls sets the vertical order: title, message, then the
        // settings button, with the button bar added after this block.
        linearLayout.addView( titleView );
        linearLayout.addView( bodyView );
        linearLayout.addView( inputSettingsBtt );
        linearLayout.setMinimumHeight( minimumHeight );

        inputMethodView.setBackgroundColor( 0xCCFFFFFF );

        inputMethodView.addView( linearLayout );
        inputMethodView.addView( buttonBar.layout );

        mainScrollView.addView( inputMethodView );

        service.setInputView( mainScrollView );
    }
}
