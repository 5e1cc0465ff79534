package app.billing.result

/**
 * Payment result for a restored in-app purchase.
 */
data class PaymentRestored(val sku: String) : PaymentResult()
