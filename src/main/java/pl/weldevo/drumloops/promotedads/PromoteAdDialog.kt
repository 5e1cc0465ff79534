/*
 * Shows a promoted app's icon and title and opens its store page when the icon or the get-it label
 * is tapped. It also lets the user preview the app's sound. A local flag switches between calling
 * the play and pause callbacks and swaps the button icon and label to match. Dismissing always
 * calls the pause callback, so a preview ends with the dialog.
 */
package pl.weldevo.drumloops.promotedads

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.extensions.openMarketLink
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

/** The system recreates it without its app and callbacks. */
class PromoteAdDialog(
    private val apPackageName: String = "",
    private val appName: String = "",
    private val playPromoteLoop: () -> Unit = {},
    private val pausePlayer: () -> Unit = {}
) : CustomDialogFragment() {

    // Tracks only this dialog's own toggles; it is never read back from the player.
    private var isPlaying = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These steps call requireView, so they must run after the view exists rather than in
        // onCreateView.
        setupView()
        goToMarketClick()
        onClickThief()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_promote_ad, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs whether or not a preview was started, so the pause callback may have nothing to
        // pause.
        pausePlayer()
        super.onDismiss(dialog)
    }


    private fun setupView() {
        requireView().findViewById<ImageView>(R.id.promoteAdBackground).clipToOutline = true

        // The icon is looked up in the app's assets as the package name plus .png.
        Glide.with(this)
            .load("file:///android_asset/moreapps/$apPackageName.png")
            .into(requireView().findViewById<ImageView>(R.id.loopIconPromoteAd))

        requireView().findViewById<TextView>(R.id.promoteApTitle).text = appName
    }

    private fun goToMarketClick() {
        requireView().findViewById<ImageView>(R.id.loopIconPromoteAd).setOnClickListener {
            activity?.openMarketLink(apPackageName)
        }
        requireView().findViewById<TextView>(R.id.getItTextViewPromoteAd).setOnClickListener {
            activity?.openMarketLink(apPackageName)
        }
    }

    private fun onClickThief() {
        requireView().findViewById<View>(R.id.clickThiefPromoteAd).setOnClickListener {
            // The flag flips first, so the branch below shows the new state. When it is now on,
            // the stop icon and play callback are used. When it is now off, the play icon and
            // pause callback are used.
            isPlaying = !isPlaying

            context?.let {

                if (isPlaying) {
                    Glide.with(it)
                        .load(R.drawable.icn_circle_stop)
                        .into(requireView().findViewById<ImageView>(R.id.playButtonPromoteAd))
                    requireView().findViewById<TextView>(R.id.playTextViewPromoteAd).text =
                        resources.getText(R.string.stop)
                    playPromoteLoop()
                } else {
                    Glide.with(it)
                        .load(R.drawable.icn_circle_play)
                        .into(requireView().findViewById<ImageView>(R.id.playButtonPromoteAd))
                    requireView().findViewById<TextView>(R.id.playTextViewPromoteAd).text =
                        resources.getText(R.string.play)
                    pausePlayer()
                }
            }

        }
    }
}
