// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_layout_subscribe.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_layout_subscribe.view

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import pl.weldevo.drumloops.R

/**
 * Each getter here runs findViewById over the receiver and its descendants on every read; nothing
 * is cached, so keep the result in a local when it is used many times.
 */
val View.sub1month: View get() = findViewById(R.id.sub1month)
val View.sub12month: View get() = findViewById(R.id.sub12month)
val View.onePaymentButton: View get() = findViewById(R.id.onePaymentButton)
val View.privacyPolicyLink: TextView get() = findViewById(R.id.privacyPolicyLink)
val View.closeButton: View get() = findViewById(R.id.closeButton)
val View.subscribeButton: TextView get() = findViewById(R.id.subscribeButton)
val View.subscribePolicy: View get() = findViewById(R.id.subscribePolicy)
/**
 * The view under this id must be a ViewPager2 or the read fails at the cast, and a missing id
 * makes the getter throw instead of returning null.
 */
val View.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
val View.indicator: WormDotsIndicator get() = findViewById(R.id.indicator)
val View.saveInformation: View get() = findViewById(R.id.saveInformation)
val View.strokeRed: View get() = findViewById(R.id.strokeRed)
val View.strokeGray: View get() = findViewById(R.id.strokeGray)
val View.yearCostText: TextView get() = findViewById(R.id.yearCostText)
val View.saveText: TextView get() = findViewById(R.id.saveText)
val View.subscribeMonth: TextView get() = findViewById(R.id.subscribeMonth)
val View.monthCostText: TextView get() = findViewById(R.id.monthCostText)
val View.payment: TextView get() = findViewById(R.id.payment)
/**
 * Typed as CompoundButton, so any checkable widget under this id passes the cast, a CheckBox or a
 * Switch alike.
 */
val View.checkbox: CompoundButton get() = findViewById(R.id.checkbox)
