/*
 * Price helpers for WeldevoSkuDetails: read the amount null-safely, or copy the details with a new
 * amount in micros and a formatted price.
 */
package shared.billing.sku.extensions

import app.billing.result.WeldevoSkuDetails
import java.text.NumberFormat
import java.util.Currency

/** Price in currency units of details that may be missing. */
val WeldevoSkuDetails?.priceAmount: Double?
    get() = this?.priceAmount

/** The same details at another price, written in the details' currency; null without a price. */
fun WeldevoSkuDetails.withPriceAmount(amount: Double?): WeldevoSkuDetails? = amount?.let {
    // An amount of 1.99 becomes 1990000 micros; the price text uses the default locale's format
    // with the details' currency.
    copy(
        priceAmountMicros = (it * 1_000_000).toLong(),
        price = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(priceCurrencyCode) }.format(it)
    )
}
