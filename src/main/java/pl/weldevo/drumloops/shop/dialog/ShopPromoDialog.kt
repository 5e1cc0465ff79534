/*
 * Shows a full-screen, dismissible promo for the shop, with a blurred background and a highlighted
 * description. Callers create it through newInstance, which stores the go-to-shop callback, and
 * onCreate dismisses the dialog when that callback is absent. The layout is inflated in
 * onCreateView, and the window is made transparent and cancelable in onViewCreated. Then onStart
 * sizes the window and wires the buttons, background and text.
 */
package pl.weldevo.drumloops.shop.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import app.blur.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import pl.weldevo.drumloops.R

class ShopPromoDialog : AppCompatDialogFragment() {

    /**
     * Assigned only in newInstance, so it does not survive recreation from saved state.
     */
    private lateinit var goToShop: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature is requested when the dialog is set up, before its content is set.
        setStyle(STYLE_NO_TITLE, 0)
        // Recreated without its shop callback, the dialog dismisses itself.
        if (!::goToShop.isInitialized) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_promo_shop, container, false)

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog's window exists by then; each later onStart repeats
        // this and all the setup below.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setupGoToShopButton()
        setupGotItButton()
        setupBackground()
        setupDescription()
    }

    private fun setupDescription() {
        // view!! relies on onStart coming after onCreateView, which always returns an inflated
        // view.
        view!!.findViewById<TextView>(R.id.description1).text = spanSaleDescription(
            requireContext(),
            getString(R.string.shop_is_ready)
        )
    }

    // Loads the promo background with a blur transformation (radius 25, sampling 3)
    private fun setupBackground() {
        Glide.with(this)
            .load(R.drawable.bg_shop_promo)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(view!!.findViewById<ImageView>(R.id.background))
    }

    private fun setupGotItButton() {
        view!!.findViewById<TextView>(R.id.gotItButton).setOnClickListener {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun setupGoToShopButton() {
        view!!.findViewById<TextView>(R.id.goToShopButton).setOnClickListener {
            goToShop.invoke()
            dismiss()
        }
    }

    // Highlights the word following the "our" prefix in the description
    private fun spanSaleDescription(context: Context, string: String): SpannableString {
        val spannable = SpannableString(string)
        // The offsets come from string lengths, not from a search. The description must start with
        // the our text, then one separator character, then the shop text. Example: if our has
        // length 3 and shop has length 4, indices 4 to 7 are colored (end 8 is exclusive). If the
        // description is shorter than the end offset, setSpan throws.
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.dialog_accent)),
            getString(R.string.our).length + 1,
            (getString(R.string.our).length + 1) + getString(R.string.shop).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    companion object {
        const val TAG = "shopPromo"

        /**
         * The lambda is set on the instance instead of a Bundle argument, so only an instance
         * built here has goToShop initialized.
         */
        fun newInstance(goToShop: () -> Unit): ShopPromoDialog {
            val dialog = ShopPromoDialog()
            dialog.goToShop = goToShop
            return dialog
        }
    }
}
