/*
 * Enables the view's vertical fading edges at their default length.
 */
package app.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * Fades the list out at its scrolling edge.
 */
fun RecyclerView.setStartEdgeFade() {
    isVerticalFadingEdgeEnabled = true
}
