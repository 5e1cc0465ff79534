package core.data.billing.extensions

import app.billing.result.SkuDetails2

/** Price in currency units, comparable between SKUs of one currency; null without details. */
fun SkuDetails2?.toPriceValue(): Double? = this?.priceAmount
