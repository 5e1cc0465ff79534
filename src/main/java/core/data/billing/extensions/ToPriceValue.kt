package core.data.billing.extensions

import app.billing.result.WeldevoSkuDetails

/** Price in currency units, comparable between SKUs of one currency; null without details. */
fun WeldevoSkuDetails?.toPriceValue(): Double? = this?.priceAmount
