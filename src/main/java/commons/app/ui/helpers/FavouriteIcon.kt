/*
 * Picks one drawable for the star and sets it on the image view.
 */
package commons.app.ui.helpers

import android.widget.ImageView
import pl.weldevo.drumloops.R

/**
 * The star of the loop's favourite state: filled when favourite, else the outline (the small
 * outline where space is tight).
 */
fun ImageView.setFavouriteIcon(isFavourite: Boolean, small: Boolean) = setImageResource(
    when {
        // Checked first, so a favourite gets the filled star even when small is true.
        isFavourite -> R.drawable.icn_favourite_filled
        small -> R.drawable.icn_favourite_small
        else -> R.drawable.icn_favourite
    }
)
